/*
 * Loads match data from MatchApi and hands each result to a callback on the Android main thread,
 * and also relays a refresh signal through a BehaviorProcessor. Every fetch builds the same chain:
 * the service call is unwrapped by ApiResultMapper, runs on the io scheduler, is observed on the
 * main thread, and goes to the callback only on success, while failures go to a new ErrorHandler.
 * Each subscription is passed to addDisposable with the caller's ScopeContext. fetchMatchGroups
 * also regroups the flat match list by day before delivery. onInit must run before
 * subscribeRefresh or signalRefresh, because the processor is null until then.
 */
package com.calranix.sports.repos;

import com.calranix.sports.api.ErrorHandler;
import com.calranix.sports.api.MatchApi;
import com.calranix.sports.foundation.network.ApiClient;
import com.calranix.sports.foundation.network.ApiResultMapper;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.framework.base.BasePresenter;
import com.calranix.sports.repos.models.Match;
import com.calranix.sports.repos.result.AnalyzeResult;
import com.calranix.sports.repos.result.FeedListResult;
import com.calranix.sports.repos.result.LanQiuStatsResult;
import com.calranix.sports.repos.result.LineupResult;
import com.calranix.sports.repos.result.MatchInfoResult;
import com.calranix.sports.repos.result.MatchListResult;
import com.calranix.sports.repos.result.MatchOutResult;
import com.calranix.sports.repos.result.TabListResult;
import com.calranix.sports.repos.result.ZuQiuStatsResult;
import com.calranix.sports.support.DateUtils;
import com.calranix.sports.support.RpcCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchRepo extends BasePresenter {
    /**
     * A BehaviorProcessor replays its latest value, so a subscriber that arrives after
     * signalRefresh gets true at once. One that arrives before any signal gets nothing until the
     * next one.
     */
    private BehaviorProcessor<Boolean> refreshProcessor;

    @Override
    public void onInit() {
        super.onInit();
        // RepoProvider calls onInit right after it constructs the repo, so instances obtained
        // through it always have the processor.
        refreshProcessor = BehaviorProcessor.create();
    }

    /**
     * subscribe global observer, receive full refresh signal
     * @param callback the callback to receive signal
     */
    public void subscribeRefresh(ScopeContext context, Consumer<Boolean> callback) {
        addDisposable(context, refreshProcessor.subscribe(callback));
    }

    /**
     * publish full refresh signal
     */
    public void signalRefresh() {
        // The value is always true. Subscribers react to the event itself, not to its content.
        refreshProcessor.onNext(true);
    }

    /**
     * get sport tabs of the current category
     */
    public void fetchMatchTabs(ScopeContext context, RpcCallback<TabListResult> callback) {
        // The category index from CategoryRepository selects the type string. An index outside
        // categoryTypes throws here, before any request is made.
        String type = CategoryRepository.categoryTypes[RepoProvider.getRepo(CategoryRepository.class).getCategory()];
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getMatchTabs(type)
                .map(new ApiResultMapper<TabListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * group is a LinkedHashMap, so day groups keep the order in which each day's first match
     * appears in the server list. indexTitle stays null when no match starts at or after the
     * current time.
     */
    public static class MatchGroupListResult {
        public long cursorDown;
        public long cursorUp;
        public String indexTitle;
        public Map<String, List<Match>> group = new LinkedHashMap<>();
    }

    /**
     * get match group list
     * @param tabId the tab id
     * @param cursor the pagination cursor, could be 0
     * @param down paging direction flag, true pages down
     */
    public void fetchMatchGroups(ScopeContext context, String tabId, long cursor, boolean down, RpcCallback<MatchGroupListResult> callback) {
        // The paging direction is sent as an int: 1 for down, 0 for up.
        addDisposable(context, ApiClient.getService(MatchApi.class).getMatchTab(tabId, cursor, down ? 1 : 0)
            .map(new ApiResultMapper<MatchListResult>())
            .map(matchListResult -> {
                // This mapping sits upstream of observeOn, so the grouping runs on the io thread
                // and only the finished result reaches the main thread.
                MatchGroupListResult result = new MatchGroupListResult();
                result.cursorDown = matchListResult.cursorDown;
                result.cursorUp = matchListResult.cursorUp;

                // the title of the group holding the nearest upcoming match
                long nearestDelta = Integer.MAX_VALUE;
                for (Match match : matchListResult.list) {
                    // Matches whose start times give the same date and weekday text share one
                    // list.
                    String key = DateUtils.formatDate(match.startTime) + " " + DateUtils.formatWeekday(match.startTime);

                    if (result.group.get(key) == null) {
                        result.group.put(key, new ArrayList<>());
                    }
                    result.group.get(key).add(match);

                    // Dividing currentTimeMillis by 1000 compares startTime in seconds. A match
                    // 600 s ahead gives delta 600; one that began 60 s ago gives -60 and is
                    // skipped.
                    long delta = match.startTime - System.currentTimeMillis() / 1000;
                    // Because of the strict comparison, ties keep the earlier match. With deltas
                    // 500, 300, 300, indexTitle comes from the second match.
                    if (delta >= 0 && delta < nearestDelta) {
                        nearestDelta = delta;
                        result.indexTitle = key;
                    }
                }
                return result;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * get match info
     */
    public void fetchMatchInfo(ScopeContext context, String id, RpcCallback<MatchInfoResult> callback) {
        // Unlike fetchMatchGroups, the mapped result is passed through unchanged.
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getMatch(id)
                .map(new ApiResultMapper<MatchInfoResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * get match analysis
     */
    public void fetchAnalysis(ScopeContext context, String id, RpcCallback<AnalyzeResult> callback) {
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getMatchAnalyze(id)
                .map(new ApiResultMapper<AnalyzeResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * get match feed
     */
    public void fetchFeed(ScopeContext context, String id, RpcCallback<FeedListResult> callback) {
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getMatchNews(id)
                .map(new ApiResultMapper<FeedListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * fetch match lineup info
     * @param context the lifecycle owner
     * @param id the match id
     * @param callback the response callback
     */
    public void fetchLineup(ScopeContext context, String id, RpcCallback<LineupResult> callback) {
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getMatchLineup(id)
                .map(new ApiResultMapper<LineupResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * fetch football stats info
     * @param context the lifecycle owner
     * @param id the match id
     * @param callback the response callback
     */
    public void fetchFootballStats(ScopeContext context, String id, RpcCallback<ZuQiuStatsResult> callback) {
        // Football and basketball stats use separate endpoints and result types, so the caller
        // picks the method that fits the match's sport.
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getZuQiuStats(id)
                .map(new ApiResultMapper<ZuQiuStatsResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * fetch basketball stats info
     * @param context the lifecycle owner
     * @param id the match id
     * @param callback the response callback
     */
    public void fetchBasketballStats(ScopeContext context, String id, RpcCallback<LanQiuStatsResult> callback) {
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getLanQiuStats(id)
                .map(new ApiResultMapper<LanQiuStatsResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * fetch match out result
     * @param context the lifecycle owner
     * @param id the match id
     * @param callback the response callback
     */
    public void fetchMatchOutcome(ScopeContext context, String id, RpcCallback<MatchOutResult> callback) {
        // The outcome is read from getMatchDetail and mapped to MatchOutResult. The callback fires
        // only if the mapper succeeds.
        addDisposable(context,
            ApiClient.getService(MatchApi.class).getMatchDetail(id)
                .map(new ApiResultMapper<MatchOutResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }
}
