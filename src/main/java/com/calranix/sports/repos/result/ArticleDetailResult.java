/*
 * Carries one decoded article with its comments and recommended highlights; an array absent from
 * the JSON stays null rather than empty.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Article;
import com.calranix.sports.repos.models.Comment;
import com.calranix.sports.repos.models.Highlight;

public class ArticleDetailResult {

    @SerializedName("article") public Article article;
    @SerializedName("comments") public Comment[] comments;
    @SerializedName("recommends") public Highlight[] recommends;
}
