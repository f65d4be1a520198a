/*
 * Decodes a page of comment messages with a cursor that is 0 when absent. Each MessageComment
 * carries a User, content, text, link and a time value, plus a Target with its own text and link.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.User;

import java.util.List;

public class MessageCommentListResult {

    @SerializedName("cursor") public long cursor;
    @SerializedName("list") public List<MessageComment> list;

    public static class MessageComment {
        @SerializedName("target") public Target target;
        @SerializedName("user") public User user;
        @SerializedName("content") public String content;
        @SerializedName("time") public long time;
        @SerializedName("text") public String text;
        @SerializedName("link") public String link;
    }

    public static class Target {
        @SerializedName("text") public String text;
        @SerializedName("link") public String link;
    }

}
