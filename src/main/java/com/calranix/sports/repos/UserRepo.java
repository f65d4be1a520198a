package com.calranix.sports.repos;

import com.google.gson.Gson;
import com.calranix.sports.api.ErrorHandler;
import com.calranix.sports.api.UserApi;
import com.calranix.sports.biz.mine.LinkModel;
import com.calranix.sports.foundation.network.ApiClient;
import com.calranix.sports.foundation.network.ApiResponse;
import com.calranix.sports.foundation.network.ApiResultMapper;
import com.calranix.sports.foundation.network.CookieManager;
import com.calranix.sports.foundation.network.exceptions.RpcException;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.framework.base.BasePresenter;
import com.calranix.sports.framework.base.CancelHandle;
import com.calranix.sports.repos.models.Highlight;
import com.calranix.sports.repos.models.User;
import com.calranix.sports.repos.result.HistoryListResult;
import com.calranix.sports.repos.result.HistoryListResult.HistoryItem;
import com.calranix.sports.repos.result.LoginResult;
import com.calranix.sports.repos.result.MessageCommentListResult;
import com.calranix.sports.repos.result.MessageListResult;
import com.calranix.sports.repos.result.TabListResult;
import com.calranix.sports.repos.result.UploadPolicyResult;
import com.calranix.sports.support.CommonParams;
import com.calranix.sports.support.Dispatcher;
import com.calranix.sports.support.Md5Util;
import com.calranix.sports.support.RpcCallback;
import com.calranix.sports.support.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Repository for the signed-in user. currentUser is an in-memory cache that fetchUserInfo, login
 * and register fill and logout clears. Login state is read from the SESSION cookie instead, so
 * isLoggedIn can be true while currentUser is still null.
 */
public class UserRepo extends BasePresenter {

    /**
     * current logged in user
     */
    private User currentUser;

    /**
     * login state change signal
     */
    private BehaviorProcessor<Boolean> loginStateProcessor;

    /**
     * user data change signal
     */
    private BehaviorProcessor<User> userProcessor;

    @Override
    public void onInit() {
        super.onInit();
        // Both processors replay their latest value to new subscribers. Until a login, logout or
        // profile update has happened, subscribers receive nothing.
        loginStateProcessor = BehaviorProcessor.create();
        userProcessor = BehaviorProcessor.create();
    }

    /**
     * return current logged in user
     * @return the currentUser
     */
    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * subscribe login state change signal
     * @param lifecycleOwner lifecycle owner
     * @param callback the callback
     */
    public void subscribeLoginState(ScopeContext lifecycleOwner, Consumer<Boolean> callback) {
        addDisposable(lifecycleOwner, loginStateProcessor.subscribe(callback));
    }

    /**
     * subscribe current user data change
     * @param lifecycleOwner lifecycle owner
     * @param callback the callback
     */
    public void subscribeCurrentUser(ScopeContext lifecycleOwner, Consumer<User> callback) {
        addDisposable(lifecycleOwner, userProcessor.subscribe(callback));
    }

    /**
     * fetch user info
     * @param lifecycleOwner lifecycle owner
     * @param callback the callback
     */
    public void fetchUserInfo(ScopeContext lifecycleOwner, RpcCallback<User> callback) {
        addDisposable(lifecycleOwner,
            ApiClient.getService(UserApi.class).getUser()
            .map(new ApiResultMapper<User>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(user -> {
                // The cache is set before the callback, so the callback can already read
                // getCurrentUser().
                currentUser = user;
                callback.onRpcResult(user);
            }, new ErrorHandler()));
    }

    /**
     * get current logged in state
     * @return true if user logged in
     */
    public boolean isLoggedIn() {
        // Only the presence of the SESSION cookie for ApiClient.baseUrl matters here; currentUser
        // plays no part.
        return CookieManager.getCookieValue(ApiClient.baseUrl, "SESSION") != null;
    }



    /**
     * send verification code
     * @param lifecycle the lifecycle owner
     * @param phoneNum phone number
     * @param onSuccess success callback
     */
    public void sendVerifyCode(ScopeContext lifecycle, String phoneNum, RpcCallback<Object> onSuccess, RpcCallback<RpcException> onFail) {
        addDisposable(lifecycle,
            ApiClient.getService(UserApi.class).sendCode(phoneNum, CommonParams.build())
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> onSuccess.onRpcResult(result), new ErrorHandler() {
                // onError is overridden so that each failure reaches onFail with its RpcException.
                @Override
                protected void onError(RpcException e) {
                    onFail.onRpcResult(e);
                }
            }));
    }

    /**
     * login with phone and verify code
     * @param lifecycle the scoped lifecycle
     * @param phoneNum phone number
     * @param verifyCode verify code
     */
    public void login(ScopeContext lifecycle, String phoneNum, String verifyCode, RpcCallback<LoginResult> callback) {
        addDisposable(lifecycle,
            ApiClient.getService(UserApi.class).verifyPhone(phoneNum, verifyCode, CommonParams.build())
            .map(new ApiResultMapper<LoginResult>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(loginResult -> {
                // The order is cache, then callback, then login signal, so subscribers woken by
                // true already find the new user in getCurrentUser().
                currentUser = loginResult.user;
                callback.onRpcResult(loginResult);

                // broadcast login state change signal
                loginStateProcessor.onNext(true);
            },
            new ErrorHandler()));
    }

    /**
     * logout from server
     * @param lifecycle the lifecycle owner
     * @param callback the callback
     */
    public void logout(ScopeContext lifecycle, RpcCallback<Object> callback) {
        addDisposable(lifecycle,
            ApiClient.getService(UserApi.class).logout(CommonParams.build())
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // The callback runs before currentUser and the cookies are cleared, so inside it
                // the session still looks active. The false signal comes last, when isLoggedIn
                // already reports false.
                callback.onRpcResult(result);

                // broadcast logout signal
                currentUser = null;
                CookieManager.clearCookies();
                loginStateProcessor.onNext(false);

            }, new ErrorHandler()));
    }

    /**
     * upload user avatar, and get new avatar url
     */
    public void uploadAvatar(ScopeContext context, String imagePath, RpcCallback<String> callback, RpcCallback<Object> failureCallback) {
        UserApi userApi = ApiClient.getService(UserApi.class);
        // Both callbacks are held here only through weak references. If the caller keeps no strong
        // reference to them, they may be collected before the upload ends, and then no result is
        // delivered.
        WeakReference<RpcCallback<String>> callbackWeakReference = new WeakReference<>(callback);
        WeakReference<RpcCallback<Object>> failureCallbackWeakReference = new WeakReference<>(failureCallback);

        Dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                // A refused or failed policy request reaches failureCallback on the main thread, as
                // the upload's own result does.
                RpcCallback<Object> fail = reason -> AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (failureCallbackWeakReference.get() != null)
                        failureCallback.onRpcResult(reason);
                });
                // The upload path comes from the file content, so identical image bytes always map
                // to the same "/avatar/<md5>.png" path.
                String fileMD5 = Md5Util.md5(new File(imagePath));
                System.out.println("@@@ fileMD5 = " + fileMD5);

                try {
                    ApiResponse<UploadPolicyResult> resp = userApi
                            .getUploadAuth("/avatar/" + fileMD5 + ".png").execute().body();
                    // Only status 200 continues. Any other status, an HTTP error (no body) or an
                    // IOException ends the task with the failure callback.
                    if (resp != null && resp.status == 200) {
                        System.out.println("@@@ upyun result " + resp.status);

                        com.upyun.library.common.UploadEngine.getInstance().formUpload(
                                new File(imagePath), resp.data.policy, resp.data.operator, resp.data.authorization,
                                (isSuccess, message) -> {
                                    System.out.println("@@@ upyun upload result " + message);
                                    // On success the message is parsed as JSON into LinkModel, and
                                    // only its url is passed on.
                                    if (isSuccess) {
                                        if (callbackWeakReference.get() != null)
                                            callbackWeakReference.get().onRpcResult(new Gson().fromJson(message, LinkModel.class).url);
                                    }
                                    else {
                                        if (failureCallbackWeakReference.get() != null)
                                            failureCallback.onRpcResult(message);
                                    }
                                },
                                (progressBytes, totalBytes) -> {

                                });

                    } else {
                        fail.onRpcResult(resp);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    fail.onRpcResult(e);
                }
            }
        });

        // drop the callback references on cancel, so neither callback fires after it
        addCancelHandle(context, new CancelHandle() {
            // This handle keeps its own strong reference to callback until cancel sets it to null.
            RpcCallback<String> mCallback = callback;
            @Override
            public void cancel() {
                mCallback = null;
                callbackWeakReference.clear();
                failureCallbackWeakReference.clear();
            }
        });
    }

    /**
     * register a new user with a name and avatar
     * @param context the lifecycle context
     * @param name user name
     * @param avatar avatar url
     * @param token registration token
     * @param callback the callback
     */
    public void register(ScopeContext context, String name, String avatar, String token, RpcCallback<LoginResult> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).registerUser(name, avatar, token, CommonParams.build())
            .map(new ApiResultMapper<LoginResult>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(loginResult -> {
                currentUser = loginResult.user;
                callback.onRpcResult(loginResult);

                // broadcast login state change signal, as login does
                loginStateProcessor.onNext(true);
            }, new ErrorHandler()));
    }

    /**
     * update user nickname
     * @param context life context
     * @param nickname new nickname
     * @param callback the callback
     */
    public void updateNickname(ScopeContext context, String nickname, RpcCallback<Object> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).updateName(nickname, CommonParams.build())
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // The callback runs before the nickname is stored. currentUser must be non-null
                // here, or a NullPointerException follows after the callback has already run.
                callback.onRpcResult(result);

                // replace current user nickname
                currentUser.name = nickname;
                // broadcast user data to subscribers
                userProcessor.onNext(currentUser);

            }, new ErrorHandler()));
    }

    /**
     * update user avatar
     * @param context the lifecycle context
     * @param avatar the new avatar url
     * @param callback the callback
     */
    public void updateAvatar(ScopeContext context, String avatar, RpcCallback<Object> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).updateAvatar(avatar, CommonParams.build())
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // The cached user is not changed here, and subscribers receive the same
                // currentUser object, which may be null.
                callback.onRpcResult(result);

                // broadcast user data signal
                userProcessor.onNext(currentUser);

            }, new ErrorHandler()));
    }

    public void updateCity(ScopeContext context, String province, String city, RpcCallback<Object> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).updateCity(province, city, CommonParams.build())
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // province and city are not stored on currentUser; the same object is
                // published again unchanged.
                callback.onRpcResult(result);

                // send user update signal to all subscribers
                userProcessor.onNext(currentUser);

            }, new ErrorHandler()));
    }

    /**
     * update the user's sport type
     * @param context the lifecycle context
     * @param type the sport type
     * @param callback the callback
     */
    public void updateType(ScopeContext context, String type, RpcCallback<Object> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).updateType(type, CommonParams.build())
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * fetch inbox messages
     */
    public void fetchMessages(ScopeContext context, long cursor, RpcCallback<MessageListResult> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).getSystemMessages(cursor)
            .map(new ApiResultMapper<MessageListResult>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * Result of fetchHistory. Entries are grouped by the day label of their visit time in
     * first-seen order, and cursor is copied from the server.
     */
    public static class HistoryGroupListResult {
        public long cursor;
        public Map<String, List<HistoryItem>> group = new LinkedHashMap<>();
    }

    /**
     * fetch reading history
     * @param context the lifecycle context
     * @param cursor the pagination cursor
     * @param callback the callback
     */
    public void fetchHistory(ScopeContext context, long cursor, RpcCallback<HistoryGroupListResult> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).getHistory(cursor)
            .map(new ApiResultMapper<HistoryListResult>())
            .map(historyListResult -> {
                HistoryGroupListResult historyGroupListResult = new HistoryGroupListResult();
                historyGroupListResult.cursor = historyListResult.cursor;

                for (HistoryItem item : historyListResult.list) {
                    // This uses the same day key as match grouping. An empty list gives an empty
                    // map with the cursor still set.
                    String key = DateUtils.formatDate(item.visit) + " " + DateUtils.formatWeekday(item.visit);

                    if (historyGroupListResult.group.get(key) == null) {
                        historyGroupListResult.group.put(key, new ArrayList<>());
                    }
                    historyGroupListResult.group.get(key).add(item);
                }

                return historyGroupListResult;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * remove favorites
     * @param context the lifecycle context
     * @param items the items to remove
     * @param callback the callback
     */
    public void removeFavorites(ScopeContext context, List<Highlight> items, RpcCallback<Object> callback) {
        String[] quotedIds = new String[items.size()];
        // This builds JSON-style array text. Targets a and b give ["a", "b"], because
        // Arrays.toString adds the brackets and the ", " separators; an empty list gives [].
        for (int i = 0; i < items.size(); i++) quotedIds[i] = "\"" + items.get(i).target + "\"";
        addDisposable(context,
            ApiClient.getService(UserApi.class).removeFavs(Arrays.toString(quotedIds))
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * delete history items
     * @param context the lifecycle owner
     * @param items the items to delete
     * @param callback the callback
     */
    public void deleteHistoryItems(ScopeContext context, List<Highlight> items, RpcCallback<Object> callback) {
        String[] quotedIds = new String[items.size()];
        // This uses the same array-text encoding as removeFavorites.
        for (int i = 0; i < items.size(); i++) quotedIds[i] = "\"" + items.get(i).target + "\"";
        addDisposable(context,
            ApiClient.getService(UserApi.class).deleteHistory(Arrays.toString(quotedIds))
            .map(new ApiResultMapper<Object>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * get the stats tabs for the current category
     * @param context the lifecycle context
     * @param callback the callback
     */
    public void fetchStatsTabs(ScopeContext context, RpcCallback<TabListResult> callback) {
        // This is the same category lookup as in fetchMatchTabs, so an out-of-range category
        // index throws before the request is made.
        String type = CategoryRepository.categoryTypes[RepoProvider.getRepo(CategoryRepository.class).getCategory()];
        addDisposable(context,
            ApiClient.getService(UserApi.class).getStatsTabs(type)
                .map(new ApiResultMapper<TabListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }

    /**
     * fetch my comments
     * @param context the context
     * @param cursor cursor
     * @param callback the callback
     */
    public void fetchComments(ScopeContext context, long cursor, RpcCallback<MessageCommentListResult> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).getCommentMessages(cursor)
                .map(new ApiResultMapper<MessageCommentListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }
    
    /**
     * fetch reply me messages
     * @param context the context
     * @param cursor cursor
     * @param callback the callback
     */
    public void fetchReplies(ScopeContext context, long cursor, RpcCallback<MessageCommentListResult> callback) {
        addDisposable(context,
            ApiClient.getService(UserApi.class).getCommentMessages(cursor)
                .map(new ApiResultMapper<MessageCommentListResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onRpcResult(result), new ErrorHandler()));
    }
}
