/*
 * Keeps the selected sports category and sends content and comment requests to ContentApi,
 * delivering each parsed result to an RpcCallback on the Android main thread. The category lives
 * in a BehaviorProcessor that init creates and seeds, so init must run before the category methods
 * and before the tab, home and feed loaders, which read the category when called and send the
 * matching string from categoryTypes. Every request builds the same chain: get the service from
 * ApiClient, map the response through ApiResultMapper, run on the io scheduler, observe on the
 * main thread, send errors to ErrorHandler, and pass the Disposable to bind with the caller's
 * scope.
 */
package com.calranix.sports.repos;

import com.calranix.sports.api.ContentApi;
import com.calranix.sports.api.ErrorHandler;
import com.calranix.sports.foundation.network.ApiClient;
import com.calranix.sports.foundation.network.ApiResultMapper;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.framework.base.BasePresenter;
import com.calranix.sports.repos.result.ArticleDetailResult;
import com.calranix.sports.repos.result.BannerMatchesResult;
import com.calranix.sports.repos.result.CommentListResult;
import com.calranix.sports.repos.result.FeedListResult;
import com.calranix.sports.repos.result.TabListResult;
import com.calranix.sports.support.ParamsUtil;
import com.calranix.sports.support.RpcCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CategoryRepository extends BasePresenter {

    /**
     * Indexed by the category value: 0 sends "all", 1 "zuqiu", 2 "lanqiu"; a category outside 0 to
     * 2 makes the category-based loaders throw ArrayIndexOutOfBoundsException.
     */
    public static String[] categoryTypes = new String[]{"all", "zuqiu", "lanqiu"};

    /**
     * Null until init runs; after that it always holds a current value, because init pushes 0 at
     * once and setCategory only accepts a primitive int.
     */
    private BehaviorProcessor<Integer> categoryProcessor;

    @Override
    public void init() {
        categoryProcessor = BehaviorProcessor.create();
        // Seeding with 0 makes getValue non-null and gives each new observer the default "all"
        // category immediately.
        categoryProcessor.onNext(0);
    }

    /**
     * The range is not checked here; the value is only looked up in categoryTypes when a loader
     * runs, and observers see it only if it differs from the last value.
     */
    public void setCategory(int category) {
        categoryProcessor.onNext(category);
    }

    public int getCategory() {
        // Unboxes the processor's latest value; before init the field itself is null, so this
        // throws.
        return categoryProcessor.getValue();
    }

    /**
     * The consumer gets the current category at once, because the processor replays its latest
     * value, and after that only changes: starting at 0, calling setCategory(1) twice delivers 0
     * and then 1 once. The subscription goes to bind with the scope and is not returned.
     */
    public void observeCategory(ScopeContext scopeContext, Consumer<Integer> consumer) {
        Disposable disposable = categoryProcessor
                .distinctUntilChanged()
                .subscribe(consumer);
        bind(scopeContext, disposable);
    }


    /**
     * Reads the category at call time, so a later setCategory does not change a request already
     * started; with category 1 the query value is "zuqiu". The callback runs only on success;
     * failures go to ErrorHandler and the callback is never called.
     */
    public void loadFeedTabs(ScopeContext scope, RpcCallback<TabListResult> callback) {
        // subscribeOn puts the network call on the io scheduler and observeOn brings the result
        // back to the main thread, so the callback can update views directly.
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getFeedTabs(categoryTypes[getCategory()])
                .map(new ApiResultMapper<TabListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tabListResult -> {
                    callback.onRpcResult(tabListResult);
                }, new ErrorHandler());
        bind(scope, disposable);
    }


    /**
     * Same chain as loadFeedTabs, but fetches the home data for the current category as a
     * BannerMatchesResult.
     */
    public void loadRecommendList(ScopeContext scope, RpcCallback<BannerMatchesResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getHome(categoryTypes[getCategory()])
                .map(new ApiResultMapper<BannerMatchesResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    callback.onRpcResult(result);
                }, new ErrorHandler());

        bind(scope, disposable);
    }

    /**
     * The tab and cursor come from the caller and the category from the processor, for example tab
     * "news" with category 0 sends "news", "all" and the cursor. The cursor is sent unchanged, so
     * the caller keeps track of paging.
     */
    public void loadFeedPage(ScopeContext scope, String tab, long cursor, RpcCallback<FeedListResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getFeedsByTab(tab, categoryTypes[getCategory()], cursor)
                .map(new ApiResultMapper<FeedListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedListResult -> {
                    callback.onRpcResult(feedListResult);
                }, new ErrorHandler());
        bind(scope, disposable);
    }


    /**
     * This loader and those below it do not read the category processor, so their results do not
     * depend on setCategory.
     */
    public void loadArticle(ScopeContext scope, String id, RpcCallback<ArticleDetailResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getArticle(id)
                .map(new ApiResultMapper<ArticleDetailResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleDetailResult -> {
                    callback.onRpcResult(articleDetailResult);
                }, new ErrorHandler());

        bind(scope, disposable);
    }

    public void loadHotComments(ScopeContext scope, String id, RpcCallback<CommentListResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getHotComments(id)
                .map(new ApiResultMapper<CommentListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    callback.onRpcResult(comments);
                }, new ErrorHandler());

        bind(scope, disposable);
    }

    /**
     * next is a paging cursor sent as is; loadHotComments takes no cursor, yet both return the
     * same CommentListResult shape.
     */
    public void loadCommentPage(ScopeContext scope, String id, long next, RpcCallback<CommentListResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getArticleComments(id, next)
                .map(new ApiResultMapper<CommentListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    callback.onRpcResult(comments);
                }, new ErrorHandler());

        bind(scope, disposable);
    }

    /**
     * Pages through the replies to one comment, not through an article's comments; the cursor
     * comes from the caller unchanged.
     */
    public void loadReplyPage(ScopeContext scope, String commentId, long cursor, RpcCallback<CommentListResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getCommentReplies(commentId, cursor)
                .map(new ApiResultMapper<CommentListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    callback.onRpcResult(comments);
                }, new ErrorHandler());

        bind(scope, disposable);
    }

    /**
     * Favorites are not filtered by category; only the cursor is sent.
     */
    public void loadFavorites(ScopeContext scope, long cursor, RpcCallback<FeedListResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getFavorites(cursor)
                .map(new ApiResultMapper<FeedListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedListResult -> {
                    callback.onRpcResult(feedListResult);
                }, new ErrorHandler());
        bind(scope, disposable);
    }


    /**
     * fav picks the endpoint: true calls favArticle and false calls unfavArticle. Both get one
     * params map from ParamsUtil.buildParams, built on the calling thread before the request is
     * scheduled. The reply is mapped as Object, so the callback gets an untyped result.
     */
    public void setFavorite(ScopeContext scope, String id, boolean fav, RpcCallback<Object> callback) {
        ContentApi api = ApiClient.getService(ContentApi.class);
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = (fav ? api.favArticle(id, params) : api.unfavArticle(id, params))
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());

        bind(scope, disposable);
    }



    /**
     * This method and the write methods below each build a fresh params map per call, send it with
     * the id or text, map the reply as Object, and call back only on success.
     */
    public void postComment(ScopeContext scope, String articleId, String text, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .postArticleComment(articleId, text, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    public void likeComment(ScopeContext scope, String commentId, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .likeComment(commentId, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    public void replyComment(ScopeContext scope, String commentId, String content, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .postCommentReply(commentId, content, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    /**
     * Same pattern as likeComment, sent to the deleteComment endpoint with only the comment id and
     * the params map.
     */
    public void deleteComment(ScopeContext scope, String commentId, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .deleteComment(commentId, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    /**
     * Same pattern again for reporting; nothing is removed or changed on the client side here, the
     * callback just gets the reply.
     */
    public void reportComment(ScopeContext scope, String commentId, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .reportComment(commentId, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

}
