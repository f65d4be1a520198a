/*
 * Handles "articles" routes: the constructor registers the handler with Router, and handle opens
 * an article detail page on the given host. The parsed path is split on "/" and acted on only when
 * it has exactly two parts. For example, "articles/42" gives ["articles", "42"], and "42" becomes
 * the article id. "/articles/42" splits into three parts, so it is ignored. Any exception during
 * parsing or navigation is printed and swallowed.
 */
package com.calranix.sports.biz.route;

import android.os.Bundle;

import com.calranix.sports.biz.toutiao.ArticleDetailPage;
import com.calranix.sports.framework.PageHost;
import com.calranix.sports.router.Request;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.DispatchResult;
import com.calranix.sports.router.RouteHandler;
import com.calranix.sports.router.RouteResult;
import com.calranix.sports.router.annotation.Route;

@Route
public class ArticleRouter implements RouteHandler {

    private PageHost navigator;

    public ArticleRouter(PageHost navigator) {
        this.navigator = navigator;
        Router.register("articles", this);
    }

    @Override
    public void handle(Request request, DispatchResult dispatchResult) {
        try {
            RouteResult result = RouteResult.parse(request.getPath());
            String[] paths = result.getPath().split("/");
            if (paths.length == 2) {
                Bundle args = new Bundle();
                // ArticleDetailPage must read the id back under this exact key.
                args.putString("ArticleDetailPage.Key.ArticleId", paths[1]);

                ArticleDetailPage page = new ArticleDetailPage();
                page.restoreArguments(args);
                navigator.pushPage(page);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
