/*
 * Decodes a match with its tabs and lets the pair travel through an Android Parcel. writeToParcel
 * writes the match first and then the tabs. The Parcel constructor reads them back in that same
 * order, so changing one side alone breaks unparceling.
 */
package com.calranix.sports.repos.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.repos.models.Tab;

public class MatchInfoResult implements Parcelable {

    @SerializedName("match") public Match match;
    @SerializedName("tabs") public Tab[] tabs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name along with its data, which
        // readParcelable needs in order to rebuild it.
        dest.writeParcelable(this.match, flags);
        dest.writeTypedArray(this.tabs, flags);
    }

    public MatchInfoResult() {
    }

    protected MatchInfoResult(Parcel in) {
        this.match = in.readParcelable(Match.class.getClassLoader());
        // Reads the tabs written by writeTypedArray; a null array written there comes back as
        // null.
        this.tabs = in.createTypedArray(Tab.CREATOR);
    }

    /**
     * Android finds this static CREATOR field by name when unparceling, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<MatchInfoResult> CREATOR = new Parcelable.Creator<MatchInfoResult>() {
        @Override
        public MatchInfoResult createFromParcel(Parcel source) {
            return new MatchInfoResult(source);
        }

        @Override
        public MatchInfoResult[] newArray(int size) {
            return new MatchInfoResult[size];
        }
    };
}
