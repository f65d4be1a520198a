/*
 * Robolectric tests that drive the 比赛 screen: they tap tabs and the sport chooser, simulate finger
 * drags on the list's XRefreshView to refresh or load more, and check the rows the list holds.
 * Every check goes through the list on the ViewPager page currently shown. rows() binds each
 * adapter position into a fresh holder, so it sees rows that are off screen, while shownRows()
 * reads only the attached children. pull() first scrolls the list to the end it drags from, then
 * reads the refresh header's text to report whether a refresh began.
 */
package com.calranix.sports.biz.match;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.support.DateUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Match tabs per sport, the match list with its paging and jump, tap-to-refresh. */
public class MatchListTest extends AppTest {
    /**
     * Matches the day-header rows that dayTitle builds: a yyyy-MM-dd date, a space, then 星期 and
     * exactly one more character.
     */
    static final String DAY = "\\d{4}-\\d{2}-\\d{2} 星期.";

    @Test
    public void matchTabsFollowTheChosenSport() {
        tap("比赛");
        // tabs() returns an empty list while the TabLayout is not yet in the activity, so this
        // waits for the match screen to build its tabs.
        waitUntil(() -> tabs().size() > 0);
        assertEquals(Arrays.asList("全部", "足球", "篮球", "节目"), tabs());

        tap("24体育");
        // The sport chooser opened by 24体育 is a PopupWindow, so it is reached through the
        // application shadow rather than the activity's view tree.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        // Each child of the popup is cast to TextView; only the one reading 篮球 is clicked.
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("篮球".equals(((TextView) content.getChildAt(i)).getText().toString())) content.getChildAt(i).performClick();
        }
        waitUntil(() -> tabs().equals(Arrays.asList("全部", "职篮", "女篮")));
        waitUntil(() -> rows().size() > 1);
        // With basketball chosen, every row must be a day header or a match row whose text starts
        // with one of the two league tab names and a space.
        for (String row : rows()) assertTrue(row, row.matches(DAY) || row.startsWith("职篮 ") || row.startsWith("女篮 "));
    }

    @Test
    public void listGroupsDaysAndPagesBothWaysToEachEnd() {
        openTab("足球");
        // dayTitle takes seconds, so the current time in milliseconds is divided by 1000; the list
        // opens on today's day header.
        assertTrue(rows().get(0), rows().get(0).equals(dayTitle(System.currentTimeMillis() / 1000)));

        pageToBothEnds();
        List<String> rows = rows();
        // At the top with every earlier day already loaded, a downward drag must not start a
        // refresh.
        assertFalse(pull(300));
        // An upward drag at the bottom must add nothing: the rows equal the snapshot and the
        // footer reads 没有更多了.
        pull(-300);
        idle();
        assertEquals(rows, rows());
        assertEquals("没有更多了", footer());

        List<String> days = new ArrayList<>();
        for (String row : rows) if (row.matches(DAY)) days.add(row);
        List<String> sorted = new ArrayList<>(days);
        // yyyy-MM-dd titles sort as strings in date order, so a natural-order sort that leaves the
        // list unchanged shows the days are ascending.
        sorted.sort(null);
        assertEquals(sorted, days);
        assertEquals(days.size(), new java.util.HashSet<>(days).size());
        // Rows that are not day headers are matches: twelve across all loaded days.
        assertEquals(12, rows.size() - days.size());
        // A row's texts join in this order: league, round, home team, home score, date, kick-off
        // time, status, away score, away team, link text.
        assertTrue(has(rows, "超联 第19轮 北城联 2 \\d\\d-\\d\\d 19:35 已结束 1 东港竞技 录像/集锦"));
        assertTrue(has(rows, "超联 第20轮 东港竞技 1 \\d\\d-\\d\\d \\d\\d:\\d\\d 直播中 0 南湖流浪者 录像/集锦"));
        assertTrue(has(rows, "超联 第21轮 北城联 0 \\d\\d-\\d\\d 19:35 未开始 0 南湖流浪者 体育高清"));
    }

    @Test
    public void tvTabShowsProgrammeRows() {
        openTab("节目");
        // Programme rows are a name, then MM-dd HH:mm, then one of three status words.
        for (String row : rows()) assertTrue(row, row.matches(DAY) || row.matches("\\S+ \\d\\d-\\d\\d \\d\\d:\\d\\d (未开始|直播中|已结束)"));
        assertTrue(rows().toString(), has(rows(), "体育新闻 \\d\\d-\\d\\d 18:00 未开始"));
    }

    @Test
    public void listJumpsOnceToTheNearestUpcomingDay() {
        // on this screen the nearest upcoming day of 篮球 starts below the first rows
        openTab("篮球");
        List<String> rows = rows();
        String upcoming = null, title = null;
        // title tracks the latest day header passed; upcoming becomes the header of the day
        // holding the first 未开始 row and is not changed after that.
        for (String row : rows) {
            if (row.matches(DAY)) title = row;
            else if (upcoming == null && row.contains(" 未开始 ")) upcoming = title;
        }
        // Advances the main looper so the list's jump to that day has time to run before the
        // attached rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(upcoming + " in " + shownRows(), shownRows().contains(upcoming));

        RecyclerView list = list();
        // Loads more, returns to the top and advances a further second; the first visible position
        // staying 0 shows the jump does not happen a second time.
        pull(-300);
        list.scrollToPosition(0);
        waitUntil(() -> rows().size() > rows.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void tappingTheSelectedMatchTabRefreshesTheList() {
        tap("比赛");
        waitUntil(() -> rows().size() > 1);
        String today = dayTitle(System.currentTimeMillis() / 1000);
        assertEquals(today, rows().get(0));

        // Tapping 比赛 while it is already selected refreshes the list instead of switching screens.
        tap((View) view("比赛"));
        waitUntil(() -> !rows().contains(today) && rows().size() > 1);
        assertEquals("", header().getText().toString());
        // After this refresh the list starts one day earlier: 86400 seconds before now gives
        // yesterday's header, and today's header is gone.
        assertEquals(dayTitle(System.currentTimeMillis() / 1000 - 86400), rows().get(0));

        // a list paged to both ends is refilled, and loads more again
        openTab("足球");
        pageToBothEnds();
        tap((View) view("比赛"));
        waitUntil(() -> !rows().contains(today) && rows().size() > 1);
        // After the refresh an upward drag loads more again until today's header is back, so the
        // 没有更多了 end state from pageToBothEnds was cleared.
        pull(-300);
        waitUntil(() -> rows().contains(today));
    }

    /** Loads more, then pulls down, until the list ends both ways. */
    private void pageToBothEnds() {
        // the list's one jump to the nearest day comes first, so it cannot scroll a load-more away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // At most five load-more drags, stopping once the footer reads 没有更多了; each drag must add
        // rows before the next one starts.
        for (int i = 0; i < 5 && !footer().equals("没有更多了"); i++) {
            int before = rows().size();
            pull(-300);
            waitUntil(() -> rows().size() > before);
        }
        // pull(300) is evaluated first in each round, so the loop stops at the first downward drag
        // that starts no refresh.
        for (int i = 0; i < 5 && pull(300); i++) {
            int before = rows().size();
            waitUntil(() -> rows().size() > before);
        }
    }

    /** Opens 比赛 and taps one of its tabs; waits for that tab's first rows. */
    private void openTab(String title) {
        tap("比赛");
        waitUntil(() -> tabs().contains(title));
        TabLayout tabs = activity.findViewById(R.id.sports_matchs_title_tl);
        // The TabLayout's first child holds one view per tab in tab order, so the index from
        // tabs() picks the view to tap.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(tabs().indexOf(title)));
        waitUntil(() -> rows().size() > 1);
    }

    private List<String> tabs() {
        TabLayout tabs = activity.findViewById(R.id.sports_matchs_title_tl);
        List<String> out = new ArrayList<>();
        // String.valueOf turns a tab with no text into the string null instead of throwing.
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    static String dayTitle(long seconds) {
        return DateUtils.formatDate(seconds) + " " + DateUtils.formatWeekday(seconds);
    }

    static boolean has(List<String> rows, String regex) {
        for (String row : rows) if (row.matches(regex)) return true;
        return false;
    }

    private RecyclerView list() {
        return list(activity);
    }

    /** The match list of the selected tab; null before there is one. */
    static RecyclerView list(android.app.Activity activity) {
        View page = shownPage(activity.findViewById(R.id.sports_matchs_container_vp));
        return page == null ? null : page.findViewById(R.id.sports_news_list_rv);
    }

    /** The page the pager shows; null before it has one. */
    static View shownPage(ViewPager pager) {
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager lays page i at left i × width, so the child whose left edge equals
            // currentItem × width is the current page.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) return child;
        }
        return null;
    }

    /** Every row of the list, as the user sees it scrolling through: its shown texts joined by spaces. */
    private List<String> rows() {
        return rows(list());
    }

    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < ((BaseRecyclerAdapter<?>) adapter).getAdapterItemCount(); i++) {
            // A new holder is created and bound for each position, so rows off screen are read as
            // well and the list's attached views are never touched; the count comes from
            // getAdapterItemCount.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(text(holder.itemView));
        }
        return out;
    }

    /** The rows on screen now. */
    private List<String> shownRows() {
        RecyclerView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i)));
        return out;
    }

    static String text(View v) {
        // Invisible and gone views add nothing, and neither does a view that is neither a TextView
        // nor a ViewGroup.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            // Non-empty child texts join depth first with single spaces; children reading 超联, an
            // empty string and 第19轮 give 超联 第19轮.
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
        }
        return sb.toString();
    }

    private TextView header() {
        // The header is the XRefreshView's first child; it reads 正在刷新... while refreshing and an
        // empty string after a refresh has finished.
        return (TextView) ((XRefreshView) list().getParent()).getChildAt(0);
    }

    private String footer() {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list().getAdapter();
        return text(adapter.getCustomLoadMoreView());
    }

    /** Drags the list's refresh view by dy px as a finger does; true when it started a refresh. */
    private boolean pull(int dy) {
        RecyclerView list = list();
        // A positive dy drags downward from the top, a pull to refresh; a negative dy drags upward
        // from the last position, a load more.
        if (dy > 0) list.scrollToPosition(0);
        else list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // the scroll shows at the next frame, which the clock may not have reached yet
        waitUntil(() -> !list.canScrollVertically(dy > 0 ? -1 : 1));
        XRefreshView x = (XRefreshView) list.getParent();
        long t = SystemClock.uptimeMillis();
        float y = x.getHeight() / 2f;
        x.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Every event shares one timestamp and x = 10; with height 1000 and dy 300 the moves run
        // through y 575, 650, 725 and 800, and the up lands at 800.
        for (int i = 1; i <= 4; i++) x.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy * i / 4f, 0));
        x.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
        return "正在刷新...".equals(header().getText().toString());
    }
}
