/*
 * Decodes team statistics as titled groups. Each group holds rows made of a title with home and
 * away values kept as strings.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;

public class ZuQiuStatsResult {

    @SerializedName("team") public TeamItem[] team;

    public static class TeamItem {
        @SerializedName("title") public String title;
        @SerializedName("stats") public Stats[] stats;
    }

    public static class Stats {
        @SerializedName("title") public String title;
        @SerializedName("away") public String away;
        @SerializedName("home") public String home;
    }
}
