/*
 * UI tests check the settings page's sport-type choice and its saved value, clearing the cache,
 * the about page, logging out, and the login guard on routes opened through Router. titleIcon taps
 * the title bar's icons: the right one opens settings from the tab.
 */
package com.calranix.sports.biz.mine;

import android.view.View;
import android.view.ViewGroup;

import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.AppInit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, about, log out, login guard. */
public class SettingsTest extends AppTest {

    /**
     * The three types select exclusively. "足球" is stored as "zuqiu" under SettingPage.typeKey and
     * is still selected when settings opens again.
     */
    @Test
    public void sportTypeSelectedSavedAndStillSelectedOnReopen() {
        logIn();
        openSettings();
        assertTrue(view("全部").isSelected());
        tap("足球");
        assertTrue(view("足球").isSelected());
        assertFalse(view("全部").isSelected() || view("篮球").isSelected());
        waitUntil(() -> "zuqiu".equals(AppInit.getString(SettingPage.typeKey, null)));
        activity.onBackPressed();
        view("我的收藏");
        titleIcon(1);
        assertTrue(view("足球").isSelected());
        assertFalse(view("全部").isSelected());
    }

    @Test
    public void clearCacheToastsAndAboutShowsVersion() {
        logIn();
        openSettings();
        tap("清除缓存");
        assertEquals("缓存数据已清除", ShadowToast.getTextOfLatestToast());
        tap("关于");
        view("当前版本: 1.1.0");
        assertTrue(showing("关于"));
    }

    /**
     * Logging out returns to the tab showing "登录/注册". After that, both the settings icon and
     * "我的收藏" lead to the login page.
     */
    @Test
    public void logoutClosesSettingsShowsLoggedOutAndGuardsAgain() {
        logIn();
        openSettings();
        tap("退出登录");
        view("我的收藏");
        assertTrue(showing("登录/注册"));
        assertFalse(showing("球迷老王"));
        titleIcon(1);
        view("获取验证码");
        activity.onBackPressed();
        tap("我的收藏");
        view("获取验证码");
    }

    @Test
    public void guardedRoutesOpenLoginWhenLoggedOutAndThemselvesWhenLoggedIn() {
        // Each pair holds a route path and a text of its page. Logged out, every route shows the
        // login page instead, and "about" opens without login. Logged in, every route opens its
        // own page.
        String[][] guarded = {{"publishComment", "发表评论"}, {"userInfo", "个人资料"}, {"setting", "设置"},
                {"history", "历史"}, {"myFav", "收藏"}, {"messages/system", "系统消息"},
                {"messages/comment", "回复评论"}, {"messages/like", "点赞评论"}};
        for (String[] route : guarded) {
            open(route[0]);
            assertTrue(route[0], showing("获取验证码") && !showing(route[1]));
            activity.onBackPressed();
        }
        open("about");
        view("当前版本: 1.1.0");
        activity.onBackPressed();
        logIn();
        for (String[] route : guarded) {
            open(route[0]);
            assertTrue(route[0], showing(route[1]) && !showing("获取验证码"));
            activity.onBackPressed();
        }
    }

    /**
     * idle lets the route's page open before the caller looks at it.
     */
    private void open(String path) {
        Router.build().path(path).open();
        idle();
    }

    private void openSettings() {
        tap("我的");
        titleIcon(1);
        view("设置");
    }

    /** Taps the title bar's left (0) or right (1) icon. */
    private void titleIcon(int side) {
        View bar = activity.findViewById(R.id.framework_title_bar);
        tap(((ViewGroup) ((ViewGroup) bar).getChildAt(side)).getChildAt(0));
    }
}
