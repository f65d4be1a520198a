/*
 * UI tests cover one article's comments on a tall 360x2000dp screen: the hot and all sections,
 * loading more, the reply page, posting and replying, liking, and the row menu's delete and
 * report. Each test opens ARTICLE and then "更多评论". Rows are found by climbing from their text to
 * the ancestor holding the more button. Likes are checked through the resource id a drawable was
 * created from.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's comments, replies, posting, replying, liking, delete and report. */
@Config(qualifiers = "w360dp-h2000dp")
public class CommentsTest extends AppTest {

    private static final String ARTICLE = "北城联2比1逆转东港竞技 继续领跑超联";

    /**
     * The hot section counts 3 and the all section counts 5, and the first row's text sits four
     * texts after the "全部评论" header. Before loading more, "逆转太提气了！" appears once. After loading,
     * it appears once in each section, and a further pull-up adds nothing.
     */
    @Test
    public void commentsShowHotAndAllSectionsAndLoadMoreToTheEnd() {
        openComments();
        List<String> t = texts();
        assertEquals("3", t.get(t.indexOf("热门评论") + 1));
        assertTrue(t.indexOf("逆转太提气了！") < t.indexOf("东港竞技上半场其实踢得不错"));
        int all = t.indexOf("全部评论");
        assertEquals("5", t.get(all + 1));
        assertEquals("下轮去西岭城可不好打", t.get(all + 4));
        assertEquals(1, Collections.frequency(t, "逆转太提气了！"));

        assertTrue(showing("点击或上拉加载更多"));
        pullUp();
        view("没有更多了");
        assertEquals(2, Collections.frequency(texts(), "逆转太提气了！"));
        pullUp();
        assertEquals(2, Collections.frequency(texts(), "逆转太提气了！"));
    }

    /**
     * On the reply page the comment sits above "全部回复", with its replies listed after it in order.
     */
    @Test
    public void tappingACommentOpensItsRepliesWithTheCommentOnTop() {
        openComments();
        tap("逆转太提气了！");
        view("全部回复");
        List<String> t = texts();
        assertTrue(t.contains("回复"));
        assertTrue(t.indexOf("逆转太提气了！") < t.indexOf("全部回复"));
        assertTrue(t.indexOf("全部回复") < t.indexOf("主帅这次调整得好"));
        assertTrue(t.indexOf("主帅这次调整得好") < t.indexOf("下半场换人很关键"));
    }

    /**
     * Publishing empty text keeps the page open and shows no toast. Real text closes the page with
     * "评论已发布" and becomes the first row of the all section.
     */
    @Test
    public void postedCommentShowsToastClosesThePageAndIsInTheList() {
        logIn();
        openArticle();
        tap("写评论...");
        view("发表评论");
        tap("发表");
        assertTrue(showing("发表评论"));
        assertEquals(0, ShadowToast.shownToastCount());

        type("主场气氛太棒了");
        tap("发表");
        waitUntil(() -> !showing("发表评论"));
        assertEquals("评论已发布", ShadowToast.getTextOfLatestToast());
        tap("更多评论");
        view("全部评论");
        List<String> t = texts();
        assertEquals("主场气氛太棒了", t.get(t.indexOf("全部评论") + 4));
    }

    /**
     * Logged out, "写评论..." leads to login. Logged in, three spaces are sent, and the server's
     * refusal arrives as a toast while the page stays open.
     */
    @Test
    public void publishingNeedsLoginAndBlankTextGetsTheServersMessage() {
        openArticle();
        tap("写评论...");
        view("登录/注册");

        logIn();
        tap("返回");
        tap("写评论...");
        type("   ");
        tap("发表");
        waitUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing("发表评论"));
    }

    /**
     * Five replies to the first hot comment are posted through the repository, all sent at once,
     * with the counter raised in each callback. A reply written on the page then lists first under
     * "全部回复".
     */
    @Test
    public void replyAppearsAmongTheCommentsReplies() {
        logIn();
        CategoryRepository repo = RepoProvider.getRepo(CategoryRepository.class);
        String[] id = new String[1];
        repo.loadHotComments(null, "a1", r -> id[0] = r.list[0].id);
        waitUntil(() -> id[0] != null);
        int[] sent = new int[1];
        for (int i = 1; i <= 5; i++) repo.replyComment(null, id[0], "早前回复" + i, r -> sent[0]++);
        waitUntil(() -> sent[0] == 5);

        openComments();
        tap("逆转太提气了！");
        view("早前回复5");
        tap("写回复...");
        type("同意楼上");
        tap("发表");
        waitUntil(() -> showing("全部回复") && showing("同意楼上"));
        assertEquals("评论已发布", ShadowToast.getTextOfLatestToast());
        List<String> t = texts();
        assertEquals("同意楼上", t.get(t.indexOf("全部回复") + 2));
    }

    /**
     * A tap on the like icon changes it to the pressed drawable and the count from 6 to 7. A
     * second tap changes nothing, and a reload still shows 7 with the pressed icon.
     */
    @Test
    public void likingACommentChangesIconAndCountAndTheServerCountsIt() {
        logIn();
        openComments();
        View row = row("第二个进球太漂亮");
        ImageView like = row.findViewById(R.id.item_comment_my_fav);
        TextView count = row.findViewById(R.id.item_comment_count);
        assertEquals(R.drawable.icon_newsdetail_con_comment_like_nor, icon(like));
        assertEquals("6", count.getText().toString());

        tap(like);
        assertEquals(R.drawable.icon_newsdetail_con_comment_like_pre, icon(like));
        assertEquals("7", count.getText().toString());
        tap(like);
        assertEquals("7", count.getText().toString());

        tap("返回");
        tap("更多评论");
        waitUntil(() -> "7".equals(((TextView) row("第二个进球太漂亮").findViewById(R.id.item_comment_count)).getText().toString()));
        assertEquals(R.drawable.icon_newsdetail_con_comment_like_pre, icon(row("第二个进球太漂亮").findViewById(R.id.item_comment_my_fav)));

        // a row that showed an unliked comment, bound again to the liked one: a tap on its icon sends nothing
        RecyclerView list = activity.findViewById(R.id.sports_comment_list_rv);
        RecyclerView.ViewHolder reused = list.getChildViewHolder(listRow(list, "逆转太提气了！"));
        // This rebinds the holder of the unliked row to the position of the liked comment.
        list.getAdapter().bindViewHolder(reused, list.getChildAdapterPosition(listRow(list, "第二个进球太漂亮")));
        tap(reused.itemView.findViewById(R.id.item_comment_my_fav));
        assertEquals("7", ((TextView) reused.itemView.findViewById(R.id.item_comment_count)).getText().toString());
    }

    /**
     * Deleting the user's own comment shows a toast, and after reloading to the end of the list it
     * is gone.
     */
    @Test
    public void deletedCommentIsGoneAfterReload() {
        logIn();
        openComments();
        menu(row("逆转太提气了！"), "删除");
        waitUntil(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast()));

        tap("返回");
        tap("更多评论");
        view("全部评论");
        pullUp();
        view("没有更多了");
        assertFalse(showing("逆转太提气了！"));
    }

    /**
     * Reporting another user's comment shows a toast. Deleting it is refused with a toast, and
     * after a reload it is still listed.
     */
    @Test
    public void reportShowsToastAndDeletingAnothersCommentIsRefused() {
        logIn();
        openComments();
        menu(row("东港竞技上半场其实踢得不错"), "举报");
        waitUntil(() -> "评论已举报".equals(ShadowToast.getTextOfLatestToast()));

        menu(row("东港竞技上半场其实踢得不错"), "删除");
        waitUntil(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()));
        tap("返回");
        tap("更多评论");
        view("全部评论");
        assertTrue(showing("东港竞技上半场其实踢得不错"));
    }

    private void openArticle() {
        tap(ARTICLE);
        view("更多评论");
    }

    private void openComments() {
        openArticle();
        tap("更多评论");
        view("全部评论");
    }

    private void pullUp() {
        pullUp(activity.findViewById(R.id.sports_comment_list_xrv));
    }

    /**
     * Sets the text without idling, because only the later tap needs it.
     */
    private void type(String text) {
        EditText edit = activity.findViewById(R.id.publish_comment_edt);
        edit.setText(text);
    }

    /** The comment row showing this text. */
    private View row(String text) {
        View v = view(text);
        while (v.findViewById(R.id.item_comments_more) == null) v = (View) v.getParent();
        return v;
    }

    /** The list's own row showing this comment. */
    private static View listRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.item_comment_content);
            if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    /** Opens the row's more menu and taps an entry of it. */
    private void menu(View row, String entry) {
        tap(row.findViewById(R.id.item_comments_more));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        assertFalse(popup.isShowing());
    }

    /**
     * Robolectric's shadow reports the resource the drawable was loaded from, so it can be
     * compared with R.drawable ids.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
