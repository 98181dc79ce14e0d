/*
 * Result whose success is the negated error flag and whose data is the results field; message,
 * status code and total stay null or zero.
 */
package cn.ixmeren.fuli.data.model;

public class GankResult<T> implements Result<T> {

    private boolean error;
    private T results;

    @Override
    public boolean isSuccess() {
        return !error;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public int getTotal() {
        return 0;
    }

    @Override
    public T getData() {
        return results;
    }
}
