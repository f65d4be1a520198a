/*
 * UI tests for a match's detail page, opened by tapping a list row or a news card, or by routing
 * to matches/<id>. They check the header's texts, logos, score state and background picture, the
 * live-source dialog and the browser intent it starts, the server-driven detail tabs and the
 * analysis sections. Table helpers rebuild rows from TableFixHeaders cells by their on-screen
 * position. Helpers shared with the match-list tests turn views into text.
 */
package com.calranix.sports.biz.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.router.Router;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calranix.sports.biz.match.MatchListTest.list;
import static com.calranix.sports.biz.match.MatchListTest.rows;
import static com.calranix.sports.biz.match.MatchListTest.shownPage;
import static com.calranix.sports.biz.match.MatchListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Match detail header, live sources, detail tabs, analysis. */
public class MatchDetailTest extends AppTest {

    @Test
    public void rowOpensDetailHeaderAndBackReturns() {
        tap("比赛");
        // The list loads asynchronously, so the test waits for a row whose text contains the team
        // name followed by " 1 ".
        waitUntil(() -> row(list(activity), "东港竞技 1 ") >= 0);
        RecyclerView list = list(activity);
        int row = row(list, "东港竞技 1 ");
        // the list's own jump to the nearest upcoming day comes 500 ms after it loads
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Scrolls first so the row has a bound view holder; findViewHolderForAdapterPosition
        // returns null for rows off screen.
        list.scrollToPosition(row);
        idle();
        tap(list.findViewHolderForAdapterPosition(row).itemView);

        waitUntil(() -> showing("观看直播"));
        // The header title is a date and time followed by the league and round, here "超联 第20轮".
        assertTrue(header(R.id.martch_header_title_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 超联 第20轮"));
        assertEquals(Arrays.asList("东港竞技", "1", "0", "南湖流浪者"), Arrays.asList(header(R.id.match_header_home_name_tv),
                header(R.id.match_header_home_score_tv), header(R.id.match_header_away_score_tv), header(R.id.match_header_away_name_tv)));
        // Logos load asynchronously, so the test waits until both ImageViews have a drawable.
        waitUntil(() -> logo(R.id.match_header_home_icon_iv) && logo(R.id.match_header_away_icon_iv));

        tap(activity.findViewById(R.id.page_match_header).findViewById(R.id.sports_ib_title_bar_menu_back));
        // After back, the header view is gone and the match list shows again.
        assertNull(activity.findViewById(R.id.page_match_header));
        assertTrue(list.isShown());
    }

    @Test
    public void newsMatchCardOpensItsDetail() {
        // The news feed's first match card. Its team names are read before the tap so the detail
        // header can be compared with them.
        View card = waitFor(R.id.item_match_two_1);
        String home = ((TextView) card.findViewById(R.id.item_match_home_name_tv)).getText().toString();
        String away = ((TextView) card.findViewById(R.id.item_match_away_name_tv)).getText().toString();
        tap(card);
        waitUntil(() -> activity.findViewById(R.id.match_header_home_name_tv) != null && home.equals(header(R.id.match_header_home_name_tv)));
        assertEquals(away, header(R.id.match_header_away_name_tv));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerStateDecidesScoresAndTheStateButton() {
        open("m1");
        waitUntil(() -> background() == 0x2e7d32); // the football picture
        // m1 is finished: it shows real scores and 已结束, and tapping the state opens no dialog.
        assertEquals(Arrays.asList("2", "1", "已结束"), Arrays.asList(header(R.id.match_header_home_score_tv),
                header(R.id.match_header_away_score_tv), header(R.id.match_header_state_tv)));
        tap(activity.findViewById(R.id.match_header_state_tv));
        assertFalse(showing("取消"));

        activity.onBackPressed();
        idle();
        open("b6");
        waitUntil(() -> background() == 0xbf5b17); // the basketball picture
        // b6 shows dashes for both scores, and its state opens the live-source dialog.
        assertEquals(Arrays.asList("-", "-", "观看直播"), Arrays.asList(header(R.id.match_header_home_score_tv),
                header(R.id.match_header_away_score_tv), header(R.id.match_header_state_tv)));
        tap(activity.findViewById(R.id.match_header_state_tv));
        view("取消");
    }

    @Test
    public void liveSourcesDialogListsSourcesOpensOneAndCancels() {
        open("m4");
        tap("观看直播");
        ViewGroup sources = activity.findViewById(R.id.lives_container);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < sources.getChildCount(); i++) shown.add(text(sources.getChildAt(i)));
        // Each row's text joins the channel, the commentator when there is one, and 免费 when the
        // source is free.
        assertEquals(Arrays.asList("体育高清 解说: 陈川 免费", "足球频道 解说: 韩默", "网络直播 免费"), shown);

        tap("足球频道");
        // Tapping a source hands its URL to another app with ACTION_VIEW. The dialog stays open
        // until 取消 is tapped.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.baseUrl() + "pages/live/m4", intent.getDataString());
        assertTrue(showing("足球频道"));

        tap("取消");
        assertFalse(showing("足球频道"));
        assertTrue(showing("观看直播"));
    }

    @Test
    public void detailTabsComeFromTheServerAndStatsFollowTheSport() {
        open("m4");
        assertEquals(Arrays.asList("分析", "阵容", "赛况", "统计", "新闻", "直播"), tabs());
        // Each pair is a tab title and a word its page must show, proving that the tap switched to
        // the right page.
        String[][] marks = {{"分析", "缺席"}, {"阵容", "阵型: 4-3-3"}, {"赛况", "集锦"}, {"统计", "射门"}, {"新闻", "热度"}};
        for (String[] mark : marks) {
            tap(tab(mark[0]));
            waitUntil(() -> pageText().contains(mark[1]));
        }
        tap(tab("直播"));
        ViewPager pager = activity.findViewById(R.id.page_match_view_pager);
        // The 直播 tab is page 5 and loads the live page in an embedded WebView.
        assertEquals(5, pager.getCurrentItem());
        WebView web = pager.findViewById(R.id.webview);
        assertEquals(server.baseUrl() + "pages/live/m4", shadowOf(web).getLastLoadedUrl());

        activity.onBackPressed();
        idle();
        open("b4");
        // This basketball match has no 赛况 tab, and its stats page starts with the 分节比分 table.
        assertEquals(Arrays.asList("分析", "阵容", "统计", "新闻", "直播"), tabs());
        tap(tab("统计"));
        waitUntil(() -> pageText().startsWith("分节比分"));
    }

    @Test
    public void analysisShowsBriefsMeetingsLeagueTablesAndRecentResults() {
        open("m4");
        RecyclerView sections = activity.findViewById(R.id.container);
        waitUntil(() -> sections.getAdapter() != null);
        List<String> seen = new ArrayList<>();
        // Positions 0 to 3 are shown in turn, then 0 again, so section 0 is bound a second time
        // and must show the same text.
        for (int i : new int[]{0, 1, 2, 3, 0}) {
            sections.scrollToPosition(i);
            idle();
            seen.add(text(sections.findViewHolderForAdapterPosition(i).itemView));
        }
        // Section 0 gives each team's recent record, league place and points, and absentees with
        // reasons; the away team's absent list is empty here.
        String brief = "东港竞技 近期战绩 近\\d场 \\d胜\\d平\\d负 联赛排名 超联第\\d名，积\\d+分 缺席 周凯\\(红牌停赛\\), 郭航\\(肌肉拉伤\\) "
                + "南湖流浪者 近期战绩 近\\d场 \\d胜\\d平\\d负 联赛排名 超联第\\d名，积\\d+分 缺席";
        assertTrue(seen.get(0), seen.get(0).matches(brief));
        assertEquals(seen.get(0), seen.get(4));
        // Section 1 is the head-to-head table with a single meeting, 南湖流浪者 1 - 2 东港竞技.
        assertTrue(seen.get(1), seen.get(1).matches("历史对阵 最近1场交锋 超联 南湖流浪者 1 - 2 东港竞技 赛事 主队 比分 客队 \\d{4}-\\d\\d-\\d\\d 日期"));
        // Each team's league row is eight numbers followed by the column labels.
        String table = "(\\d+ ){8}赛 胜 平 负 得 失 积分 排名 全场 全场";
        assertTrue(seen.get(2), seen.get(2).matches("联赛积分 东港竞技 " + table + " 南湖流浪者 " + table));
        assertTrue(seen.get(3), seen.get(3).matches("近期战绩 东港竞技 .* 日期 南湖流浪者 .* 日期"));
    }

    @Test
    public void scorePillsColourEachResult() {
        open("m4");
        RecyclerView sections = activity.findViewById(R.id.container);
        waitUntil(() -> sections.getAdapter() != null);
        int cells = 0;
        for (int section : new int[]{1, 3}) {
            sections.scrollToPosition(section);
            idle();
            for (TableFixHeaders table : tables(sections.findViewHolderForAdapterPosition(section).itemView, new ArrayList<>())) {
                // Head-to-head rows in section 1 are judged from the home column. Recent-results
                // tables take the team named in their title container.
                String team = section == 1 ? null : text(((ViewGroup) table.getParent()).findViewById(R.id.title_container));
                for (List<TextView> r : tableRows(table)) {
                    String[] score = r.get(3).getText().toString().split(" - ");
                    int diff = Integer.parseInt(score[0]) - Integer.parseInt(score[1]);
                    // A row where that team is not in the home column flips the sign. For team
                    // 东港竞技 and the row 南湖流浪者 1 - 2 东港竞技, diff is 1 - 2 = -1, flipped to 1, so a
                    // red pill is expected.
                    if (team != null && !team.equals(r.get(2).getText().toString())) diff = -diff;
                    // Red when the team scored more, green when level, blue when it scored less.
                    int pill = diff > 0 ? R.drawable.bg_score_color_red : diff == 0 ? R.drawable.bg_score_color_green : R.drawable.bg_score_color_blue;
                    assertEquals(team + " " + text(r.get(2)) + " " + text(r.get(3)), pill, shadowOf(r.get(3).getBackground()).getCreatedFromResId());
                    cells++;
                }
            }
        }
        // Makes sure tables with no rows cannot let the test pass unchecked.
        assertTrue(cells > 3);
    }

    /**
     * Switches to the match tab before routing, then waits until the header's state text is filled
     * in, which shows that the detail has loaded.
     */
    private void open(String id) {
        tap("比赛");
        Router.create().path("matches/" + id).open();
        waitUntil(() -> activity.findViewById(R.id.match_header_state_tv) != null && !header(R.id.match_header_state_tv).isEmpty());
    }

    /**
     * Index of the first row whose text contains part, or -1 if there is none yet.
     */
    private static int row(RecyclerView list, String part) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(part)) return i;
        return -1;
    }

    private View waitFor(int id) {
        waitUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    /**
     * Looks only inside the match header, so it throws while no detail page is open.
     */
    private String header(int id) {
        return ((TextView) activity.findViewById(R.id.page_match_header).findViewById(id)).getText().toString();
    }

    private boolean logo(int id) {
        return ((ImageView) activity.findViewById(R.id.page_match_header).findViewById(id)).getDrawable() != null;
    }

    /** The colour at the centre of the header's background picture; 0 while it has none. */
    private int background() {
        ImageView bg = activity.findViewById(R.id.page_match_header).findViewById(R.id.match_header_bg_iv);
        if (bg.getWidth() == 0 || bg.getHeight() == 0) return 0;
        Bitmap b = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        bg.draw(new Canvas(b));
        // The mask drops alpha so the value compares with plain RGB such as 0x2e7d32.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }

    private List<String> tabs() {
        TabLayout tabs = activity.findViewById(R.id.page_match_tabs);
        // Waits for the server's tab list to arrive before reading the titles.
        waitUntil(() -> tabs.getTabCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private View tab(String title) {
        TabLayout tabs = activity.findViewById(R.id.page_match_tabs);
        // Child 0 of a TabLayout is its strip of tab views, in the same order as the titles.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(tabs().indexOf(title));
    }

    private String pageText() {
        // Text of the pager's current page, or "" while no page is shown.
        View page = shownPage(activity.findViewById(R.id.page_match_view_pager));
        return page == null ? "" : text(page);
    }

    private static List<TableFixHeaders> tables(View v, List<TableFixHeaders> out) {
        // A found table is not searched further.
        if (v instanceof TableFixHeaders) out.add((TableFixHeaders) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) tables(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The data rows of a table as shown, each cell's text view from the left: date, league, home, score, away. */
    private static List<List<TextView>> tableRows(TableFixHeaders table) {
        // Cells are grouped by top edge and sorted by left edge. Cells at top 0, the header row,
        // are skipped, so cells at tops 0, 40, 40 and 80 give two rows, for 40 and 80.
        List<List<View>> rows = new ArrayList<>();
        List<Integer> tops = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            if (cell.getTop() == 0) continue;
            if (!tops.contains(cell.getTop())) {
                tops.add(cell.getTop());
                rows.add(new ArrayList<>());
            }
            rows.get(tops.indexOf(cell.getTop())).add(cell);
        }
        List<List<TextView>> out = new ArrayList<>();
        for (List<View> r : rows) {
            r.sort((a, b) -> a.getLeft() - b.getLeft());
            List<TextView> texts = new ArrayList<>();
            for (View cell : r) texts.add(cell.findViewById(android.R.id.text1));
            out.add(texts);
        }
        return out;
    }
}
