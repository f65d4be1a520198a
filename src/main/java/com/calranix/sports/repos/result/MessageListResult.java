/*
 * Decodes a page of plain messages plus a cursor that is 0 if absent. Each message has text, an
 * image, a link and a createdAt value.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListResult {

    @SerializedName("cursor") public long cursor;
    @SerializedName("list") public List<Message> list;

    public static class Message {
        @SerializedName("text") public String text;
        @SerializedName("image") public String image;
        @SerializedName("createdAt") public long createdAt;
        @SerializedName("link") public String link;
    }

}
