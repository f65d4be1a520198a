/*
 * UI tests that find the web view actually on screen, walking through pagers so that only their
 * current pages count. They compare the URL it last loaded with test-server pages.
 */
package com.calranix.sports.biz;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.router.Router;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data tab's stats pages and the web page route. */
public class DataAndWebTest extends AppTest {

    @Test
    public void dataTabShowsEachStatsTabsWebPage() {
        tap("数据");
        view("超联积分榜");
        for (String tab : new String[]{"冠军杯积分榜", "职篮排名", "女篮排名"}) assertTrue(showing(tab));
        // The first stats tab loads its page without any tap.
        waitUntil(() -> (server.baseUrl() + "pages/table/chaolian").equals(shownUrl()));

        tap("职篮排名");
        waitUntil(() -> (server.baseUrl() + "pages/table/zhilan").equals(shownUrl()));
    }

    @Test
    public void dataTabsFollowTheCategory() {
        tap("数据");
        view("超联积分榜");
        tap("比赛");
        tap("24体育");
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Picks the popup's third category entry. The data tab must then lose the first sport's
        // tables and show this sport's two.
        tap(popup.findViewById(R.id.news_popup_type_3));
        tap("数据");
        waitUntil(() -> !showing("超联积分榜"));
        assertTrue(showing("职篮排名") && showing("女篮排名"));
        waitUntil(() -> (server.baseUrl() + "pages/table/zhilan").equals(shownUrl()));
    }

    @Test
    public void webviewRouteOpensThePageWithItsTitle() throws Exception {
        String url = server.baseUrl() + "pages/table/nvlan";
        // Both the page URL and the title are URL-encoded into the route's query, so slashes and
        // Chinese characters survive parsing.
        Router.create().path("diRouter://webview?url=" + URLEncoder.encode(url, "UTF-8") + "&title=" + URLEncoder.encode("女篮排名", "UTF-8")).open();
        idle();
        View title = view("女篮排名");
        while (title.getId() != R.id.framework_title_bar) title = (View) title.getParent();
        waitUntil(() -> url.equals(shownUrl()));
    }

    /** The URL loaded by the web view on the current page of every pager around it. */
    private String shownUrl() {
        WebView w = shownWebView(activity.getWindow().getDecorView());
        return w == null ? null : shadowOf(w).getLastLoadedUrl();
    }

    private static WebView shownWebView(View v) {
        // A WebView counts only if current() accepts it. Groups that are not visible are not
        // searched, and the first match in child order wins.
        if (v instanceof WebView && current(v)) return (WebView) v;
        if (!(v instanceof ViewGroup) || v.getVisibility() != View.VISIBLE) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = shownWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * ViewPager keeps each page's index in a private LayoutParams field, read here by reflection.
     * A view counts as current when every ancestor sitting directly in a pager holds that pager's
     * current index; a page at position 1 fails while its pager shows item 2.
     */
    private static boolean current(View v) {
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
                if (c.getParent() instanceof ViewPager && position.getInt(c.getLayoutParams()) != ((ViewPager) c.getParent()).getCurrentItem()) return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
