/*
 * Decodes a feed page as a cursor and a list of highlights. It also defines the Banner entry type
 * that BannerMatchesResult reuses.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Highlight;

import java.util.List;

public class FeedListResult {

    @SerializedName("cursor") public long cursor;
    @SerializedName("list") public List<Highlight> list;

    public static class Banner {
        @SerializedName("title") public String title;
        @SerializedName("image") public String image;
        @SerializedName("link") public String link;
    }
}
