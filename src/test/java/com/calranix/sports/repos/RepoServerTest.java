/*
 * Runs the user and category repositories against the inherited server, turning their callback
 * APIs into plain return values through call, which waits via waitUntil until a non-null result is
 * stored. The tests log in by code (a wrong code first, then the latest issued one) and log out
 * again. They also page a feed tab by cursor until an empty page, and post a comment, then read it
 * back as the first entry.
 */
package com.calranix.sports.repos;

import com.calranix.sports.AppTest;
import com.calranix.sports.repos.models.Comment;
import com.calranix.sports.repos.models.Highlight;
import com.calranix.sports.repos.result.CommentListResult;
import com.calranix.sports.repos.result.FeedListResult;
import com.calranix.sports.repos.result.LoginResult;
import com.calranix.sports.repos.result.TabListResult;
import com.calranix.sports.support.RpcCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The app's repositories against the in-process stand-in server. */
public class RepoServerTest extends AppTest {

    private UserRepo users;
    private CategoryRepository content;

    @Before
    public void repos() {
        users = RepoProvider.getRepo(UserRepo.class);
        content = RepoProvider.getRepo(CategoryRepository.class);
    }

    @Test
    public void loginByCodeThenLogout() {
        String phone = "13800000001";
        users.sendVerifyCode(null, phone, r -> { }, e -> { });
        waitUntil(() -> server.lastCode(phone) != null);
        // Any code other than the issued one will do: an issued 0000 gives 0001, and anything else
        // gives 0000.
        String wrong = server.lastCode(phone).equals("0000") ? "0001" : "0000";
        users.login(null, phone, wrong, r -> fail("logged in with a wrong code"));
        // The rejection is seen through the toast text, since this login call is given only a
        // success callback.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(users.isLoggedIn());

        LoginResult ok = call(cb -> users.login(null, phone, server.lastCode(phone), cb));
        assertEquals("球迷老王", ok.user.name);
        assertTrue(users.isLoggedIn());
        assertEquals("球迷老王", users.getCurrentUser().name);

        call(cb -> users.logout(null, cb));
        waitUntil(() -> !users.isLoggedIn());
        assertNull(users.getCurrentUser());
    }

    @Test
    public void feedTabPagesToItsEndWithoutRepeats() {
        TabListResult tabs = call(cb -> content.loadFeedTabs(null, cb));
        String tab = tabs.list[1].name;
        List<String> seen = new ArrayList<>();
        long cursor = 0;
        int pages = 0;
        while (true) {
            // The lambda needs an effectively final copy because cursor changes on every pass.
            long at = cursor;
            FeedListResult page = call(cb -> content.loadFeedPage(null, tab, at, cb));
            if (page.list.isEmpty()) break;
            for (Highlight h : page.list) seen.add(h.target);
            cursor = page.cursor;
            // Fails on the 20th non-empty page, so a feed that never ends cannot hang the test.
            assertTrue("too many pages", ++pages < 20);
        }
        assertTrue(seen.toString(), pages >= 2);
        // Equal list and set sizes mean no target was repeated across pages.
        assertEquals(seen.toString(), seen.size(), new HashSet<>(seen).size());
    }

    @Test
    public void postedCommentAppearsFirstInArticleComments() {
        String article = firstArticle();
        logIn();
        call(cb -> content.postComment(null, article, "好球！", cb));
        // The typed parameter lets call infer T, since its result is dereferenced in the same
        // expression.
        Comment first = call((RpcCallback<CommentListResult> cb) -> content.loadCommentPage(null, article, 0, cb)).list[0];
        assertEquals("好球！", first.text);
        assertEquals("球迷老王", first.commenter.name);
    }

    private String firstArticle() {
        return this.<FeedListResult>call(cb -> content.loadFeedPage(null, "home", 0, cb)).list.get(0).target;
    }

    /** Runs a repository call and waits for its result on the main looper. */
    private <T> T call(Consumer<RpcCallback<T>> request) {
        AtomicReference<T> result = new AtomicReference<>();
        request.accept(result::set);
        // Null counts as not yet arrived, so a callback delivering null would leave this wait
        // unsatisfied.
        waitUntil(() -> result.get() != null);
        return result.get();
    }
}
