/*
 * UI tests cover the profile's region dialog, favourites, browsing history and the message lists.
 * Most tests first put data on the server directly through repository calls (setFavorite,
 * loadArticle, replyComment, login), waiting for each answer. They then open the page from the tab
 * and check what it lists. Edit mode is detected through the visibility of each row's select box.
 * pick and listIn work inside the latest dialog, while selectBox and selectBoxes work on the
 * shared list view sports_layout_list_rv.
 */
package com.calranix.sports.biz.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.models.Comment;
import com.calranix.sports.repos.models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Province and city, favourites, history, messages. */
public class MineListsTest extends AppTest {

    /**
     * These are the titles the lists show for articles a1, a2 and a3.
     */
    static final String A1 = "北城联2比1逆转东港竞技 继续领跑超联", A2 = "西岭城主帅：主场迎战北城联全力争胜",
            A3 = "超联第20轮前瞻：榜首之争一触即发";

    @Test
    public void provinceAndCityChosenInDialogShownAndKept() {
        logIn();
        tap("我的");
        // The first child of the title bar's first group is the left icon, which opens the
        // profile.
        tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.framework_title_bar)).getChildAt(0)).getChildAt(0));
        view("个人资料");
        tap("地区");
        pick("浙江省");
        pick("杭州市");
        // If the assertion fails, its message lists every text on screen.
        assertTrue(texts().toString(), showing("浙江省 杭州市"));
        User[] kept = new User[1];
        // The cached user updates first, and fetchUserInfo then reads the user back from the
        // server, so the check covers what was stored.
        waitUntil(() -> "浙江省".equals(user().getCurrentUser().province));
        user().fetchUserInfo(null, u -> kept[0] = u);
        waitUntil(() -> kept[0] != null);
        assertEquals("浙江省 杭州市", kept[0].province + " " + kept[0].city);
    }

    /**
     * The list starts empty. Once three favourites are added, edit mode shows three select boxes
     * and "取消" hides them again. Deleting A2 leaves A1 and A3, and select-all followed by delete
     * empties the list.
     */
    @Test
    public void favouritesEditSelectAndDelete() {
        logIn();
        tap("我的");
        tap("我的收藏");
        view("暂无收藏");
        activity.onBackPressed();
        for (String id : new String[]{"a1", "a2", "a3"}) fav(id);
        tap("我的收藏");
        view(A1);
        assertTrue(showing(A2) && showing(A3));
        // Only visible boxes are counted, so outside edit mode the count is 0.
        assertEquals(0, selectBoxes());
        tap("编辑");
        assertEquals(3, selectBoxes());
        assertTrue(showing("全选") && showing("删除"));
        tap("取消");
        assertEquals(0, selectBoxes());
        assertFalse(showing("删除"));
        tap("编辑");
        tap(selectBox(A2));
        tap("删除");
        waitUntil(() -> !showing(A2));
        assertTrue(showing(A1) && showing(A3));
        tap("全选");
        tap("删除");
        view("暂无收藏");
    }

    /**
     * "全选" acts as a toggle: the second tap clears every box. Ticking A2 alone then deletes only
     * A2.
     */
    @Test
    public void favouritesSelectAllSelectsEveryRowAndUncheckingClearsTheSelection() {
        logIn();
        fav("a1");
        fav("a2");
        tap("我的");
        tap("我的收藏");
        view(A1);
        tap("编辑");
        tap("全选");
        assertTrue(selectBox(A1).isSelected() && selectBox(A2).isSelected());
        tap("全选");
        assertFalse(selectBox(A1).isSelected() || selectBox(A2).isSelected());
        tap(selectBox(A2));
        tap("删除");
        waitUntil(() -> !showing(A2));
        assertTrue(showing(A1));
    }

    /**
     * A1 is read, then A3. History lists the newest first under a day header in the form
     * digits-digits-digits followed by "星期". Deleting A3 keeps A1 and the header of its day.
     */
    @Test
    public void historyGroupsReadArticlesByDayAndDeletes() {
        logIn();
        tap(A1);
        view("推荐阅读");
        activity.onBackPressed();
        tap(A3);
        view("推荐阅读");
        activity.onBackPressed();
        tap("我的");
        tap("浏览历史");
        view(A1);
        List<String> shown = texts();
        // The header is the text just before the first article of its group.
        String day = shown.get(shown.indexOf(A3) - 1);
        assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2} 星期.*"));
        assertTrue(shown.indexOf(A3) < shown.indexOf(A1));
        tap("编辑");
        assertEquals(2, selectBoxes());
        tap(selectBox(A3));
        tap("删除");
        waitUntil(() -> !showing(A3));
        assertTrue(showing(A1) && showing(day));
        tap("取消");
        assertEquals(0, selectBoxes());
    }

    /**
     * Loading eleven articles through the repository records them as read. A full first page makes
     * 1 + 10 + 1 adapter items: ten articles plus two further rows. After paging forward, back and
     * forward again, deleting the newest article must reload the list from page one, which brings
     * the count back to 12 and shows the next title.
     */
    @Test
    public void historyDeleteReloadsFromTheFirstPage() {
        logIn();
        String[] read = {"a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11"};
        for (String id : read) {
            boolean[] done = new boolean[1];
            RepoProvider.getRepo(CategoryRepository.class).loadArticle(null, id, r -> done[0] = true);
            waitUntil(() -> done[0]);
        }
        tap("我的");
        tap("浏览历史");
        // This is the title of the last article loaded, so it heads the list.
        view("星河联门将：末轮对北城联只求胜利");
        RecyclerView list = activity.findViewById(R.id.sports_layout_list_rv);
        // to the end, then a pull-down back to the first page: load-more reaches the end again
        View refresh = activity.findViewById(R.id.sports_layout_list_xrv);
        // The list is scrolled back to the top before the pull-down and again before editing, so
        // the newest rows are attached and tappable.
        pullUp(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() > 1 + 10 + 1);
        list.scrollToPosition(0);
        idle();
        pullDown(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        pullUp(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() > 1 + 10 + 1);
        list.scrollToPosition(0);
        idle();
        tap("编辑");
        tap(selectBox("星河联门将：末轮对北城联只求胜利"));
        tap("删除");
        waitUntil(() -> !showing("星河联门将：末轮对北城联只求胜利"));
        view("视频：冠军杯小组赛第5轮全进球");
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
    }

    /**
     * The reply and like lists show their empty texts. The system message opens an article page,
     * recognised by "推荐阅读" and A2.
     */
    @Test
    public void messageListsShowEmptyTextsAndSystemMessageOpensItsLink() {
        logIn();
        tap("我的");
        tap("回复评论");
        view("暂无回复评论");
        activity.onBackPressed();
        synchronized (server) {
            // drawn before its answer comes, as on a slow network: the footer row gets a holder too
            tap("点赞评论");
        }
        view("暂无点赞评论");
        activity.onBackPressed();
        tap("系统消息");
        tap("超联第20轮前瞻已上线");
        view("推荐阅读");
        assertTrue(showing(A2));
    }

    /**
     * A second account posts six replies to the default user's comment "逆转太提气了！" on a1. After
     * switching back to the default user, the reply list shows the newest reply with the replier's
     * name and the original comment. A pull-down refresh then holds one page of five.
     */
    @Test
    public void replyToMyCommentListedInReplyMessagesAndOpensArticle() {
        logInAs("13800000002");
        String[] id = new String[1];
        RepoProvider.getRepo(CategoryRepository.class).loadHotComments(null, "a1", r -> {
            for (Comment c : r.list) if (c.text.equals("逆转太提气了！")) id[0] = c.id;
        });
        waitUntil(() -> id[0] != null);
        // six replies, one more than a page: the newest is the last
        for (String text : new String[]{"第1条回复", "第2条回复", "第3条回复", "第4条回复", "第5条回复", "同意，下半场太精彩"}) {
            boolean[] done = new boolean[1];
            RepoProvider.getRepo(CategoryRepository.class).replyComment(null, id[0], text, r -> done[0] = true);
            waitUntil(() -> done[0]);
        }
        boolean[] out = new boolean[1];
        // Logging out first lets logIn sign in the default account.
        user().logout(null, r -> out[0] = true);
        waitUntil(() -> out[0]);
        logIn();
        tap("我的");
        tap("回复评论");
        view("同意，下半场太精彩");
        assertTrue(showing("篮下小李") && showing("逆转太提气了！"));
        // a pull-down shows the newest page again
        RecyclerView list = activity.findViewById(R.id.sports_layout_list_rv);
        pullDown(activity.findViewById(R.id.sports_layout_list_xrv));
        assertTrue(showing("正在刷新..."));
        waitUntil(() -> !showing("正在刷新..."));
        // getAdapterItemCount counts only data rows, leaving out header and footer rows.
        assertEquals(5, ((BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount());
        assertTrue(showing("同意，下半场太精彩"));
        tap("同意，下半场太精彩");
        view("推荐阅读");
        assertTrue(showing(A2));
    }

    private UserRepo user() {
        return RepoProvider.getRepo(UserRepo.class);
    }

    /**
     * Logs in without the UI: it sends a code, waits for the server to issue it, submits it and
     * waits until the repository reports the user as logged in. Errors from sending the code are
     * ignored.
     */
    private void logInAs(String phone) {
        user().sendVerifyCode(null, phone, r -> { }, e -> { });
        waitUntil(() -> server.lastCode(phone) != null);
        user().login(null, phone, server.lastCode(phone), r -> { });
        waitUntil(user()::isLoggedIn);
    }

    /**
     * Waits for each answer, so every favourite is stored before the list is opened.
     */
    private void fav(String id) {
        boolean[] done = new boolean[1];
        RepoProvider.getRepo(CategoryRepository.class).setFavorite(null, id, true, r -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    /**
     * Only rows currently attached to the list are counted.
     */
    private int selectBoxes() {
        int n = 0;
        RecyclerView list = activity.findViewById(R.id.sports_layout_list_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.item_my_fav_select_ib);
            if (box != null && box.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /**
     * Climbs from the title text up through its parents until one contains a select box; that
     * ancestor is the row.
     */
    private View selectBox(String title) {
        View row = view(title);
        while (row.findViewById(R.id.item_my_fav_select_ib) == null) row = (View) row.getParent();
        return row.findViewById(R.id.item_my_fav_select_ib);
    }

    /** Taps the entry with this name in the shown address dialog's list. */
    private void pick(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = listIn(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // A null view is passed because the dialog's listener is expected to need only the
                // position.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Returns the first ListView found depth first, or null when there is none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }
}
