/*
 * Holds the fixed map from route keys to the page or router classes that handle them. The static
 * initializer fills the map once when the class loads. Request.Builder.build() reads it through
 * lookup, first with the parsed route and then with the path.
 */
package com.calranix.sports.router;

import com.calranix.sports.MainActivity;
import com.calranix.sports.biz.WebPage;
import com.calranix.sports.biz.route.ArticleRouter;
import com.calranix.sports.biz.route.MatchRouter;
import com.calranix.sports.biz.mine.AboutPage;
import com.calranix.sports.biz.mine.HistoryListPage;
import com.calranix.sports.biz.mine.LikeCommentListPage;
import com.calranix.sports.biz.mine.LoginPage;
import com.calranix.sports.biz.mine.MessageListPage;
import com.calranix.sports.biz.mine.ModifyPhonePage;
import com.calranix.sports.biz.mine.MyFavListPage;
import com.calranix.sports.biz.mine.RegistryPage;
import com.calranix.sports.biz.mine.ReplyCommentListPage;
import com.calranix.sports.biz.mine.SettingPage;
import com.calranix.sports.biz.mine.UserInfoPage;
import com.calranix.sports.biz.toutiao.CommentListPage;
import com.calranix.sports.biz.toutiao.PublishCommentPage;
import com.calranix.sports.biz.toutiao.SecondCommentListPage;

import java.util.HashMap;

class RouteTable {
    /**
     * Keys are matched exactly and case-sensitively, and the map is only written during class
     * initialization.
     */
    private static final HashMap<String, Class<?>> routes = new HashMap<String, Class<?>>();

    static {
        register("matches", MatchRouter.class);
        register("articles", ArticleRouter.class);
        register("about", AboutPage.class);
        register("messages/system", MessageListPage.class);
        register("phone", ModifyPhonePage.class);
        register("login", LoginPage.class);
        register("userInfo", UserInfoPage.class);
        register("registry", RegistryPage.class);
        register("messages/comment", ReplyCommentListPage.class);
        register("messages/like", LikeCommentListPage.class);
        register("myFav", MyFavListPage.class);
        register("history", HistoryListPage.class);
        register("setting", SettingPage.class);
        register("secondComments", SecondCommentListPage.class);
        register("comments", CommentListPage.class);
        register("publishComment", PublishCommentPage.class);
        register("diRouter#webview", WebPage.class);
        // "messages" is a separate key from the "messages/..." entries above; exact matching keeps
        // them from colliding.
        register("messages", MainActivity.class);
    }

    /**
     * A repeated path replaces the class registered before it.
     */
    private static final void register(String path, Class<?> clazz) {
        routes.put(path, clazz);
    }

    /**
     * Returns null for any key with no entry, including a null path.
     */
    static final Class<?> lookup(String path) {
        return routes.get(path);
    }
}
