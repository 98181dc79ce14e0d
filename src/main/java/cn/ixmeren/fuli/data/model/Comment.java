/*
 * Holds one comment as a parcelable pair of author name and text, so it can travel in a Bundle or
 * inside a Section row; the Parcel constructor and CREATOR rebuild it from the two strings.
 */
package cn.ixmeren.fuli.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a photo: who wrote it and what.
 */
public class Comment implements Parcelable {
    private String mUserName;
    private String mContent;

    public Comment(String userName, String content) {
        mUserName = userName;
        mContent = content;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name goes first and the content second, and the Parcel constructor reads them in
        // that order; swapping either side would mix the two fields. Null strings come back as
        // null.
        dest.writeString(this.mUserName);
        dest.writeString(this.mContent);
    }

    protected Comment(Parcel in) {
        this.mUserName = in.readString();
        this.mContent = in.readString();
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
