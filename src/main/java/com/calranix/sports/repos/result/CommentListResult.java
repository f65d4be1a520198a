/*
 * Decodes one page of comments together with a cursor value that is 0 when the key is absent.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Comment;

public class CommentListResult {

    @SerializedName("list") public Comment[] list;
    @SerializedName("cursor") public long cursor;
}
