/*
 * Presenter for the user's own area. It exposes a loggedIn flag, seeded from UserRepo and then
 * kept current by a login-state subscription. It also opens routed pages by path: login,
 * favorites, history, and three kinds of messages.
 */
package com.calranix.sports.biz.mine;

import android.databinding.ObservableField;

import com.calranix.sports.framework.Presenter;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.router.Router;

public class MineViewModel extends Presenter {

    public ObservableField<Boolean> loggedIn = new ObservableField<>(false);

    @Override
    protected void onCreate() {
        super.onCreate();
        // Sets the current state first, so the flag is correct before any login-state callback
        // arrives.
        loggedIn.set(RepoProvider.getRepo(UserRepo.class).isLoggedIn());
        // Every later login change reported by UserRepo overwrites loggedIn, so views bound to it
        // update without polling.
        RepoProvider.getRepo(UserRepo.class).subscribeLoginState(getScopeContext(), b -> loggedIn.set(b));
    }

    public void openLogin(){
        Router.build().path("login").open();
    }

    public void openFavorites() { Router.build().path("myFav").open();}

    public void openHistory() {Router.build().path("history").open();}

    public void openCommentMessages() {Router.build().path("messages/comment").open();}

    public void openLikeMessages() {Router.build().path("messages/like").open();}

    public void openSystemMessages() {Router.build().path("messages/system").open();}
}
