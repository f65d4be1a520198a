/*
 * Holds a user's profile fields as Gson parses them from JSON and passes them between Android
 * components as a Parcelable. The five strings are written and read in the same order, name
 * through city. The two methods must change together, because a Parcel keeps no field names.
 */
package com.calranix.sports.repos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("phone")
    public String phone;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
    }

    public User() {
    }

    /**
     * Reads back in the order writeToParcel used; a null string written there comes back as null.
     */
    protected User(Parcel in) {
        this.name = in.readString();
        this.avatar = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
