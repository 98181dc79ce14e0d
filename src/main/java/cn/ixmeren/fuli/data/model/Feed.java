/*
 * Read-only view of a feed item: ids, image URL, text and image size.
 */
package cn.ixmeren.fuli.data.model;

public interface Feed {

    public long getDbId();

    public long getStableId();

    public String getFeedImageUrl();

    public String getFeedText();

    public int getFeedImageWidth();

    public int getFeedImageHeight();
}
