/*
 * Comment record parsed from JSON by Gson and made Parcelable so Android components can pass it in
 * a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order (id,
 * commenter, time, text, likeCount, replyCount, myLike); changing one without the other shifts
 * every later read.
 */
package com.calranix.sports.repos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Comment implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("commenter")
    public User commenter;
    @SerializedName("time")
    public long time;
    @SerializedName("text")
    public String text;
    @SerializedName("likeCount")
    public long likeCount;
    @SerializedName("replyCount")
    public long replyCount;

    @SerializedName("myLike")
    public int myLike;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.commenter, flags);
        dest.writeLong(this.time);
        dest.writeString(this.text);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.replyCount);
        dest.writeInt(this.myLike);
    }

    public Comment() {
    }

    protected Comment(Parcel in) {
        this.id = in.readString();
        // The commenter is written with writeParcelable, so reading it needs User's class loader
        // to rebuild the nested object.
        this.commenter = in.readParcelable(User.class.getClassLoader());
        this.time = in.readLong();
        this.text = in.readString();
        this.likeCount = in.readLong();
        this.replyCount = in.readLong();
        this.myLike = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single Comment objects and arrays from
     * a Parcel.
     */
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
