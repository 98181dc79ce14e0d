/*
 * Carries the details of an offered update in public fields that the caller fills in directly. It
 * flattens them into a Parcel so they can be passed in a fragment's arguments, and the Parcel
 * constructor restores them field by field.
 */
package cn.ixmeren.fuli.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A build offered as an update; UpdateDialog gets it through its arguments.
 */
public class UpdateInfo implements Parcelable {

    public String title;
    public String versionName;
    /**
     * The only numeric field, written with writeInt; every other field is a string and may be
     * null, since writeString and readString keep null.
     */
    public int versionCode;
    public String changeLog;
    public String updateUrl;
    public String downloadUrl;

    public UpdateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in UpdateInfo(Parcel).
        dest.writeString(this.title);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.changeLog);
        dest.writeString(this.updateUrl);
        dest.writeString(this.downloadUrl);
    }

    protected UpdateInfo(Parcel in) {
        this.title = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.changeLog = in.readString();
        this.updateUrl = in.readString();
        this.downloadUrl = in.readString();
    }

    /**
     * Parcel and Bundle look up this static CREATOR to rebuild instances; newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
