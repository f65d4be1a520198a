/*
 * Robolectric tests that open match details and TV programmes from the 比赛 list and check what
 * their tabs show. A very tall screen lets whole lists lay out at once, and native graphics let
 * the stat bars be drawn into bitmaps whose pixels are counted. listRow and openMatch tap their
 * way to a row and then to a detail tab; inView picks the pager page once its scroll has run.
 * Reading goes through shown(), a depth-first walk of visible views only: texts() keeps non-empty
 * TextView texts in that order, find() returns the nth TextView with a given text, and rowOf()
 * climbs from a view to its RecyclerView row. The remaining helpers check drawn bars, icon
 * resources, Glide loads and the HTML the article WebView was given.
 */
package com.calranix.sports.biz.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.router.Router;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Match detail tabs (line-ups, stats, events, news) and the TV programme, reached from 比赛. A tall screen shows whole lists. */
@Config(qualifiers = "w360dp-h1800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchTabsTest extends AppTest {
    /**
     * Colour resource ids resolved in assertBar; in the cases below the side with the larger value
     * draws BLUE and the smaller GREY, and a tie draws BLUE on both sides.
     */
    private static final int BLUE = R.color.color_238CEB, GREY = R.color.color_99;

    @Test
    public void lineupShowsFormationsStartersByPositionAndBench() {
        openMatch("足球", "东港竞技", "南湖流浪者", "阵容");
        View page = detailTab();
        List<String> t = texts(page);
        // The first two texts on the page are the two sides' formations.
        assertEquals(Arrays.asList("阵型: 4-3-3", "阵型: 4-3-3"), t.subList(0, 2));
        // A starter row reads home number, home name, home position, then the away side's
        // position, name and number.
        assertEquals(Arrays.asList("1", "陈阳磊", "门将", "门将", "郑磊", "1"), texts(row(page, "陈阳磊")));
        assertEquals(Arrays.asList("2", "黄洋", "后场", "后场", "林阳", "2"), texts(row(page, "黄洋")));
        assertEquals(Arrays.asList("11", "何翔", "前场", "前场", "张阳军", "11"), texts(row(page, "何翔")));
        // The row holding the first 11 has six texts, so six places after that 11 comes the first
        // text after the row: the bench header.
        assertEquals("替补", t.get(t.indexOf("11") + 6));
        assertEquals(Arrays.asList("12", "何阳凯", "李涛", "12"), texts(row(page, "何阳凯")));
        // The last bench row is the last four texts on the page: number, home name, away name,
        // number.
        assertEquals(Arrays.asList("16", "郭阳航", "郭阳斌", "16"), t.subList(t.size() - 4, t.size()));

        // before kick-off the away side has named seven starters: the home side's last four stand alone
        activity.onBackPressed();
        // The match is opened directly through the router rather than from the list.
        Router.create().path("matches/m6").open();
        tapIn(R.id.page_match_tabs, "阵容");
        waitUntil(() -> texts(detailTab()).size() > 3);
        page = detailTab();
        assertEquals(Arrays.asList("7", "李超杰", "中场", "中场", "谢翔伟", "7"), texts(row(page, "李超杰")));
        // The away side has no starter here, so this row holds only the home side's three texts.
        assertEquals(Arrays.asList("10", "周洋", "前场"), texts(row(page, "周洋")));
        t = texts(page);
        // After 周洋 come 前场 (+1) and the lone row for 11 (+2 to +4), so the bench header sits five
        // places on.
        assertEquals("替补", t.get(t.indexOf("周洋") + 5));
    }

    @Test
    public void basketballLineupHasNoFormationOrPositions() {
        openMatch("篮球", "天津龙骑", "广府虎", "阵容");
        View page = detailTab();
        List<String> t = texts(page);
        // Basketball rows carry neither a formation nor football positions.
        assertFalse(t.toString(), t.stream().anyMatch(s -> s.startsWith("阵型") || s.equals("门将") || s.equals("中场")));
        assertEquals(Arrays.asList("1", "高峰明", "周涛", "1"), texts(row(page, "高峰明")));
        assertEquals(Arrays.asList("6", "郑航", "唐辉凯", "6"), texts(row(page, "郑航")));
        // The bench header falls between starter 高峰明 and substitute 郑航.
        assertTrue(t.indexOf("替补") > t.indexOf("高峰明") && t.indexOf("替补") < t.indexOf("郑航"));
    }

    @Test
    public void footballStatsShowGroupRowsWithValuesAndBars() {
        openMatch("足球", "东港竞技", "南湖流浪者", "统计");
        View page = detailTab();
        List<String> t = texts(page);
        // The page opens with the group header 进攻; each stat row then gives its name, the home
        // value and the away value.
        assertEquals(Arrays.asList("进攻", "射门", "12", "10", "射正", "1", "3"), t.subList(0, 7));
        assertTrue(t.toString(), t.indexOf("综合") > t.indexOf("越位") && t.indexOf("控球率") > t.indexOf("综合"));
        // Shares are each value over the row total: 12 and 10 give 12/22 and 10/22, and the larger
        // home side is drawn BLUE.
        assertBars(row(page, "射门"), BLUE, 12 / 22f, GREY, 10 / 22f);
        assertBars(row(page, "射正"), GREY, 1 / 4f, BLUE, 3 / 4f);
    }

    @Test
    public void statBarsReadPercentValuesAndColourATieBlueOnBothSides() {
        openMatch("足球", "东港竞技", "南湖流浪者", "统计");
        View page = detailTab();
        assertEquals(Arrays.asList("控球率", "37%", "63%"), texts(row(page, "控球率")));
        // Percent texts are read as shares: 37% and 63% give .37 and .63.
        assertBars(row(page, "控球率"), GREY, .37f, BLUE, .63f);
        assertEquals(Arrays.asList("越位", "2", "2"), texts(row(page, "越位")));
        // Equal values of 2 and 2 split the bar .5 and .5, both drawn BLUE.
        assertBars(row(page, "越位"), BLUE, .5f, BLUE, .5f);
    }

    @Test
    public void basketballStatsShowPeriodScoresPlayerTablesAndTeamBars() {
        openMatch("篮球", "天津龙骑", "广府虎", "统计");
        View page = detailTab();
        List<String> t = texts(page);
        assertTrue(t.toString(), t.indexOf("分节比分") < t.indexOf("球员统计") && t.indexOf("球员统计") < t.indexOf("球队统计"));
        List<TableFixHeaders> tables = tables(page);
        // One table for period scores, then one player table per team.
        assertEquals(3, tables.size());
        assertEquals(Arrays.asList("", "第1节", "第2节", "第3节", "总分"), tableRow(tables.get(0), "第1节"));
        assertEquals(Arrays.asList("天津龙骑", "22", "18", "16", "56"), tableRow(tables.get(0), "22"));
        assertEquals(Arrays.asList("广府虎", "23", "21", "17", "61"), tableRow(tables.get(0), "23"));
        assertEquals(Arrays.asList("天津龙骑", "得分", "篮板", "助攻", "抢断", "盖帽"), tableRow(tables.get(1), "篮板"));
        assertEquals("高峰明", tableRow(tables.get(1), "高峰明").get(0));
        assertEquals(Arrays.asList("广府虎", "得分", "篮板", "助攻", "抢断", "盖帽"), tableRow(tables.get(2), "篮板"));
        // Each player line has a name cell and five stat cells.
        assertEquals(6, tableRow(tables.get(2), "周涛").size());
        assertEquals(Arrays.asList("天津龙骑", "广府虎"), texts((View) page.findViewById(R.id.item_team_title_home_tv).getParent()));
        // nth = 2 selects the third visible 得分; the two before it are in the header lines of the
        // two player tables.
        assertEquals(Arrays.asList("得分", "56", "61"), texts(rowOf(find(page, "得分", 2))));
        // 56 + 61 = 117, so the bars fill 56/117 and 61/117, with the larger away side drawn BLUE.
        assertBars(rowOf(find(page, "得分", 2)), GREY, 56 / 117f, BLUE, 61 / 117f);
    }

    @Test
    public void eventsShowHighlightCardToggleAndTimelineBySide() {
        tap(listRow("足球", "云山体育", "星河联"));
        tapIn(R.id.page_match_tabs, "赛况");
        View page = detailTab();
        // The events tab fills after it is shown, so this waits for its 事件 header.
        waitUntil(() -> texts(page).contains("事件"));
        List<String> t = texts(page);
        assertEquals(Arrays.asList("集锦", "星河联门将：末轮对北城联只求胜利", "冠军杯：云山体育3比2险胜星河联",
                "视频：冠军杯小组赛第5轮全进球", "更多1条集锦", "事件"), t.subList(0, 6));
        assertEquals(R.id.item_hightlight_text_tv, find(page, "星河联门将：末轮对北城联只求胜利").getId());
        // Waits for Glide to finish loading the highlight card's background image.
        waitUntil(() -> loaded(((ImageView) page.findViewById(R.id.item_highlight_bg_iv)).getDrawable()));
        tap(find(page, "更多1条集锦"));
        // Expanding adds the fourth highlight, which moves the toggle to index 5 and changes it to
        // 收起.
        assertEquals("收起", texts(page).get(5));
        tap(find(page, "收起"));
        assertEquals("更多1条集锦", texts(page).get(4));

        View home = row(page, "进球 陈洋");
        // A home event lists its texts before the minute, while an away event starts with the
        // minute.
        assertEquals(Arrays.asList("进球 陈洋", "助攻 郑洋", "15'"), texts(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.item_timeline_home_container).getVisibility());
        // The unused side is INVISIBLE, not GONE, so it still takes its space.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.item_timeline_away_container).getVisibility());
        assertIcon(home.findViewById(R.id.item_timeline_home_image1), R.drawable.icon_matchdetail_compesitu_event_goal);
        assertIcon(home.findViewById(R.id.item_timeline_home_image2), R.drawable.icon_matchdetail_compesitu_event_assists);
        View away = row(page, "进球 徐晨勇");
        assertEquals(Arrays.asList("10'", "进球 徐晨勇", "助攻 胡伟宇"), texts(away));
        assertEquals(View.INVISIBLE, away.findViewById(R.id.item_timeline_home_container).getVisibility());
        assertEquals(View.VISIBLE, away.findViewById(R.id.item_timeline_away_container).getVisibility());
        assertIcon(away.findViewById(R.id.item_timeline_away_image1), R.drawable.icon_matchdetail_compesitu_event_goal);
        // An event with no second text hides that text with GONE.
        assertEquals(View.GONE, row(page, "黄牌 孙强").findViewById(R.id.item_timeline_home_text2).getVisibility());

        tap(find(page, "冠军杯：云山体育3比2险胜星河联"));
        assertTrue(articleHtml().contains("冠军杯：云山体育3比2险胜星河联"));
    }

    @Test
    public void matchNewsListsTheFeedAndATapOpensTheArticle() {
        openMatch("足球", "东港竞技", "南湖流浪者", "新闻");
        View page = detailTab();
        waitUntil(() -> texts(page).size() > 3);
        List<String> t = texts(page);
        // The first item shows a title, a summary and its heat text.
        assertEquals(Arrays.asList("北城联2比1逆转东港竞技 继续领跑超联", "北城联下半场连入两球，领先优势扩大到6分", "5210热度"), t.subList(0, 3));
        // This item has no summary, so its row holds only a title and heat.
        assertEquals(Arrays.asList("西岭城主帅：主场迎战北城联全力争胜", "1830热度"), texts(row(page, "1830热度")));
        View video = row(page, "视频：江州队2比0海川FC全场集锦");
        // Only video items show the play icon.
        assertEquals(View.VISIBLE, video.findViewById(R.id.sports_new_play_icon).getVisibility());
        assertEquals(View.GONE, row(page, "5210热度").findViewById(R.id.sports_new_play_icon).getVisibility());
        tap(find(page, "超联第20轮前瞻：榜首之争一触即发"));
        assertTrue(articleHtml().contains("超联第20轮前瞻：榜首之争一触即发"));
    }

    @Test
    public void tvRowOpensItsDetailWithCoverTimeTitleAndLiveSources() {
        tap(listRow("节目", "体育新闻", "未开始"));
        ImageView cover = activity.findViewById(R.id.tv_detail_icon_iv);
        waitUntil(() -> loaded(cover.getDrawable()));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("体育新闻", "每日赛事速递", "观看直播")));
        // The detail shows the start time as MM月dd日 HH:mm.
        assertTrue(((TextView) activity.findViewById(R.id.tv_detail_time_tv)).getText().toString().matches("\\d\\d月\\d\\d日 18:00"));
        tap("观看直播");
        List<String> t = texts();
        // The sheet lists each source with its texts; the second source has two tags, and 取消
        // closes the list.
        assertEquals(Arrays.asList("体育高清", "解说: 陈川", "免费", "足球频道", "解说: 韩默", "网络直播", "免费", "取消"),
                t.subList(t.indexOf("体育高清"), t.size()));
        tap("足球频道");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // A tapped source starts an ACTION_VIEW intent for its live page on the test server.
        assertEquals(server.baseUrl() + "pages/live/t3", started.getData().toString());
    }

    @Test
    public void endedTvProgrammeShowsEndedAndOffersNoSources() {
        tap(listRow("节目", "篮球公园", "已结束"));
        view("职篮本周最佳阵容");
        tap(view("已结束"));
        // Tapping an ended programme's status opens no source sheet, so no 取消 appears anywhere in
        // the window.
        assertNull(find(activity.getWindow().getDecorView(), "取消"));
    }

    /** 比赛 tab, the sport's match list, the row of these teams, then the detail tab. */
    private void openMatch(String sport, String home, String away, String tab) {
        tap(listRow(sport, home, away));
        tapIn(R.id.page_match_tabs, tab);
        // A detail tab counts as loaded once it shows more than three texts.
        waitUntil(() -> texts(detailTab()).size() > 3);
    }

    /** The row showing both texts in the sport's list, pulling down for earlier days if it is not among the first. */
    private View listRow(String sport, String a, String b) {
        tap("比赛");
        tapIn(R.id.sports_matchs_title_tl, sport);
        View list = matchList();
        waitUntil(() -> texts(list).size() > 5);
        // Team names can sit in rows of earlier days that the first load does not reach.
        if (row(list, a, b) == null) pullDown(list);
        waitUntil(() -> row(list, a, b) != null);
        return row(list, a, b);
    }

    private void tapIn(int id, String text) {
        // Waits for the container and the text together, since both can appear after the tap that
        // led here.
        waitUntil(() -> activity.findViewById(id) != null && find(activity.findViewById(id), text) != null);
        tap(find(activity.findViewById(id), text));
    }

    private View matchList() {
        return inView(R.id.sports_matchs_container_vp);
    }

    private View detailTab() {
        return inView(R.id.page_match_view_pager);
    }

    /** The page of this pager in view once its swipe has run. */
    private View inView(int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        // Advancing the looper lets the pager's scroll run, and computeScroll settles scrollX
        // before pages are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page in view is the child whose left edge equals scrollX; a zero width rules out
            // pages not yet laid out.
            if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) return child;
        }
        throw new AssertionError("no page in view");
    }

    private static TextView find(View root, String text) {
        return find(root, text, 0);
    }

    private static TextView find(View root, String text, int nth) {
        for (View v : shown(root, new ArrayList<>())) {
            // The && short-circuit makes nth count down only on matching texts, so nth = 0 returns
            // the first match and nth = 2 the third.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && nth-- == 0) return (TextView) v;
        }
        return null;
    }

    /** The list row showing text a and text b. */
    private static View row(View root, String a, String b) {
        // Tries each occurrence of a in turn, since one team name appears in several rows; returns
        // null when none of those rows also shows b.
        for (int n = 0; find(root, a, n) != null; n++) {
            View row = rowOf(find(root, a, n));
            if (find(row, b) != null) return row;
        }
        return null;
    }

    private static View row(View root, String text) {
        // A missing text fails with that text as the message.
        assertNotNull(text, find(root, text));
        return rowOf(find(root, text));
    }

    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static List<TableFixHeaders> tables(View root) {
        List<TableFixHeaders> out = new ArrayList<>();
        for (View v : shown(root, new ArrayList<>())) if (v instanceof TableFixHeaders) out.add((TableFixHeaders) v);
        return out;
    }

    /** Texts of the table's cells on the line of the cell showing this text, left to right. */
    private static List<String> tableRow(ViewGroup table, String text) {
        View cell = find(table, text);
        while (cell.getParent() != table) cell = (View) cell.getParent();
        List<View> line = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Cells on one line share a top edge; sorting by left then orders them as they appear.
            if (table.getChildAt(i).getTop() == cell.getTop()) line.add(table.getChildAt(i));
        }
        line.sort(Comparator.comparingInt(View::getLeft));
        List<String> out = new ArrayList<>();
        // Each cell's text sits in its android.R.id.text1 view; the empty corner cell gives an
        // empty string.
        for (View v : line) out.add(((TextView) v.findViewById(android.R.id.text1)).getText().toString());
        return out;
    }

    /** Each bar, drawn, fills its share of its width in its colour: home from the left, away from the right. */
    private void assertBars(View row, int homeColour, float homeShare, int awayColour, float awayShare) {
        // Advances the main looper so the bars are drawn at their final fill before pixels are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertBar(row.findViewById(R.id.item_stats_home_progress), homeColour, homeShare, false);
        assertBar(row.findViewById(R.id.item_stats_away_progress), awayColour, awayShare, true);
    }

    private void assertBar(View bar, int colourRes, float share, boolean fromRight) {
        Bitmap b = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(b));
        // The resource colour is forced opaque with 0xff000000 and compared pixel by pixel along
        // the bar's middle row.
        int colour = ContextCompat.getColor(activity, colourRes) | 0xff000000, y = b.getHeight() / 2, n = 0;
        for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) == colour) n++;
        // The fill share may differ from the expected share by up to 0.04 of the width: a 200 px
        // bar at 12/22 expects about 109 matching pixels, give or take 8.
        assertEquals(share, n / (float) b.getWidth(), 0.04f);
        // Checks the pixel near the edge the bar grows from: x = 1 for home, width − 2 for away.
        assertEquals(colour, b.getPixel(fromRight ? b.getWidth() - 2 : 1, y));
    }

    private static void assertIcon(View icon, int drawable) {
        // Compares the resource id that Robolectric records for the drawable actually set on the
        // ImageView.
        assertEquals(drawable, shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId());
    }

    private static boolean loaded(Drawable d) {
        // A crossfade wraps the result in a TransitionDrawable whose layer 1 is the loaded image;
        // only a GlideBitmapDrawable counts as loaded.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        return d instanceof GlideBitmapDrawable;
    }

    /** The HTML the article page shows, once it is on top. */
    private String articleHtml() {
        waitUntil(() -> {
            WebView w = activity.findViewById(R.id.article_detail_webview);
            // The page counts as ready only when the WebView is in the activity, shown, and has
            // had HTML passed to loadDataWithBaseURL.
            return w != null && w.isShown() && shadowOf(w).getLastLoadDataWithBaseURL() != null;
        });
        return shadowOf((WebView) activity.findViewById(R.id.article_detail_webview)).getLastLoadDataWithBaseURL().data;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : shown(root, new ArrayList<>())) {
            // Empty texts are skipped here, while find() can still match them.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static List<View> shown(View v, List<View> out) {
        // A view that is not VISIBLE is dropped together with all its children; the rest are added
        // parent first.
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
