/*
 * Generic response wrapper: success flag, message, status, total and data.
 */
package cn.ixmeren.fuli.data.model;

public interface Result<T> {

    boolean isSuccess();
    String getMessage();
    int getStatusCode();
    int getTotal();
    T getData();
}
