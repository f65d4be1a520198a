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

import java.util.HashMap;
import java.util.Map;

public class CategoryRepository extends BasePresenter {

    public static String[] categoryTypes = new String[]{"all", "zuqiu", "lanqiu"};

    private BehaviorProcessor<Integer> typeProcessor;

    @Override
    public void init() {
        typeProcessor = BehaviorProcessor.create();
        typeProcessor.onNext(0);
    }

    public void setCategory(int category) {
        typeProcessor.onNext(category);
    }

    public int getCategory() {
        return typeProcessor.getValue();
    }

    public void observeCategory(ScopeContext scopeContext, Consumer<Integer> consumer) {
        Disposable disposable = typeProcessor
                .distinctUntilChanged()
                .subscribe(consumer);
        bind(scopeContext, disposable);
    }


    public void loadFeedList(ScopeContext scope, RpcCallback<TabListResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", categoryTypes[getCategory()]);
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


    public void loadRecommendList(ScopeContext scope, RpcCallback<BannerMatchesResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getHome(categoryTypes[getCategory()])
                .map(new ApiResultMapper<BannerMatchesResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedListResult -> {
                    callback.onRpcResult(feedListResult);
                }, new ErrorHandler());

        bind(scope, disposable);
    }

    public void loadFeedPage(ScopeContext scope, String category, long next, RpcCallback<FeedListResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getFeedsByTab(category, categoryTypes[getCategory()], next)
                .map(new ApiResultMapper<FeedListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedListResult -> {
                    callback.onRpcResult(feedListResult);
                }, new ErrorHandler());
        bind(scope, disposable);
    }


    public void loadArticle(ScopeContext scope, String id, RpcCallback<ArticleDetailResult> callback) {
        Map<String, String> params = new HashMap<>();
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

    public void loadDetail(ScopeContext scope, String id, RpcCallback<CommentListResult> callback) {
        Map<String, String> params = new HashMap<>();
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

    public void loadDetailPage(ScopeContext scope, String id, long next, RpcCallback<CommentListResult> callback) {
        Map<String, String> params = new HashMap<>();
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

    public void loadReplyPage(ScopeContext scope, String id, long next, RpcCallback<CommentListResult> callback) {
        Map<String, String> params = new HashMap<>();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getCommentReplies(id, next)
                .map(new ApiResultMapper<CommentListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    callback.onRpcResult(comments);
                }, new ErrorHandler());

        bind(scope, disposable);
    }

    public void loadFeedsSince(ScopeContext scope, long lastTime, RpcCallback<FeedListResult> callback) {
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .getFavorites(lastTime)
                .map(new ApiResultMapper<FeedListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedListResult -> {
                    callback.onRpcResult(feedListResult);
                }, new ErrorHandler());
        bind(scope, disposable);
    }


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



    public void postComment(ScopeContext scope, String categoryId, String content, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .postArticleComment(categoryId, content, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    public void deleteItem(ScopeContext scope, String id, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .likeComment(id, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    public void updateItem(ScopeContext scope, String id, String content, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .postCommentReply(id, content, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    public void updateStatus(ScopeContext scope, String id, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .deleteComment(id, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

    public void refreshItem(ScopeContext scope, String id, RpcCallback<Object> callback) {
        Map<String, String> params = ParamsUtil.buildParams();
        Disposable disposable = ApiClient.getService(ContentApi.class)
                .reportComment(id, params)
                .map(new ApiResultMapper<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    callback.onRpcResult(r);
                }, new ErrorHandler());
        bind(scope, disposable);
    }

}
