/*
 * Decodes a page of history items with a cursor. Each item is a Highlight whose inherited fields
 * Gson fills as well, plus its own visit value.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Highlight;

import java.util.List;

public class HistoryListResult {

    @SerializedName("list") public List<HistoryItem> list;
    @SerializedName("cursor") public long cursor;

    public static class HistoryItem extends Highlight {
        @SerializedName("visit") public long visit;
    }

}
