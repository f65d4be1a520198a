/*
 * Pairs banner entries, reusing FeedListResult.Banner, with an array of matches decoded from one
 * response.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Match;

public class BannerMatchesResult {

    /**
     * The JSON key "banner" fills the plural field banners.
     */
    @SerializedName("banner") public FeedListResult.Banner[] banners;
    @SerializedName("matches") public Match[] matches;

}
