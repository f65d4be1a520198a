/*
 * Declares the Retrofit endpoints for feed tabs, paged feeds, articles, comments and replies,
 * favorites and the home banner. Each method returns an RxJava Single that yields one ApiResponse
 * wrapping the parsed result type. Reads use GET, and every write is a form-encoded POST whose
 * fixed fields are sent together with a caller-supplied field map. Arguments annotated with Path
 * fill the {id} and {tab} segments.
 */
package com.calranix.sports.api;

import com.calranix.sports.foundation.network.ApiResponse;
import com.calranix.sports.repos.result.ArticleDetailResult;
import com.calranix.sports.repos.result.BannerMatchesResult;
import com.calranix.sports.repos.result.CommentListResult;
import com.calranix.sports.repos.result.FeedListResult;
import com.calranix.sports.repos.result.TabListResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContentApi {

    @GET("v1/feeds/tabs")
    Single<ApiResponse<TabListResult>> getFeedTabs(@Query("type") String type);

    /**
     * tab fills the path, while type and cursor go in the query string, so tab "a", type "b" and
     * cursor 5 request v1/feeds/tabs/a?type=b&cursor=5.
     */
    @GET("v1/feeds/tabs/{tab}")
    Single<ApiResponse<FeedListResult>> getFeedsByTab(@Path("tab") String tab, @Query("type") String type, @Query("cursor") long cursor);

    @GET("v1/articles/{id}")
    Single<ApiResponse<ArticleDetailResult>> getArticle(@Path("id") String articleId);

    @FormUrlEncoded
    @POST("v1/articles/{id}/fav")
    Single<ApiResponse<Object>> favArticle(@Path("id") String articleId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/articles/{id}/unfav")
    Single<ApiResponse<Object>> unfavArticle(@Path("id") String articleId, @FieldMap Map<String, String> params);

    @GET("v1/articles/{id}/comments")
    Single<ApiResponse<CommentListResult>> getArticleComments(@Path("id") String articleId, @Query("cursor") long cursor);

    @FormUrlEncoded
    @POST("v1/articles/{id}/comment")
    Single<ApiResponse<Object>> postArticleComment(@Path("id") String articleId, @Field("text") String text, @FieldMap Map<String, String> params);

    /**
     * Unlike getArticleComments this takes no cursor, so one call returns whatever list the server
     * sends.
     */
    @GET("v1/articles/{id}/comments/hot")
    Single<ApiResponse<CommentListResult>> getHotComments(@Path("id") String articleId);

    /**
     * Replies are looked up by comment id rather than article id, and they parse into the same
     * CommentListResult as article comments.
     */
    @GET("v1/comments/{id}/comments")
    Single<ApiResponse<CommentListResult>> getCommentReplies(@Path("id") String commentId, @Query("cursor") long cursor);

    @FormUrlEncoded
    @POST("v1/comments/{id}/like")
    Single<ApiResponse<Object>> likeComment(@Path("id") String commentId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/comments/{id}/report")
    Single<ApiResponse<Object>> reportComment(@Path("id") String commentId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/comments/{id}/delete")
    Single<ApiResponse<Object>> deleteComment(@Path("id") String commentId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/comments/{id}/comment")
    Single<ApiResponse<Object>> postCommentReply(@Path("id") String commentId, @Field("text") String text, @FieldMap Map<String, String> params);

    /**
     * Favorites reuse FeedListResult, the same type as the tab feeds.
     */
    @GET("v1/user/favs")
    Single<ApiResponse<FeedListResult>> getFavorites(@Query("cursor") long cursor);

    @GET("v1/home")
    Single<ApiResponse<BannerMatchesResult>> getHome(@Query("type") String type);

}
