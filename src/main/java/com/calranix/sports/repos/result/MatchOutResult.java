/*
 * Decodes a match's timeline of events and its highlight entries. Each Timeline entry has a side
 * flag and a time, and holds Events. typeIcon turns an event's integer type into a drawable id for
 * display. The nested Highlight here is local to this class and is a different type from the
 * models Highlight used by the other results.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.R;

public class MatchOutResult {

    @SerializedName("timeline") public Timeline[] timeline;
    /**
     * Highlight here resolves to the nested MatchOutResult.Highlight, because the models class of
     * that name is not imported in this file.
     */
    @SerializedName("highlights") public Highlight[] highlights;

    public static class Event {
        @SerializedName("type") public int type;
        @SerializedName("content") public String content;
    }

    public static class Timeline {
        /**
         * A missing key leaves this false.
         */
        @SerializedName("home") public boolean home;
        @SerializedName("time") public int time;
        @SerializedName("events") public Event[] events;

        // Maps an event type to its drawable, or -1 when there is none
        public static int typeIcon(int type) {
            // Only the listed codes have icons, and any other code falls to default. For example,
            // typeIcon(101) gives the assists drawable, while typeIcon(4) or typeIcon(12) gives
            // -1, so a caller must test for -1 before using the result as a drawable resource.
            switch (type) {
                case 1: return R.drawable.icon_matchdetail_compesitu_event_goal;
                case 2: return R.drawable.icon_matchdetail_compesitu_event_redcard;
                case 3: return R.drawable.icon_matchdetail_compesitu_event_yellowcard;
                case 7: return R.drawable.icon_matchdetail_compesitu_event_penalty;
                case 8: return R.drawable.icon_matchdetail_compesitu_event_owngoal;
                case 9: return R.drawable.icon_matchdetail_compesitu_event_doubleyellowtoredcard;
                case 11: return R.drawable.icon_matchdetail_compesitu_event_godown;
                case 13: return R.drawable.icon_matchdetail_compesitu_event_nopenalty;

                case 101: return R.drawable.icon_matchdetail_compesitu_event_assists;
                case 111: return R.drawable.icon_matchdetail_compesitu_event_goup;

                default:
                    return -1;
            }
        }
    }

    public static class Highlight {
        @SerializedName("id") public long id;
        @SerializedName("key") public String key;
        @SerializedName("updatedAt") public long updatedAt;
        @SerializedName("createdAt") public long createdAt;
        @SerializedName("site") public String site;
        @SerializedName("title") public String title;
        @SerializedName("element") public String element;
        @SerializedName("link") public String link;
        @SerializedName("image") public String image;
        @SerializedName("width") public int width;
        @SerializedName("height") public int height;
        @SerializedName("articleId") public String articleId;
        @SerializedName("category") public int category;
    }
}
