/*
 * Mutable post model that serves both as a Feed and as an Android Parcelable. Identity rests on
 * the image URL: equals and hashCode look only at it, and getStableId falls back to a number
 * derived from it while no database id is set. Besides the content fields, it carries bookkeeping
 * values set through plain setters: local creation time, a pending action with its time, an object
 * id and a favor id. Parcelling writes fields in a fixed order, and the Parcel constructor reads
 * them back in that same order.
 */
package cn.ixmeren.fuli.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.ixmeren.fuli.util.StringUtil;

public class Post implements Feed, Parcelable {

    /**
     * Pending-action codes stored in mAction; ACTION_NONE is the default for a new post.
     */
    public static final int ACTION_NONE = -1;
    public static final int ACTION_INSERT = 0;
    public static final int ACTION_DELETE = 1;


    /**
     * Database row id; getStableId treats 0 as unset and falls back to the URL-derived id.
     */
    private long _id;
    private String mGroupId;
    /**
     * Cached id derived from the image URL; 0 means it has not been computed yet.
     */
    private int mStableId;
    private String mImageUrl;
    private String mBody;
    private int mImageWidth;
    private int mImageHeight;
    private String mObjId;

    private long mLocalCreated;
    private int mAction = ACTION_NONE;
    private long mActionTime;

    private String mFavorId;

    public Post() {
    }

    public long getDbId() {
        return _id;
    }

    /**
     * Prefers the database id; otherwise derives an int from the image URL once and caches it in
     * mStableId, so the cached value is also written to the parcel. If the derived value is itself
     * 0, the check fails each time and the value is recomputed on every call.
     */
    public long getStableId() {
        if (getDbId() != 0) {
            return getDbId();
        } else {
            if (mStableId == 0) {
                mStableId = StringUtil.getUniqueInteger(getFeedImageUrl());
            }
            return mStableId;
        }
    }

    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public String getFeedImageUrl() {
        return mImageUrl;
    }

    @Override
    public String getFeedText() {
        return mBody;
    }

    @Override
    public int getFeedImageWidth() {
        return mImageWidth;
    }

    @Override
    public int getFeedImageHeight() {
        return mImageHeight;
    }

    @Override
    public boolean equals(Object o) {
        // Two posts with the same image URL are equal whatever their other fields hold;
        // TextUtils.equals also treats two null URLs as equal.
        if (o instanceof Post) {
            Post op = (Post) o;
            return TextUtils.equals(mImageUrl, op.mImageUrl);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return StringUtil.getUniqueInteger(mImageUrl);
    }


    public void setDbId(long dbId) {
        _id = dbId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setFeedImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setFeedText(String body) {
        mBody = body;
    }

    public void setFeedImageWidth(int width) {
        mImageWidth = width;
    }

    public void setFeedImageHeight(int height) {
        mImageHeight = height;
    }

    public String getObjId() {
        return mObjId;
    }

    public void setObjId(String objId) {
        mObjId = objId;
    }

    public void setLocalCreated(long created) {
        this.mLocalCreated = created;
    }

    public long getLocalCreated() {
        return mLocalCreated;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }

    public long getActionTime() {
        return mActionTime;
    }

    public void setActionTime(long mActionTime) {
        this.mActionTime = mActionTime;
    }

    public String getFavorId() {
        return mFavorId;
    }

    public void setFavorId(String favorId) {
        this.mFavorId = favorId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._id);
        dest.writeString(this.mGroupId);
        dest.writeInt(this.mStableId);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mBody);
        dest.writeInt(this.mImageWidth);
        dest.writeInt(this.mImageHeight);
        dest.writeString(this.mObjId);
        dest.writeInt(this.mAction);
        dest.writeLong(this.mActionTime);
        dest.writeString(this.mFavorId);
    }

    protected Post(Parcel in) {
        this._id = in.readLong();
        this.mGroupId = in.readString();
        this.mStableId = in.readInt();
        this.mImageUrl = in.readString();
        this.mBody = in.readString();
        this.mImageWidth = in.readInt();
        this.mImageHeight = in.readInt();
        this.mObjId = in.readString();
        this.mAction = in.readInt();
        this.mActionTime = in.readLong();
        this.mFavorId = in.readString();
    }

    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
