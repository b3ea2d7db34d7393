/*
 * Holds one online image's id together with a small and an original string, and passes them
 * between Android components as a Parcelable.
 */
package com.norvitro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineImagesData implements Parcelable {
    private String id;
    private String Small;
    private String Original;

    public OnlineImagesData() {
    }

    /**
     * Reads fields in the order writeToParcel writes them (id, Small, Original); changing one
     * order without the other swaps the values.
     */
    private OnlineImagesData(Parcel in) {
        id = in.readString();
        Small = in.readString();
        Original = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(Small);
        dest.writeString(Original);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this creator by the field name CREATOR when it unparcels the object.
     */
    public static final Parcelable.Creator<OnlineImagesData> CREATOR = new Parcelable.Creator<OnlineImagesData>() {
        public OnlineImagesData createFromParcel(Parcel in) {
            return new OnlineImagesData(in);
        }

        public OnlineImagesData[] newArray(int size) {
            return new OnlineImagesData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getOriginal() {
        return Original;
    }

    public String getSmall() {
        return Small;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginal(String original) {
        Original = original;
    }

    public void setSmall(String small) {
        Small = small;
    }
}
