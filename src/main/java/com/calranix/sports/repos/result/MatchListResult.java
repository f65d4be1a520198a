/*
 * Decodes a list of matches with two cursor values, cursorUp and cursorDown, each 0 when its key
 * is absent.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Match;

public class MatchListResult {

    @SerializedName("cursorUp") public long cursorUp;
    @SerializedName("cursorDown") public long cursorDown;
    @SerializedName("list") public Match[] list;

}
