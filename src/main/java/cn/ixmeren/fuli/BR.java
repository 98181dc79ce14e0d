/*
 * Data binding id constants; _all is 0, the index of DataBinderMapper's only key.
 */
package cn.ixmeren.fuli;

public class BR {
  public static final int _all = 0;
}
