/*
 * Drives the news screen under Robolectric and checks what it shows against the JSON the test
 * server returns for the same requests. Each test reads its expected data with api() and compares
 * it with views found by walking the window's view tree. rows() turns the feed list into strings
 * ("banner", "match" or a feed title) so that whole lists compare with one assertEquals. shown()
 * and collect() find views by id, looking only under visible ancestors, and html() reads the
 * markup last loaded into the article WebView. pull() and loadAll() send touch drags to the list's
 * XRefreshView parent to refresh it or page it.
 */
package com.calranix.sports.biz.toutiao;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News tabs, feed list, opening items, article, links in it, favourite. A tall screen shows whole lists. */
@Config(qualifiers = "h4000dp")
public class NewsTest extends AppTest {

    @Test
    public void newsTabsHoldTheirFeedLists() {
        // An always-true check makes shown() return the last visible TabLayout with this id.
        TabLayout tabs = shown(R.id.sports_tt_title_tl, v -> true);
        // The loop below reads exactly four tabs, so the bar must reach that count first; before
        // that, getTabAt returns null for a missing index.
        waitUntil(() -> tabs.getTabCount() == 4);
        for (int i = 0; i < 4; i++) {
            // The tab's "name" picks its feed endpoint, and "home" says whether the feed is led by
            // the banner and match rows.
            JsonObject tab = api("feeds/tabs?type=all").getAsJsonArray("list").get(i).getAsJsonObject();
            assertEquals(title(tab), String.valueOf(tabs.getTabAt(i).getText()));
            tabs.getTabAt(i).select();
            // Expected rows: on the home tab, "banner" and "match" come before the first page's
            // titles, e.g. ["banner", "match", "T1", "T2"]; any other tab has only the titles.
            List<String> feed = concat(tab.get("home").getAsBoolean() ? Arrays.asList("banner", "match") : new ArrayList<>(),
                    titles(api("feeds/tabs/" + tab.get("name").getAsString() + "?type=all&cursor=0")));
            // lists() returns every list with this id under visible ancestors, so a match in any
            // of them passes, not only in the one on screen.
            waitUntil(() -> lists().stream().anyMatch(l -> rows(l).equals(feed)));
        }
    }

    @Test
    public void feedListPullsDownAndLoadsMoreToTheEnd() {
        List<String> first = titles(api("feeds/tabs/home?type=all&cursor=0"));
        waitUntil(() -> rows().equals(concat(Arrays.asList("banner", "match"), first)));

        // A negative dy drags up and must append one more page: with 10 titles per page, 2 + 2 *
        // 10 = 22 rows.
        pull(-400);
        waitUntil(() -> rows().size() == 2 + 2 * first.size());
        // Dragging down refreshes, and the list must fall back to the lead rows and the first page
        // only.
        pull(400);
        waitUntil(() -> rows().equals(concat(Arrays.asList("banner", "match"), first)));

        loadAll();
        List<String> all = new ArrayList<>();
        // Follows the server's paging: each response's "cursor" asks for the next page, and a page
        // with an empty "list" ends the walk.
        for (JsonObject page = api("feeds/tabs/home?type=all&cursor=0"); page.getAsJsonArray("list").size() > 0;
             page = api("feeds/tabs/home?type=all&cursor=" + page.get("cursor").getAsLong())) {
            all.addAll(titles(page));
        }
        assertEquals(concat(Arrays.asList("banner", "match"), all), rows());
    }

    @Test
    public void feedRowsShowTheirItems() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject page = api("feeds/tabs/home?type=all&cursor=0"); page.getAsJsonArray("list").size() > 0;
             page = api("feeds/tabs/home?type=all&cursor=" + page.get("cursor").getAsLong())) {
            for (JsonElement e : page.getAsJsonArray("list")) items.add(e.getAsJsonObject());
        }
        // Waits for the first page before paging, so that loadAll() starts from a non-empty list.
        waitUntil(() -> rows().size() > 2);
        loadAll();
        // Two lead rows plus one row for each item of every page.
        assertEquals(2 + items.size(), rows().size());
        RecyclerView list = list();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i);
            // Item i sits at adapter position i + 2, after the banner and match rows.
            View row = list.getLayoutManager().findViewByPosition(2 + i);
            assertEquals(title(item), text(row, R.id.sports_item_feed_title));
            // text() gives null for a hidden view, so an item with no "description" must leave its
            // content view hidden.
            assertEquals(item.has("description") ? item.get("description").getAsString() : null, text(row, R.id.sports_item_feed_content));
            // Heat is shown as the number followed by 热度, e.g. heat 1200 gives "1200热度".
            assertEquals(item.get("heat").getAsLong() + "热度", text(row, R.id.sports_item_feed_hot));
            // The play icon must be shown exactly when the category is "video".
            assertEquals(item.get("category").getAsString().equals("video"), row.findViewById(R.id.sports_new_play_icon).isShown());
            // The pinned marker is checked by a substring search of the serialised "attrs" JSON,
            // so any "top" inside it counts.
            assertEquals(item.get("attrs").toString().contains("top") ? "置顶" : null, text(row, R.id.sports_item_feed_set_top));
        }
        // Makes sure at least one pinned item exists, so that the marker check above was really
        // exercised.
        assertTrue(texts().contains("置顶"));
        // The first item's image arrives later than its text, so this waits for a drawable instead
        // of asserting at once.
        waitUntil(() -> ((ImageView) list.getLayoutManager().findViewByPosition(2).findViewById(R.id.sports_item_feed_image)).getDrawable() != null);
    }

    @Test
    public void openingItemsShowsTheirPages() {
        String first = titles(api("feeds/tabs/home?type=all&cursor=0")).get(0);
        waitUntil(() -> rows().size() > 2);
        // Position 2 is the first feed item, just below the banner and match rows.
        tap(list().getLayoutManager().findViewByPosition(2));
        // The opened article must load markup that contains the item's title.
        waitUntil(() -> html().contains(first));
        activity.onBackPressed();
        idle();

        // Position 0 of the home list is the banner ViewPager.
        ViewPager banner = (ViewPager) list().getLayoutManager().findViewByPosition(0);
        String bannerTitle = text(banner.getChildAt(0), R.id.sports_banner_title);
        tap(banner.getChildAt(0));
        waitUntil(() -> html().contains(bannerTitle));
        // With the banner's article open, the last visible feed-title view is taken, which is an
        // item from the article page's list.
        String recommended = ((TextView) shown(R.id.sports_item_feed_title, v -> true)).getText().toString();
        tap(recommended);
        waitUntil(() -> html().contains(recommended));
        // Two backs close the recommended article and then the banner's article.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();

        // Position 1 is the match row; its first card is item_match_two_1.
        View card = list().getLayoutManager().findViewByPosition(1).findViewById(R.id.item_match_two_1);
        String home = text(card, R.id.item_match_home_name_tv);
        tap(card);
        TabLayout detailTabs = shown(R.id.page_match_tabs, v -> true);
        // The match page is ready once its tab bar has tabs and the home team's name is shown.
        waitUntil(() -> detailTabs.getTabCount() > 0 && showing(home));
    }

    @Test
    public void articleShowsBodyCommentsAndRecommendations() {
        JsonObject detail = api("articles/a1");
        JsonObject article = detail.getAsJsonObject("article");
        // Opens the article through the router by path, not by tapping the feed.
        Router.create().path("articles/a1").open();
        // Waits for the 推荐阅读 header as the sign that the page has finished building.
        waitUntil(() -> showing("推荐阅读"));
        String html = html();
        assertTrue(html.contains(article.get("title").getAsString()));
        assertTrue(html.contains("来源:" + article.get("source").getAsString()));
        // The date must appear exactly as DateUtils.formatTime renders the article's "time".
        assertTrue(html.contains(DateUtils.formatTime(article.get("time").getAsLong())));
        for (JsonElement c : article.getAsJsonArray("content")) {
            assertTrue(html.contains(c.getAsJsonObject().get("content").getAsString()));
        }
        for (JsonElement t : article.getAsJsonArray("tags")) {
            assertTrue(html.contains(t.getAsJsonObject().get("title").getAsString()));
        }
        String count = article.get("commentCount").getAsString();
        List<String> texts = texts();
        assertTrue(texts.contains(count + "评论"));
        assertEquals(count, ((TextView) shown(R.id.comment_badge_count, v -> true)).getText().toString());
        // indexOf gives -1 for a missing header, so this chain needs all three headers present and
        // in the order hot, more, recommend.
        int hot = texts.indexOf("热门评论"), more = texts.indexOf("更多评论"), recommend = texts.indexOf("推荐阅读");
        assertTrue(hot >= 0 && hot < more && more < recommend);
        // Each hot comment's text must sit between the 热门评论 and 更多评论 headers.
        for (JsonElement c : detail.getAsJsonArray("comments")) {
            int at = texts.indexOf(c.getAsJsonObject().get("text").getAsString());
            assertTrue(hot < at && at < more);
        }
        // Each recommended title must come after the 推荐阅读 header.
        for (JsonElement r : detail.getAsJsonArray("recommends")) {
            assertTrue(texts.indexOf(title(r.getAsJsonObject())) > recommend);
        }
    }

    @Test
    public void articleWithoutHotCommentsShowsNoHotSection() {
        // A guard on the data: a2 must have no hot comments, or the checks below prove nothing.
        assertEquals(0, api("articles/a2").getAsJsonArray("comments").size());
        Router.create().path("articles/a2").open();
        waitUntil(() -> showing("推荐阅读"));
        assertFalse(showing("热门评论"));
        assertFalse(showing("更多评论"));
    }

    @Test
    public void linksInArticleOpenAppPagesOrLoadInTheWebView() {
        Router.create().path("articles/a1").open();
        waitUntil(() -> showing("推荐阅读"));
        WebView web = shown(R.id.article_detail_webview, v -> true);
        String page = server.baseUrl() + "pages/table/chaolian";
        // A full URL on the test server is not overridden (false), so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));

        String a3 = api("articles/a3").getAsJsonObject("article").get("title").getAsString();
        // A bare app path is intercepted (true) and opens the app's article page, whose markup
        // then holds a3's title.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "articles/a3"));
        waitUntil(() -> html().contains(a3));
    }

    @Test
    public void favouriteNeedsLoginThenTogglesTheArticleInFavourites() {
        Router.create().path("articles/a3").open();
        waitUntil(() -> showing("推荐阅读"));
        tap(shown(R.id.article_detail_my_fav_ic, v -> true));
        // Without a login, tapping the star only shows this toast.
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        // The login/register text must be shown; the two backs then close it and the article.
        view("登录/注册");
        activity.onBackPressed();
        activity.onBackPressed();
        idle();

        logIn();
        String title = api("articles/a3").getAsJsonObject("article").get("title").getAsString();
        // Two passes: the first expects the star off and adds the article, the second expects it
        // on and removes it, undoing the first.
        for (boolean fav : new boolean[]{true, false}) {
            Router.create().path("articles/a3").open();
            waitUntil(() -> showing("推荐阅读"));
            ImageView star = shown(R.id.article_detail_my_fav_ic, v -> true);
            // getCreatedFromResId tells which resource the star shows: collect_nor before it is
            // added, collect_pre once it is a favourite.
            assertEquals(fav ? R.drawable.icon_newsdetail_tabbar_collect_nor : R.drawable.icon_newsdetail_tabbar_collect_pre,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
            tap(star);
            waitUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId()
                    == (fav ? R.drawable.icon_newsdetail_tabbar_collect_pre : R.drawable.icon_newsdetail_tabbar_collect_nor));
            activity.onBackPressed();
            idle();
            // Goes through the 我的 tab to the favourites list to check that the change is stored.
            tap("我的");
            tap("我的收藏");
            view("收藏");
            if (fav) view(title);
            else waitUntil(() -> !showing(title));
            activity.onBackPressed();
            // Goes back to the 头条 tab so the next pass starts from the news screen.
            tap("头条");
        }
    }

    private String html() {
        // Waits for an article WebView that has been given markup with loadDataWithBaseURL and
        // returns that markup; pages loaded by URL are not seen here.
        WebView web = shown(R.id.article_detail_webview, v -> shadowOf(v).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Drags the shown feed list down (dy > 0) or up, as a finger does. */
    private void pull(float dy) {
        // Touches go to the list's XRefreshView parent, which handles the drags.
        XRefreshView xrv = (XRefreshView) list().getParent();
        // All events share one down time; each move is 10 ms after the last, and the up comes at
        // 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = xrv.getWidth() / 2f, y = xrv.getHeight() / 2f;
        xrv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of dy each, e.g. dy = -400 moves the finger 40 px up per step from
        // the centre.
        for (int i = 1; i <= 10; i++) {
            xrv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        xrv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Pulls the list up until a pull loads nothing more. */
    private void loadAll() {
        // Stops when a pull adds no rows; n starts at 0, so an empty list is never pulled.
        for (int n = 0; n != rows().size(); ) {
            n = rows().size();
            pull(-400);
            // Each pull must finish loading before the next count is taken.
            waitUntil(() -> !showing("正在加载..."));
        }
    }

    private List<RecyclerView> lists() {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.sports_news_list_rv, v -> true, found);
        List<RecyclerView> out = new ArrayList<>();
        for (View v : found) out.add((RecyclerView) v);
        return out;
    }

    /** The feed list on screen. */
    private RecyclerView list() {
        // Only a list with some part on screen counts, and shown() takes the last of those.
        return shown(R.id.sports_news_list_rv, v -> v.getGlobalVisibleRect(new Rect()));
    }

    /** The rows of the feed list on screen: "banner", "match" or the feed title. */
    private List<String> rows() {
        return rows(list());
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Stops one item short of getItemCount(), so the adapter's final item is never listed.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            // A row that is not laid out adds "?", so a gap makes any comparison fail; a row that
            // fits no kind adds nothing.
            if (row == null) out.add("?");
            else if (row instanceof ViewPager) out.add("banner");
            else if (row.findViewById(R.id.item_news_match_two) != null) out.add("match");
            else if (row.findViewById(R.id.sports_item_feed_title) != null) out.add(text(row, R.id.sports_item_feed_title));
        }
        return out;
    }

    /** The text of a shown view by id inside row, or null when hidden. */
    private static String text(View row, int id) {
        TextView v = row.findViewById(id);
        // isShown() also needs every ancestor to be visible, so a view inside a hidden container
        // also gives null.
        return v.isShown() ? v.getText().toString() : null;
    }

    /** The last shown view with this id that passes the check, after waiting for it. */
    @SuppressWarnings("unchecked")
    private <T extends View> T shown(int id, Predicate<T> ok) {
        List<View> found = new ArrayList<>();
        waitUntil(() -> {
            // found is refilled on every poll, so it holds only the latest scan.
            found.clear();
            collect(activity.getWindow().getDecorView(), id, ok, found);
            return !found.isEmpty();
        });
        // Returns the last match in depth-first order.
        return (T) found.get(found.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View v, int id, Predicate<T> ok, List<View> out) {
        // A view that is not VISIBLE is skipped along with all of its children, so nothing under
        // an INVISIBLE or GONE container is returned.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && ok.test((T) v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, ok, out);
        }
    }

    /** The stand-in's "data" for a GET of v1/path. */
    private JsonObject api(String path) {
        // Fetches v1/<path> from server.baseUrl() as UTF-8 and returns only its "data" object.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "v1/" + path).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            // A network or parse failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static String title(JsonObject item) {
        return item.get("title").getAsString();
    }

    /**
     * Titles come in the order of the page's "list".
     */
    private static List<String> titles(JsonObject page) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("list")) out.add(title(e.getAsJsonObject()));
        return out;
    }

    private static List<String> concat(List<String> a, List<String> b) {
        // Builds a new list, leaving both inputs unchanged.
        List<String> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }
}
