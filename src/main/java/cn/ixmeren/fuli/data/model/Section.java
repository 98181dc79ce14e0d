/*
 * Pairs a list row's view type with its parcelable payload, so a whole mixed list can be saved and
 * restored through a Parcel. The int type is written before the payload and read back in the same
 * order.
 */
package cn.ixmeren.fuli.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a list with rows of several kinds: its view type and the Post or Comment it shows.
 */
public class Section implements Parcelable {
    private int mType;
    private Parcelable mData;

    public Section(int type, Parcelable data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public Parcelable getData() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mType);
        // writeParcelable records the payload's class name along with its fields, which is how
        // readParcelable can rebuild the right kind, a Post or a Comment; a null payload comes
        // back null.
        dest.writeParcelable(this.mData, flags);
    }

    protected Section(Parcel in) {
        this.mType = in.readInt();
        // Section's own class loader is used to find the payload class by that recorded name,
        // which works because the payload classes belong to the same app.
        this.mData = in.readParcelable(Section.class.getClassLoader());
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
