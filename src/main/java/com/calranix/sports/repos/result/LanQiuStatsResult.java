/*
 * Decodes stat tables. The score and team rows each give a title with home and away values. Player
 * stats hold per-person string arrays under a shared titles array, split into away and home lists.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;

public class LanQiuStatsResult {

    @SerializedName("score") public ScoreItem[] score;
    @SerializedName("player") public Player player;
    @SerializedName("team") public ScoreItem[] team;

    /**
     * Values arrive as strings, so numbers are kept exactly as sent and are never parsed here.
     */
    public static class ScoreItem {
        @SerializedName("title") public String title;
        @SerializedName("away") public String away;
        @SerializedName("home") public String home;
    }

    public static class PersonData {
        @SerializedName("name") public String name;
        @SerializedName("stats") public String[] stats;
    }

    public static class Player {
        @SerializedName("titles") public String[] titles;
        @SerializedName("away") public PersonData[] away;
        @SerializedName("home") public PersonData[] home;
    }

}
