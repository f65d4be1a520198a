package com.calranix.sports.biz.interceptors;

import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.router.Request;
import com.calranix.sports.router.DispatchResult;
import com.calranix.sports.router.RouteInterceptor;
import com.calranix.sports.router.Router;

public class LoginInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(Request request, DispatchResult result) {
        // A logged-out user is sent to the login page, and returning true stops the original
        // route. Logged-in users pass through with false. The result is never used here.
        if (!RepoProvider.getRepo(UserRepo.class).isLoggedIn()) {
            Router.getInstance().path("login").open();
            return true;
        }
        return false;
    }
}
