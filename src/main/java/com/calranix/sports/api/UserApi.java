/*
 * Declares the Retrofit endpoints for phone verification, registration, profile updates, upload
 * auth, history, favorites, messages, stats tabs and logout. Most writes are form-encoded POSTs
 * that take an extra field map, but deleteHistory and removeFavs send only an ids field.
 */
package com.calranix.sports.api;

import com.calranix.sports.foundation.network.ApiResponse;
import com.calranix.sports.repos.models.User;
import com.calranix.sports.repos.result.HistoryListResult;
import com.calranix.sports.repos.result.LoginResult;
import com.calranix.sports.repos.result.MessageCommentListResult;
import com.calranix.sports.repos.result.MessageListResult;
import com.calranix.sports.repos.result.TabListResult;
import com.calranix.sports.repos.result.UploadPolicyResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    @FormUrlEncoded
    @POST("v1/user/send_code/")
    Single<ApiResponse<Object>> sendCode(@Field("phone") String phone, @FieldMap Map<String, String> options);

    /**
     * The code and phone are sent as form fields, and a successful call parses into LoginResult,
     * the same type registerUser returns.
     */
    @FormUrlEncoded
    @POST("v1/user/verify_phone/")
    Single<ApiResponse<LoginResult>> verifyPhone(@Field("phone") String phone, @Field("code") String code, @FieldMap Map<String, String> options);

    /**
     * This returns a Call rather than a Single, so nothing is sent until the caller executes or
     * enqueues it. save_path is added to the query string.
     */
    @GET("v1/upyun/auth")
    Call<ApiResponse<UploadPolicyResult>> getUploadAuth(@Query("save_path") String savePath);

    /**
     * token travels as a form field alongside name and avatar, and any entries in options are
     * appended after them.
     */
    @FormUrlEncoded
    @POST("v1/user/register")
    Single<ApiResponse<LoginResult>> registerUser(@Field("name") String name, @Field("avatar") String avatar, @Field("token") String token, @FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v1/user/name")
    Single<ApiResponse<Object>> updateName(@Field("name") String name, @FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v1/user/avatar")
    Single<ApiResponse<Object>> updateAvatar(@Field("avatar") String avatar, @FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v1/user/type/")
    Single<ApiResponse<Object>> updateType(@Field("type") String type, @FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("v1/user/city")
    Single<ApiResponse<Object>> updateCity(@Field("province") String province, @Field("city") String city, @FieldMap Map<String, String> options);

    @GET("v1/user")
    Single<ApiResponse<User>> getUser();

    @GET("v1/user/history")
    Single<ApiResponse<HistoryListResult>> getHistory(@Query("cursor") long cursor);

    @FormUrlEncoded
    @POST("v1/user/history/delete")
    Single<ApiResponse<Object>> deleteHistory(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("v1/user/unfav")
    Single<ApiResponse<Object>> removeFavs(@Field("ids") String ids);

    @GET("v1/messages/comment")
    Single<ApiResponse<MessageCommentListResult>> getCommentMessages(@Query("cursor") long cursor);

    @GET("v1/messages/system")
    Single<ApiResponse<MessageListResult>> getSystemMessages(@Query("cursor") long cursor);

    @GET("v1/stats/tabs")
    Single<ApiResponse<TabListResult>> getStatsTabs(@Query("type") String type);

    /**
     * The form body consists only of the caller's options map.
     */
    @FormUrlEncoded
    @POST("v1/user/logout")
    Single<ApiResponse<Object>> logout(@FieldMap Map<String, String> options);

}
