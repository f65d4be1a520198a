/*
 * Decodes a lineup response: a formation string for each side, then starting and backup players as
 * SportsMan arrays for home and away.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;

public class LineupResult {

    @SerializedName("formation") public Formation formation;
    @SerializedName("leadings") public Leading leadings;
    @SerializedName("backups") public Backups backups;

    public static class Formation {
        @SerializedName("home") public String home;
        @SerializedName("away") public String away;
    }

    public static class Leading {
        @SerializedName("home") public SportsMan[] home;
        @SerializedName("away") public SportsMan[] away;
    }

    public static class SportsMan {
        @SerializedName("position") public int position;
        @SerializedName("name") public String name;
        /**
         * The number is a String, so it keeps the text exactly as sent and is never parsed.
         */
        @SerializedName("number") public String number;

        /**
         * Because it is static, Gson neither reads nor writes it. It is a fixed five-entry label
         * table shared by every instance.
         */
        public static final String[] POSITIONS_ZuQiu = { "门将", "后场", "中场", "中场", "前场"};
    }

    public static class Backups {
        @SerializedName("home") public SportsMan[] home;
        @SerializedName("away") public SportsMan[] away;
    }

}
