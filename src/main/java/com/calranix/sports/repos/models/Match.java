/*
 * Holds one match as Gson parses it from JSON, with each field bound to its SerializedName key,
 * and lets it travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel carries no field
 * names. Adding, removing or reordering a field on one side only shifts every later value. The
 * nested LiveSource describes one stream of a match and follows the same rule.
 */
package com.calranix.sports.repos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Times are epoch seconds; status is "not_started", "living" or "closed".
 */
public class Match implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("sportType")
    public String sportType;
    @SerializedName("status")
    public String status;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("leagueName")
    public String leagueName;
    @SerializedName("round")
    public String round;
    @SerializedName("homeId")
    public String homeId;
    @SerializedName("homeName")
    public String homeName;
    @SerializedName("homeLogo")
    public String homeLogo;
    @SerializedName("homeScore")
    public int homeScore;
    @SerializedName("awayId")
    public String awayId;
    @SerializedName("awayName")
    public String awayName;
    @SerializedName("awayLogo")
    public String awayLogo;
    @SerializedName("awayScore")
    public int awayScore;
    /**
     * May be null; writeTypedArray and createTypedArray carry a null array through as null.
     */
    @SerializedName("lives")
    public LiveSource[] lives;
    @SerializedName("routePath")
    public String routePath;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("cover")
    public String cover;

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.sportType);
        dest.writeString(this.status);
        dest.writeLong(this.startTime);
        dest.writeString(this.leagueName);
        dest.writeString(this.round);
        dest.writeString(this.homeId);
        dest.writeString(this.homeName);
        dest.writeString(this.homeLogo);
        dest.writeInt(this.homeScore);
        dest.writeString(this.awayId);
        dest.writeString(this.awayName);
        dest.writeString(this.awayLogo);
        dest.writeInt(this.awayScore);
        // Each element is written through LiveSource.writeToParcel and read back through
        // LiveSource.CREATOR, so the orders of both classes must stay in step.
        dest.writeTypedArray(this.lives, flags);
        dest.writeString(this.routePath);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.cover);
    }

    /**
     * Gson uses this no-argument constructor when it parses JSON.
     */
    public Match() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, id first and cover last.
     */
    protected Match(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.sportType = in.readString();
        this.status = in.readString();
        this.startTime = in.readLong();
        this.leagueName = in.readString();
        this.round = in.readString();
        this.homeId = in.readString();
        this.homeName = in.readString();
        this.homeLogo = in.readString();
        this.homeScore = in.readInt();
        this.awayId = in.readString();
        this.awayName = in.readString();
        this.awayLogo = in.readString();
        this.awayScore = in.readInt();
        this.lives = in.createTypedArray(LiveSource.CREATOR);
        this.routePath = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.cover = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Match from a parcel; newArray serves
     * typed-array reads of Match.
     */
    public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel source) {
            return new Match(source);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    /**
     * One live stream of the match: its title, whether it is free, the announcer and the link.
     */
    public static class LiveSource implements Parcelable {
        @SerializedName("title")
        public String title;
        @SerializedName("free")
        public boolean free;
        @SerializedName("announcer")
        public String announcer;
        @SerializedName("link")
        public String link;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            // Parcel has no boolean writer on older APIs, so free is stored as byte 1 or 0, and
            // any nonzero byte reads back as true.
            dest.writeByte(this.free ? (byte) 1 : (byte) 0);
            dest.writeString(this.announcer);
            dest.writeString(this.link);
        }

        public LiveSource() {
        }

        /**
         * The order must match writeToParcel: title, free, announcer, link.
         */
        protected LiveSource(Parcel in) {
            this.title = in.readString();
            this.free = in.readByte() != 0;
            this.announcer = in.readString();
            this.link = in.readString();
        }

        /**
         * Match uses this when it calls createTypedArray for lives.
         */
        public static final Parcelable.Creator<LiveSource> CREATOR = new Parcelable.Creator<LiveSource>() {
            @Override
            public LiveSource createFromParcel(Parcel source) {
                return new LiveSource(source);
            }

            @Override
            public LiveSource[] newArray(int size) {
                return new LiveSource[size];
            }
        };
    }
}
