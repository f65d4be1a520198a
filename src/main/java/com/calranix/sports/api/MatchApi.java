/*
 * Declares the Retrofit GET endpoints for match tabs, per-tab match lists and per-match views:
 * info, analysis, news, lineup, stats and detail. Each returns a Single of ApiResponse, and the
 * per-match calls fill {id} from matchId.
 */
package com.calranix.sports.api;

import com.calranix.sports.foundation.network.ApiResponse;
import com.calranix.sports.repos.result.AnalyzeResult;
import com.calranix.sports.repos.result.FeedListResult;
import com.calranix.sports.repos.result.LanQiuStatsResult;
import com.calranix.sports.repos.result.LineupResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.repos.result.MatchListResult;
import com.calranix.sports.repos.result.MatchOutResult;
import com.calranix.sports.repos.result.TabListResult;
import com.calranix.sports.repos.result.ZuQiuStatsResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MatchApi {
    /**
     * The path ends in a slash, unlike v1/matches/tabs/{tab}. Retrofit sends it exactly as
     * written.
     */
    @GET("v1/matches/tabs/")
    Single<ApiResponse<TabListResult>> getMatchTabs(@Query("type") String type);

    /**
     * cursor and down are both added to the query string, and down is sent as whatever int the
     * caller passes.
     */
    @GET("v1/matches/tabs/{tab}")
    Single<ApiResponse<MatchListResult>> getMatchTab(@Path("tab") String tab, @Query("cursor") long cursor, @Query("down") int down);

    @GET("v1/matches/{id}")
    Single<ApiResponse<MatchInfoResult>> getMatch(@Path("id") String matchId);

    @GET("v1/matches/{id}/analyze")
    Single<ApiResponse<AnalyzeResult>> getMatchAnalyze(@Path("id") String matchId);

    @GET("v1/matches/{id}/news")
    Single<ApiResponse<FeedListResult>> getMatchNews(@Path("id") String matchId);

    @GET("v1/matches/{id}/lineup")
    Single<ApiResponse<LineupResult>> getMatchLineup(@Path("id") String matchId);

    /**
     * getZuQiuStats and getLanQiuStats call the same path and differ only in the type the body is
     * parsed into. The caller must pick the one whose type fits what the server returns for that
     * match.
     */
    @GET("v1/matches/{id}/stats")
    Single<ApiResponse<ZuQiuStatsResult>> getZuQiuStats(@Path("id") String matchId);

    @GET("v1/matches/{id}/stats")
    Single<ApiResponse<LanQiuStatsResult>> getLanQiuStats(@Path("id") String matchId);

    @GET("v1/matches/{id}/match")
    Single<ApiResponse<MatchOutResult>> getMatchDetail(@Path("id") String matchId);
}
