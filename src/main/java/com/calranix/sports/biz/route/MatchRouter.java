/*
 * Handles "matches" routes: the constructor registers the handler with Router, and handle pushes a
 * match detail page onto the given host. The parsed path is split on "/" and used only when there
 * are exactly two parts. For example, "matches/7" gives ["matches", "7"], and "7" is stored under
 * "matchId". Paths with any other number of parts open nothing. Any exception is printed and
 * swallowed.
 */
package com.calranix.sports.biz.route;

import android.os.Bundle;

import com.calranix.sports.biz.match.MatchDetailPage;
import com.calranix.sports.framework.PageHost;
import com.calranix.sports.router.Request;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.DispatchResult;
import com.calranix.sports.router.RouteHandler;
import com.calranix.sports.router.RouteResult;
import com.calranix.sports.router.annotation.Route;

@Route
public class MatchRouter implements RouteHandler {

    private PageHost navigator;

    public MatchRouter(PageHost navigator) {
        this.navigator = navigator;
        Router.register("matches", this);
    }

    @Override
    public void handle(Request request, DispatchResult dispatchResult) {
        try {
            RouteResult result = RouteResult.parse(request.getPath());
            String[] paths = result.getPath().split("/");
            if (paths.length == 2) {
                Bundle args = new Bundle();
                // MatchDetailPage must read the id back under this key.
                args.putString("matchId", paths[1]);

                MatchDetailPage page = new MatchDetailPage();
                page.restoreArguments(args);
                navigator.pushPage(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
