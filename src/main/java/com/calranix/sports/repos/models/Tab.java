/*
 * Feed tab parsed from JSON by Gson and made Parcelable so Android components can pass it around.
 * writeToParcel and the Parcel constructor must keep the same order: title, name, active, home,
 * link.
 */
package com.calranix.sports.repos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Tab implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("name")
    public String name;
    @SerializedName("active")
    public boolean active;
    @SerializedName("home")
    public boolean home;
    @SerializedName("link")
    public String link;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        // Each flag is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.home ? (byte) 1 : (byte) 0);
        dest.writeString(this.link);
    }

    public Tab() {
    }

    protected Tab(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.active = in.readByte() != 0;
        this.home = in.readByte() != 0;
        this.link = in.readString();
    }

    public static final Parcelable.Creator<Tab> CREATOR = new Parcelable.Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel source) {
            return new Tab(source);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };
}
