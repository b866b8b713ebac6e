/*
 * Runs the mine tab of MainActivity under Robolectric against a server started fresh for each
 * test. It checks the header and row navigation when logged out and logged in, the logout confirm
 * flow with the guest login that follows it, share-info loading into the share dialog, and the
 * server message dialog. openMine does the shared startup: it opens the tab, finds the
 * MineFragment, drains the activity starts queued so far, then waits for the fragment's loading
 * dialog to hide. Several tests point Constants.BASE_URL at an unreachable loopback port to make
 * the fragment's requests fail.
 */
package com.lorverel.photob.module.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorverel.photob.R;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.activity.MainActivity;
import com.lorverel.photob.bean.share.ShareContent;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.module.about.AboutActivity;
import com.lorverel.photob.module.help.HelpActivity;
import com.lorverel.photob.module.login.LoginActivity;
import com.lorverel.photob.module.message.FeedBackActivity;
import com.lorverel.photob.module.orderlist.OrderListActivity;
import com.lorverel.photob.utils.CacheManager;
import com.lorverel.photob.utils.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import apistub.ApiStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The text the server message dialog is expected to show on first open.
     */
    private static final String REPLY = "可以的，预览时可选白、蓝、红三种底色。";
    private ApiStandIn server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Each test starts with an empty token. The logout tests compare against this, and against
        // "old", to see what a guest login wrote.
        Constants.TOKEN = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The date is stored as today in yyyy-MM-dd form.
        UserConfig.getInstance().setLastCheckDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts MainActivity, opens the mine tab and waits for its server message request to end. */
    private void openMine() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.mine_layout).performClick();
        shadowOf(main.getMainLooper()).idle();
        // Picks the MineFragment among the fragments the manager holds. If there are several, the
        // last one found wins.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        while (shadowOf(main).getNextStartedActivity() != null) ;
        awaitLoaded();
    }

    /** Waits until the fragment's loading box, shown before each request, is hidden again. */
    private void awaitLoaded() throws Exception {
        // The private loadingDialog field is read by reflection. The same dialog object is then
        // polled until it hides.
        Dialog loading = ReflectionHelpers.getField(mine, "loadingDialog");
        TestSupport.waitFor(() -> !loading.isShowing());
    }

    private View view(int id) {
        return mine.getView().findViewById(id);
    }

    private String nickname() {
        return ((TextView) view(R.id.mine_nickname)).getText().toString();
    }

    private Class<?> clickAndStarted(int id) throws Exception {
        view(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns null when the click started nothing, and otherwise the started class, for
        // comparison with a class literal.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void headerAndRowsWhenLoggedOut() throws Exception {
        openMine();
        // The logged-out label appears in place of a nickname, and the logout row stays hidden.
        assertEquals("未登录", nickname());
        assertEquals(View.GONE, view(R.id.mine_logout_layout).getVisibility());
        assertEquals(LoginActivity.class, clickAndStarted(R.id.mine_user_head));
        assertEquals(OrderListActivity.class, clickAndStarted(R.id.mine_order_layout));
        assertEquals(FeedBackActivity.class, clickAndStarted(R.id.mine_feedback_layout));
        assertEquals(AboutActivity.class, clickAndStarted(R.id.mine_about_layout));
        assertEquals(HelpActivity.class, clickAndStarted(R.id.mine_help_layout));
    }

    @Test
    public void headerWhenLoggedInShowsCachedUserAndLogoutRow() throws Exception {
        UserConfig.getInstance().setLoggedIn(true);
        CacheManager.getInstance().setNickname("小明");
        CacheManager.getInstance().setAvatar("http://img.example/a.png");
        openMine();
        assertEquals("小明", nickname());
        // The check looks for the avatar URL in the Fresco controller's string form, which shows
        // the cached avatar was loaded.
        assertTrue(String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) view(R.id.mine_user_head))
                .getController()).contains("http://img.example/a.png"));
        assertEquals(View.VISIBLE, view(R.id.mine_logout_layout).getVisibility());
        assertNull("avatar tap does nothing while logged in", clickAndStarted(R.id.mine_user_head));
    }

    private void loggedIn() {
        UserConfig.getInstance().setLoggedIn(true);
        // The same token goes into both UserConfig and Constants.TOKEN, so a logout can be seen to
        // replace or clear both.
        UserConfig.getInstance().setToken("old");
        Constants.TOKEN = "old";
        CacheManager.getInstance().setNickname("小明");
    }

    private void answerLogout(int button) {
        view(R.id.mine_logout_layout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message is checked before the chosen button is pressed. idle then
        // runs whatever that button posts.
        assertEquals("确定要退出登录吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(button).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void logoutClearsAccountThenGuestLoginRefreshesHeader() throws Exception {
        loggedIn();
        openMine();
        answerLogout(DialogInterface.BUTTON_POSITIVE);
        // The guest login that follows logout finishes once TOKEN holds a new, non-empty value.
        // That token must also be stored in UserConfig.
        TestSupport.waitFor(() -> !Constants.TOKEN.isEmpty() && !"old".equals(Constants.TOKEN));
        assertEquals(Constants.TOKEN, UserConfig.getInstance().getToken());
        assertFalse(UserConfig.getInstance().isLoggedIn());
        assertEquals("", CacheManager.getInstance().getNickname());
        assertEquals("未登录", nickname());
        assertEquals(View.GONE, view(R.id.mine_logout_layout).getVisibility());
    }

    @Test
    public void logoutCancelKeepsAccountAndFailedGuestLoginKeepsHeader() throws Exception {
        loggedIn();
        openMine();
        // The negative button leaves the token and logged-in state untouched.
        answerLogout(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("old", Constants.TOKEN);
        assertTrue(UserConfig.getInstance().isLoggedIn());
        Constants.BASE_URL = "http://127.0.0.1:1/s/adr/";
        // Logout now runs against an unreachable server, so the guest login fails.
        answerLogout(DialogInterface.BUTTON_POSITIVE);
        Thread.sleep(300);
        shadowOf(main.getMainLooper()).idle();
        // The account data and the logout row are cleared even though the guest login failed.
        assertEquals("", Constants.TOKEN);
        assertEquals("", UserConfig.getInstance().getToken());
        assertFalse(UserConfig.getInstance().isLoggedIn());
        assertEquals("", CacheManager.getInstance().getNickname());
        assertEquals(View.GONE, view(R.id.mine_logout_layout).getVisibility());
        // The header is not refreshed, so it still shows the old nickname.
        assertEquals("小明", nickname());
    }

    @Test
    public void shareAppFetchesShareInfoIntoShareDialog() throws Exception {
        openMine();
        view(R.id.mine_share_layout).performClick();
        // The share dialog is taken to be open once the latest dialog contains inner_share_weixin.
        // Before that, the latest dialog is the loading box.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.inner_share_weixin) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Reads the content field of the fragment's private shareHelper, both by reflection.
        ShareContent content = ReflectionHelpers.getField(ReflectionHelpers.getField(mine, "shareHelper"), "content");
        String base = Constants.BASE_URL;
        assertEquals("证件照拍摄", content.getTitle());
        assertEquals("在家就能拍证件照，5种尺寸任你选", content.getSummary());
        // The link must answer HTTP 200 from the test server.
        assertEquals(200, ((HttpURLConnection) new URL(content.getLinkUrl()).openConnection()).getResponseCode());
        assertEquals(base + "files/spec1.png", content.getIcon());
    }

    @Test
    public void shareAppWithServerUnreachableOpensNoDialog() throws Exception {
        openMine();
        Constants.BASE_URL = "http://127.0.0.1:1/s/adr/";
        view(R.id.mine_share_layout).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows before the share request is made.
        assertTrue(loading.isShowing());
        awaitLoaded();
        // When loading ends, no newer dialog has replaced it, so a failed share request opens no
        // share dialog.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverMessageShownOnceWhenNonEmpty() throws Exception {
        openMine();
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertEquals(REPLY, shadowOf(message).getMessage().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The resume sends the message request again, and the loading dialog shows while it runs.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitLoaded();
        // The second request brings an empty message, so no new AlertDialog replaces the first
        // one.
        assertSame("an empty message shows no dialog", message, ShadowAlertDialog.getLatestAlertDialog());
    }
}
