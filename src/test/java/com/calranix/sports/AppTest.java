package com.calranix.sports;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.calranix.sports.foundation.network.ApiClient;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.router.Router;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in and MainActivity against it; finds and taps what the user sees. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // the repos live as long as the app's process: each test starts with none
        Field repos = RepoProvider.class.getDeclaredField("repoCache");
        repos.setAccessible(true);
        ((Map<?, ?>) repos.get(null)).clear();
        // so does the router with the route handlers pages register
        Field router = Router.class.getDeclaredField("instance");
        router.setAccessible(true);
        router.set(null, null);
        // and the API clients, each built with the cookie jar of the app that first asked for its URL
        Field clients = ApiClient.class.getDeclaredField("retrofitCache");
        clients.setAccessible(true);
        ((Map<?, ?>) clients.get(null)).clear();
        server = StubServer.start(0);
        System.setProperty("sports.api.base", server.baseUrl());
        System.setProperty("upyun.form.host", server.baseUrl().replaceAll("/$", ""));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopServer() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Runs the main looper until the condition holds (network results arrive on it). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen: " + texts());
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Logs in the stand-in's known user 13800000001 (球迷老王) by phone code, as LoginPage does. */
    protected void logIn() {
        UserRepo repo = RepoProvider.getRepo(UserRepo.class);
        String phone = "13800000001";
        repo.sendVerifyCode(null, phone, r -> { }, e -> { });
        waitUntil(() -> server.lastCode(phone) != null);
        repo.login(null, phone, server.lastCode(phone), r -> { });
        waitUntil(repo::isLoggedIn);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views, in screen order. */
    protected List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View v : shown(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    protected boolean showing(String text) {
        return texts().contains(text);
    }

    /** The shown text view with this text, after waiting for it. */
    protected TextView view(String text) {
        waitUntil(() -> showing(text));
        for (View v : shown(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        throw new AssertionError(text);
    }

    /** Taps the view showing this text, or its nearest clickable parent. */
    protected void tap(String text) {
        tap(view(text));
    }

    protected void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** A pull-down gesture on a list's XRefreshView; the refresh it starts is answered on a later idle. */
    protected void pullDown(View refreshView) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
    }

    /** Scrolls a list to its end, then drags its XRefreshView up and lets go, the load-more gesture. */
    protected void pullUp(View refreshView) {
        for (int i = 0; i < ((ViewGroup) refreshView).getChildCount(); i++) {
            if (((ViewGroup) refreshView).getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) ((ViewGroup) refreshView).getChildAt(i);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                // the scroll shows at the next frame, which the clock may not have reached yet
                waitUntil(() -> !list.canScrollVertically(1));
            }
        }
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -30}, {MotionEvent.ACTION_MOVE, -600}, {MotionEvent.ACTION_UP, -600}}) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], 100, refreshView.getHeight() * 9 / 10 + e[1], 0);
            refreshView.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    private static List<View> shown(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) shown(g.getChildAt(i), out);
        }
        return out;
    }
}
