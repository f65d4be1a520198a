/*
 * UI tests for the home screen's bottom tabs, the shared title bar, request error handling and the
 * sport category popup. Each test taps as a user would, then checks tab selection, drawable
 * resource ids, text colours and tab-strip titles. The helpers read the title bar by child index:
 * two side containers first, then the title text.
 */
package com.calranix.sports.biz;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.foundation.network.ApiClient;
import com.calranix.sports.foundation.network.CookieManager;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.router.Router;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell (tabs, title bars, errors) and the sport category popup. */
public class HomeShellTest extends AppTest {

    @Test
    public void bottomTabsSwitchPagesAndTitleBar() {
        TabLayout tabs = activity.findViewById(R.id.home_table_layout);
        ViewPager pager = activity.findViewById(R.id.home_view_pager);
        // There are four pages. Pages 0 and 1 both show the 24体育 title with a right-side arrow
        // drawable, while the data page's title has none.
        assertEquals(4, tabs.getTabCount());
        assertTitle("24体育", R.drawable.icon_nav_firstmenuarrow_nor);
        assertSelectedTab(tabs, 0);

        tap("数据");
        assertEquals(2, pager.getCurrentItem());
        assertSelectedTab(tabs, 2);
        assertTitle("数据", 0);

        // Changing the page through the pager, not by tapping a tab, must also move the tab
        // selection and the title.
        pager.setCurrentItem(1);
        idle();
        assertSelectedTab(tabs, 1);
        assertTitle("24体育", R.drawable.icon_nav_firstmenuarrow_nor);

        // Logs in first, because the edit and settings icons are checked on the logged-in user
        // page.
        logIn();
        tap("我的");
        assertSelectedTab(tabs, 3);
        // The user page has an empty title and exactly one icon in each side container.
        assertTitle("", 0);
        ImageView edit = (ImageView) side(0).getChildAt(0), settings = (ImageView) side(1).getChildAt(0);
        assertEquals(R.drawable.icon_user_nav_edit, shadowOf(edit.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_user_set, shadowOf(settings.getDrawable()).getCreatedFromResId());
        tap(edit);
        view("个人资料");
        // Back closes the profile page, so the second icon can then be tapped on the user page.
        activity.onBackPressed();
        idle();
        tap((View) side(1).getChildAt(0));
        view("设置");
    }

    @Test
    public void failedRequestToastsServerMessage() {
        // The test server answers this unknown article id with an error message, which must reach
        // a toast.
        Router.create().path("articles/a999").open();
        waitUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unauthorizedClearsSessionWithoutToast() throws Exception {
        logIn();
        String session = CookieManager.getCookieValue(ApiClient.baseUrl, "SESSION");
        // Ends the session on the server directly, using the app's own SESSION cookie. The app
        // still believes it is logged in until its next request is refused.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "v1/user/logout").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", "SESSION=" + session);
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        Router.create().path("articles/a1").open();
        view("更多评论");
        // Tapping favourite sends a request that now gets refused. The refusal must clear the
        // app's login, and the latest toast must not be the login prompt.
        tap((View) waitFor(() -> activity.findViewById(R.id.article_detail_my_fav_ic)));
        UserRepo users = RepoProvider.getRepo(UserRepo.class);
        waitUntil(() -> !users.isLoggedIn());
        assertNotEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryPopupReloadsNewsMatchAndDataTabs() {
        tap("比赛");
        // Waits for the match page's strip to hold the default sport's tabs before switching
        // sport.
        waitUntil(() -> tabTitles(R.id.sports_tt_title_tl).contains("女篮排名"));
        tap("24体育");
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // At first the first entry is in the primary colour and the other two in color_66. The
        // highlight then moves to whichever entry was chosen.
        assertEquals(Arrays.asList(color(R.color.colorPrimary), color(R.color.color_66), color(R.color.color_66)), popupColors(popup));

        // Choosing an entry closes the popup, then both tab strips reload with that sport's
        // leagues.
        tapPopup(popup, "足球");
        assertFalse(popup.isShowing());
        waitUntil(() -> tabTitles(R.id.sports_tt_title_tl).equals(Arrays.asList("推荐", "超联", "冠军杯", "超联积分榜", "冠军杯积分榜")));
        waitUntil(() -> tabTitles(R.id.sports_matchs_title_tl).equals(Arrays.asList("全部", "超联", "冠军杯")));

        tap("24体育");
        assertEquals(Arrays.asList(color(R.color.color_66), color(R.color.colorPrimary), color(R.color.color_66)), popupColors(popup));
        tapPopup(popup, "篮球");
        waitUntil(() -> tabTitles(R.id.sports_tt_title_tl).equals(Arrays.asList("推荐", "职篮", "女篮", "职篮排名", "女篮排名")));
        waitUntil(() -> tabTitles(R.id.sports_matchs_title_tl).equals(Arrays.asList("全部", "职篮", "女篮")));
    }

    /**
     * Treats every popup child as a TextView. Each child whose text matches is clicked, then the
     * main looper runs.
     */
    private void tapPopup(PopupWindow popup, String text) {
        ViewGroup content = (ViewGroup) popup.getContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (text.equals(((TextView) content.getChildAt(i)).getText().toString())) content.getChildAt(i).performClick();
        }
        idle();
    }

    private List<Integer> popupColors(PopupWindow popup) {
        ViewGroup content = (ViewGroup) popup.getContentView();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) out.add(((TextView) content.getChildAt(i)).getCurrentTextColor());
        return out;
    }

    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    /** Titles of every tab strip with this id, in screen order. */
    private List<String> tabTitles(int id) {
        List<String> out = new ArrayList<>();
        collectTabs(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    /**
     * Stops at a matching TabLayout without looking inside it. Visibility is not checked, so
     * strips on pages that are off screen count too.
     */
    private static void collectTabs(View v, int id, List<String> out) {
        if (v instanceof TabLayout && v.getId() == id) {
            TabLayout t = (TabLayout) v;
            for (int i = 0; i < t.getTabCount(); i++) out.add(String.valueOf(t.getTabAt(i).getText()));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /**
     * find runs once more after the wait, so it has to return the same view both times.
     */
    private <T> T waitFor(java.util.function.Supplier<T> find) {
        waitUntil(() -> find.get() != null);
        return find.get();
    }

    /**
     * Fixed at four tabs: for each one, the custom view's icon and name must be selected exactly
     * when its index is the given one.
     */
    private void assertSelectedTab(TabLayout tabs, int selected) {
        for (int i = 0; i < 4; i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            assertEquals(i == selected, custom.findViewById(R.id.home_tab_icon).isSelected());
            assertEquals(i == selected, custom.findViewById(R.id.home_tab_name).isSelected());
        }
    }

    /**
     * Title bar children 0 and 1 are the side icon containers; child 2 is the title text.
     */
    private ViewGroup side(int index) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.framework_title_bar)).getChildAt(index);
    }

    private void assertTitle(String text, int icon) {
        TextView title = (TextView) ((ViewGroup) activity.findViewById(R.id.framework_title_bar)).getChildAt(2);
        assertEquals(text, title.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable. An icon of 0 means none is
        // expected.
        android.graphics.drawable.Drawable d = title.getCompoundDrawables()[2];
        assertEquals(icon, d == null ? 0 : shadowOf(d).getCreatedFromResId());
        // An empty title goes with two side icons in all, and a non-empty title with none.
        assertEquals(text.isEmpty() ? 2 : 0, side(0).getChildCount() + side(1).getChildCount());
    }
}
