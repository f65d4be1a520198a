/*
 * Holds one decoded analysis response as Gson fills it from JSON. It carries a flat meetings array
 * plus holders for ranking rows, brief text segments, absence entries and match lists. Each of
 * those holders pairs a home array with an away array of the same element type, so callers read
 * both sides the same way. A key missing from the JSON leaves its field null, or 0 for numbers, so
 * callers must check before use.
 */
package com.calranix.sports.repos.result;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Match;

public class AnalyzeResult {

    @SerializedName("meetings") public Meeting[] meetings;
    /**
     * The JSON key "rank" binds to the field ranks; the key in the annotation decides the mapping,
     * not the field name.
     */
    @SerializedName("rank") public Ranks ranks;
    @SerializedName("brief") public Brief brief;
    @SerializedName("suspended") public Suspended suspended;
    @SerializedName("matches") public Matches matches;

    public static class Meeting {
        @SerializedName("id") public String id;
        @SerializedName("competitionName") public String competitionName;
        @SerializedName("category") public String category;
        @SerializedName("state") public String state;
        /**
         * Kept as the raw long sent in the JSON; no unit conversion happens here.
         */
        @SerializedName("time") public long time;
        @SerializedName("round") public String round;

        @SerializedName("awayId") public String awayId;
        @SerializedName("awayName") public String awayName;
        @SerializedName("awayIcon") public String awayIcon;
        @SerializedName("homeId") public String homeId;
        @SerializedName("homeName") public String homeName;
        @SerializedName("homeIcon") public String homeIcon;

        @SerializedName("awayScore") public int awayScore;
        @SerializedName("homeScore") public int homeScore;
        @SerializedName("type") public String type;
    }

    @Keep
    public static class Rank {
        @SerializedName("title") public String title;
        @SerializedName("rank") public int rank;
        @SerializedName("matches") public int matches;
        @SerializedName("wins") public int wins;
        @SerializedName("draws") public int draws;
        @SerializedName("losses") public int losses;
        @SerializedName("points") public int points;
        @SerializedName("goalsScored") public int goalsScored;
        @SerializedName("goalsAgainst") public int goalsAgainst;
        /**
         * Decoded from its own key rather than computed from goalsScored and goalsAgainst, so it
         * holds whatever value the response sends.
         */
        @SerializedName("goalsDifference") public int goalsDifference;
    }

    public static class Ranks {
        @SerializedName("home") public Rank[] home;
        @SerializedName("away") public Rank[] away;
    }

    public static class Segment {
        @SerializedName("label") public String label;
        @SerializedName("content") public String content;
    }

    public static class Brief {
        @SerializedName("home") public Segment[] home;
        @SerializedName("away") public Segment[] away;
    }

    public static class Sick {
        @SerializedName("name") public String name;
        @SerializedName("reason") public String reason;
    }

    public static class Suspended {
        @SerializedName("home") public Sick[] home;
        @SerializedName("away") public Sick[] away;
    }

    public static class Matches {
        @SerializedName("home") public Match[] home;
        @SerializedName("away") public Match[] away;
    }
}
