/*
 * Robolectric tests drive the "我的" tab through login, registration, the profile page, name and
 * avatar changes and phone binding, and check each result in the window and in the user
 * repository. The server set up by AppTest issues the verification codes, which server.lastCode
 * reads back so a test can type the real code. It also serves avatar images, which are compared
 * with the avatar drawn on screen. shown, last and findIcon search the window's view tree, and
 * pick answers the image picker's startActivityForResult with a generated PNG. roundTrip waits for
 * one further repository answer, so a test can then assert that nothing changed.
 */
package com.calranix.sports.biz.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.calranix.sports.AppTest;
import com.calranix.sports.R;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.support.Md5Util;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tab, login, register, profile, name, avatar, phone. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

    /**
     * Logged out, the tab offers only the login link. After logIn it shows the name, the place and
     * the server's avatar. Each of the five entries then opens a page showing its second text, and
     * back returns to the tab.
     */
    @Test
    public void myTabOffersLoginThenShowsUserAndOpensEntries() throws Exception {
        tap("我的");
        assertTrue(shown(R.id.sports_mine_login_tv).isShown());
        assertFalse(shown(R.id.sports_mine_name_tv).isShown());
        tap(shown(R.id.sports_mine_login_tv));
        view("获取验证码");
        // idle runs the work posted by the back press before logIn starts from the tab.
        activity.onBackPressed();
        idle();

        logIn();
        view("球迷老王");
        view("广东 广州");
        assertFalse(shown(R.id.sports_mine_login_tv).isShown());
        // The avatar drawn on the tab must match the centre colour of the image the server holds
        // for the current user.
        assertAvatar(serverAvatarColour());

        // Each pair holds an entry label and a text expected on the page that entry opens.
        String[][] entries = {{"我的收藏", "收藏"}, {"浏览历史", "历史"}, {"回复评论", "回复评论"},
                {"点赞评论", "点赞评论"}, {"系统消息", "系统消息"}};
        for (String[] e : entries) {
            tap(e[0]);
            // The name disappearing shows that a new page covers the tab, and e[1] confirms which
            // page it is.
            waitUntil(() -> !showing("球迷老王") && showing(e[1]));
            activity.onBackPressed();
            view("球迷老王");
        }
    }

    /**
     * A 10-digit phone keeps the code button disabled and 11 digits enable it. The first three
     * characters of the issued code leave "下一步" disabled, while the full code enables it.
     */
    @Test
    public void loginByCodeClosesPageAndShowsUser() {
        openLogin();
        type(R.id.login_phone_edt, "1380000000");
        assertFalse(shown(R.id.login_get_verify_code_btn).isEnabled());
        type(R.id.login_phone_edt, "13800000001");
        assertTrue(shown(R.id.login_get_verify_code_btn).isEnabled());
        tap("获取验证码");
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(R.id.login_get_verify_code_btn).isEnabled());
        type(R.id.login_verify_code_edt, server.lastCode("13800000001").substring(0, 3));
        assertFalse(shown(R.id.login_next_step_btn).isEnabled());
        type(R.id.login_verify_code_edt, server.lastCode("13800000001"));
        assertTrue(shown(R.id.login_next_step_btn).isEnabled());
        tap(shown(R.id.login_next_step_btn));

        view("球迷老王");
        assertFalse(showing("获取验证码"));
        assertTrue(RepoProvider.getRepo(UserRepo.class).isLoggedIn());
    }

    /**
     * idleFor advances the main looper's clock. After 30 of the 60 seconds the label reads (30),
     * and after 31 more (61 in all) the button is back and enabled.
     */
    @Test
    public void loginCountdownRunsSixtySeconds() {
        openLogin();
        type(R.id.login_phone_edt, "13800000001");
        tap("获取验证码");
        assertFalse(view("已发送(60)").isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        view("已发送(30)");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(view("获取验证码").isEnabled());
    }

    /**
     * A number the server refuses brings a failure toast, and the button is enabled again for a
     * retry. A wrong code then brings "验证码错误", leaves the login page open and leaves the user
     * logged out.
     */
    @Test
    public void loginFailuresStayOnLoginPage() {
        openLogin();
        type(R.id.login_phone_edt, "23800000001");
        tap("获取验证码");
        waitUntil(() -> "验证码发送失败，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(R.id.login_get_verify_code_btn).isEnabled());

        type(R.id.login_phone_edt, "13900000009");
        tap(shown(R.id.login_get_verify_code_btn));
        waitUntil(() -> server.lastCode("13900000009") != null);
        // Typing "1111" when the issued code is "0000", and "0000" otherwise, guarantees a code
        // that differs from the real one.
        type(R.id.login_verify_code_edt, server.lastCode("13900000009").equals("0000") ? "1111" : "0000");
        tap(shown(R.id.login_next_step_btn));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing("下一步"));
        assertFalse(showing("选择头像"));
        assertFalse(RepoProvider.getRepo(UserRepo.class).isLoggedIn());
    }

    /**
     * 13900000009 reaches the registration page rather than the tab. There, a red avatar and a
     * name complete the sign-up, and the tab then shows that name and a red avatar.
     */
    @Test
    public void registerNewPhoneWithAvatarAndName() throws Exception {
        openLogin();
        loginWithCode("13900000009");
        tap("选择头像");
        pick(image(0xff0000));
        waitUntil(() -> "头像上传完成".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.registry_set_bane_edt, "新球迷");
        tap("完成");

        waitUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        view("新球迷");
        assertFalse(showing("选择头像"));
        assertTrue(RepoProvider.getRepo(UserRepo.class).isLoggedIn());
        assertAvatar(0xff0000);
    }

    /**
     * The first "完成" has a name but no avatar, and the second has an avatar but an empty name.
     * After each, roundTrip lets any request settle, and the page is still open with no login.
     */
    @Test
    public void registryIgnoresCommitWithoutAvatarOrName() throws Exception {
        openLogin();
        loginWithCode("13900000009");
        type(R.id.registry_set_bane_edt, "新球迷");
        tap("完成");
        roundTrip();
        assertTrue(showing("选择头像"));
        assertFalse(RepoProvider.getRepo(UserRepo.class).isLoggedIn());

        type(R.id.registry_set_bane_edt, "");
        tap("选择头像");
        pick(image(0x00ff00));
        waitUntil(() -> "头像上传完成".equals(ShadowToast.getTextOfLatestToast()));
        tap("完成");
        roundTrip();
        // The upload toast is still the latest one, so the second commit showed no toast of its
        // own.
        assertEquals("头像上传完成", ShadowToast.getTextOfLatestToast());
        assertTrue(showing("选择头像"));
        assertFalse(RepoProvider.getRepo(UserRepo.class).isLoggedIn());
    }

    @Test
    public void profileShowsNamePhoneAndPlace() {
        logIn();
        openProfile();
        view("个人资料");
        view("球迷老王");
        view("13800000001");
        view("广东 广州");
    }

    /**
     * A blank name leaves the rename page open without the "请输入用户名" toast. A real name is saved
     * and replaces the old one on both the profile and the tab.
     */
    @Test
    public void editNameShowsInProfileAndMyTab() {
        logIn();
        openProfile();
        tap("球迷老王");
        view("修改用户名");
        type(R.id.name_edt, "  ");
        tap("保存");
        roundTrip();
        assertTrue(showing("修改用户名"));
        assertFalse("请输入用户名".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.name_edt, "老王改名");
        tap("保存");
        waitUntil(() -> "用户名设置成功".equals(ShadowToast.getTextOfLatestToast()));
        view("个人资料");
        view("老王改名");
        activity.onBackPressed();
        view("老王改名");
        assertFalse(showing("球迷老王"));
    }

    @Test
    public void changeAvatarShowsOnMyTab() throws Exception {
        logIn();
        openProfile();
        tap("头像");
        pick(image(0x0000ff));
        waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
        assertAvatar(0x0000ff);
    }

    /**
     * The first upload is picked inside synchronized (server) and its page is closed before that
     * block ends. The file is then stored, but no success toast appears and the current user's
     * avatar on the server keeps its old colour. The second upload runs with the server stopped
     * and must show the failure toast.
     */
    @Test
    public void avatarUploadEndsWithItsPageAndAFailedOneIsToasted() throws Exception {
        logIn();
        openProfile();
        int before = serverAvatarColour();
        tap("头像");
        File picked = image(0x00ffff);
        synchronized (server) {
            // the profile closes while the upload waits for the server: its result reaches no one
            pick(picked);
            activity.onBackPressed();
        }
        // The upload's address is built from the MD5 of the picked file plus ".png", so serving it
        // proves the upload reached the server.
        URL uploaded = new URL(server.baseUrl() + "avatar/" + Md5Util.md5(picked) + ".png");
        waitUntil(() -> served(uploaded));
        roundTrip();
        // showedToast checks every toast shown during the test, not just the latest one.
        assertFalse(ShadowToast.showedToast("头像修改成功"));
        assertEquals(before, serverAvatarColour());

        // with the server gone the upload fails, and says so
        openProfile();
        // The profile is opened before the server stops, so the page loads normally and only the
        // upload fails.
        server.stop();
        tap("头像");
        pick(image(0xff00ff));
        waitUntil(() -> ShadowToast.showedToast("头像上传失败，请重试"));
    }

    /**
     * Binding a phone has a 300-second countdown: after 240 seconds the label reads (60), and
     * after 61 more the button is enabled. The issued code and "确定" return to the profile showing
     * the new number.
     */
    @Test
    public void bindPhoneByCodeWithFiveMinuteCountdown() {
        logIn();
        openProfile();
        tap("13800000001");
        view("绑定手机");
        type(R.id.login_phone_edt, "13700000007");
        tap("获取验证码");
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view("已发送(300)").isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
        view("已发送(60)");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(view("获取验证码").isEnabled());
        type(R.id.login_verify_code_edt, server.lastCode("13700000007"));
        tap("确定");
        view("个人资料");
        view("13700000007");
    }

    /**
     * The login page is reached from the logged-out tab's login link, and "获取验证码" confirms it has
     * opened.
     */
    private void openLogin() {
        tap("我的");
        tap(shown(R.id.sports_mine_login_tv));
        view("获取验证码");
    }

    /**
     * The edit icon has no text to tap, so it is found by its drawable among the shown image views
     * anywhere in the tab's window.
     */
    private void openProfile() {
        tap("我的");
        view("球迷老王");
        // getRootView widens the search from the name's own layout to the whole window, which
        // includes the title bar.
        ViewGroup bar = (ViewGroup) shown(R.id.sports_mine_name_tv).getRootView();
        tap(findIcon(bar, R.drawable.icon_user_nav_edit));
    }

    /**
     * Sends a code to the phone, waits until the server has issued it, and submits it. The last
     * step expects the registration page, so the phone must be one the server does not yet know.
     */
    private void loginWithCode(String phone) {
        type(R.id.login_phone_edt, phone);
        tap("获取验证码");
        waitUntil(() -> server.lastCode(phone) != null);
        type(R.id.login_verify_code_edt, server.lastCode(phone));
        tap(shown(R.id.login_next_step_btn));
        view("选择头像");
    }

    /**
     * idle runs any main-thread work posted in reaction to the new text before the caller checks
     * button states.
     */
    private void type(int id, String text) {
        ((EditText) shown(id)).setText(text);
        idle();
    }

    /** The view with this id on the top page (the last one in the window). */
    private View shown(int id) {
        // An id missing from the window fails the test with the id's resource name.
        View found = last(activity.getWindow().getDecorView(), id);
        if (found == null) throw new AssertionError("no view " + activity.getResources().getResourceName(id));
        return found;
    }

    /**
     * Walks the tree depth first and overwrites found with every later match. The result is
     * therefore the last match in child order, and a matching parent loses to any matching
     * descendant.
     */
    private static View last(View v, int id) {
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = last(((ViewGroup) v).getChildAt(i), id);
                if (f != null) found = f;
            }
        }
        return found;
    }

    /**
     * Compares each view's drawable with a freshly loaded copy of the resource through
     * ConstantState. Only image views that are shown count, and the first match in depth-first
     * order is returned, or null if none matches.
     */
    private View findIcon(View v, int drawableId) {
        Drawable.ConstantState want = activity.getDrawable(drawableId).getConstantState();
        if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null
                && want.equals(((ImageView) v).getDrawable().getConstantState())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findIcon(((ViewGroup) v).getChildAt(i), drawableId);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Writes a 48x48 PNG filled with one colour to the cache directory. The colour is part of the
     * file name, so each colour gets its own file and its own MD5.
     */
    private File image(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        File f = new File(activity.getCacheDir(), "picked" + rgb + ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Answers the started ImageGridActivity with the picked file, as the picker does. */
    private void pick(File file) {
        // Taking the next started activity consumes it, so each pick must follow exactly one tap
        // that opened the picker.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), started.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result carries the list of ImageItem objects under ImagePicker.EXTRA_RESULT_ITEMS,
        // and its single item points at the generated file.
        shadowOf(activity).receiveResult(started.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        idle();
    }

    /** Waits until the my tab's avatar shows this colour in a circle (corners clear). */
    private void assertAvatar(int rgb) {
        // Draws the avatar view into an ARGB bitmap and checks two pixels. The centre must be
        // within 8 per channel of the expected colour, and pixel (1,1) must be fully transparent,
        // which shows the corners are cut away.
        waitUntil(() -> {
            View v = shown(R.id.sports_mine_avatar_im);
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            // Shifts 0, 8 and 16 compare the blue, green and red bytes, and alpha is not checked.
            // For example, expected 0x0000ff passes with a centre of 0xff0000fa, because blue
            // differs by 5.
            for (int s = 0; s < 24; s += 8) if (Math.abs((c >> s & 255) - (rgb >> s & 255)) > 8) return false;
            // 0 is ARGB with alpha 0, so a corner painted with any opaque colour fails the wait.
            return b.getPixel(1, 1) == 0;
        });
    }

    /** Waits for one more answer from the stand-in, which answers in turn: any request the last tap sent is answered by then. */
    private void roundTrip() {
        // A one-element array lets the callback set a flag that the wait condition can read.
        boolean[] done = new boolean[1];
        RepoProvider.getRepo(CategoryRepository.class).loadHotComments(null, "a1", r -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    /**
     * Any failure, such as a refused connection, counts as not served, so waitUntil keeps polling
     * instead of throwing.
     */
    private static boolean served(URL url) {
        try {
            return ((HttpURLConnection) url.openConnection()).getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /** The colour at the centre of the current user's avatar as the server serves it. */
    private int serverAvatarColour() throws Exception {
        // The mask drops alpha, so the result compares directly with plain colours such as
        // 0xff0000.
        BufferedImage img = ImageIO.read(new URL(RepoProvider.getRepo(UserRepo.class).getCurrentUser().avatar));
        return img.getRGB(img.getWidth() / 2, img.getHeight() / 2) & 0xffffff;
    }
}
