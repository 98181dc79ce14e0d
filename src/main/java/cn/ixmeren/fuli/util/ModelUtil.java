/*
 * Declares an empty class that has no fields or methods.
 */
package cn.ixmeren.fuli.util;

public class ModelUtil {
}
