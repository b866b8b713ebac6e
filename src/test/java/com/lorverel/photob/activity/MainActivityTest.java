/*
 * Robolectric tests of the main screen. They cover tab switching and fragment reuse, the two-press
 * back exit, start-up permission handling, the restart after a permission change, and the
 * once-a-day update check. Each test starts an ApiStandIn server through TestSupport, which also
 * points Constants.BASE_URL at it, and stops the server afterwards. setUp marks today as the last
 * check date, so only a test that clears or backdates that date sees an update request.
 */
package com.lorverel.photob.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverel.photob.R;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.module.album.AlbumFragment;
import com.lorverel.photob.module.mainpage.MainpageFragment;
import com.lorverel.photob.module.mine.MineFragment;
import com.lorverel.photob.module.splash.SplashActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import apistub.ApiStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the exact order MainActivity is expected to request. assertArrayEquals compares
     * element by element, so reordering the array fails the test.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Stored in the same yyyy-MM-dd form that day() produces, so the activity finds today's
        // check already done.
        UserConfig.getInstance().setLastCheckDate(day(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * day(1) gives the same month and day one year earlier. That differs from today, so it counts
     * as a stale check date.
     */
    private static String day(int yearsBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsBack);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static MainActivity start() {
        // setup drives create, start, postCreate, resume and visible, so the returned activity is
        // fully on screen.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs work posted to the paused main looper, such as the fragment transaction the click
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * text and icon are view ids. selectedIcon is the drawable resource the icon must have been
     * created from, and colour is the expected label colour resource.
     */
    private static void assertTab(MainActivity a, int text, int icon, int selectedIcon, int colour) {
        assertEquals(a.getResources().getColor(colour), ((TextView) a.findViewById(text)).getCurrentTextColor());
        assertEquals(selectedIcon, shadowOf(((ImageView) a.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }

    private static boolean logged(String start, String part) {
        // Only messages logged under the Http tag are scanned. The calls below pass "-->" for
        // requests and "<--" for responses as start.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Http")) {
            if (item.msg.startsWith(start) && item.msg.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void tabsCreateFragmentsOnFirstSelectionThenHideAndShow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // Only the home fragment exists before any tab is tapped, so the other fragments are
        // created on first selection.
        assertEquals(1, fragments.size());
        Fragment home = fragments.get(0);
        assertTrue(home instanceof MainpageFragment);
        assertTab(a, R.id.mainpage_text, R.id.mainpage_icon, R.mipmap.main_select_icon, R.color.mainpage_tab_textcolor);

        click(a, R.id.album_layout);
        fragments = a.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(1) instanceof AlbumFragment);
        // Switching tabs hides the previous fragment rather than removing it, which is why home is
        // still at index 0 later.
        assertTrue(home.isHidden());
        assertFalse(fragments.get(1).isHidden());
        assertTab(a, R.id.album_text, R.id.album_icon, R.mipmap.album_select, R.color.mainpage_tab_textcolor);
        assertTab(a, R.id.mainpage_text, R.id.mainpage_icon, R.mipmap.main_icon, R.color.black);

        click(a, R.id.mine_layout);
        assertTrue(a.getSupportFragmentManager().getFragments().get(2) instanceof MineFragment);
        assertTab(a, R.id.mine_text, R.id.mine_icon, R.mipmap.mine_select_icon, R.color.mainpage_tab_textcolor);
        click(a, R.id.mainpage_layout);
        fragments = a.getSupportFragmentManager().getFragments();
        assertEquals(3, fragments.size());
        // assertSame shows the home fragment was reused, not created again, when its tab was
        // selected again.
        assertSame(home, fragments.get(0));
        assertFalse(home.isHidden());
        assertTrue(fragments.get(1).isHidden() && fragments.get(2).isHidden());
        controller.recreate(); // the restored fragments are reused
        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size());
        a = controller.get();

        // The tip is visible with the default network and gone once the active network is cleared.
        // That happens only across a pause and resume, so the test passes only if the state is
        // read again on resume.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mViewTip).getVisibility());
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.mViewTip).getVisibility());
    }

    @Test
    public void backOnceHintsTwiceWithin2sExitsAndClearsCache() throws Exception {
        MainActivity a = start();
        CacheManager.getInstance().setNickname("nick");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the hint toast and leaves the activity running.
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出证件照相机", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Waiting past the 2 s window makes the next press count as a first press again, so it
        // shows another toast instead of exiting.
        Thread.sleep(2100);
        int toasts = ShadowToast.shownToastCount();
        a.dispatchKeyEvent(back);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // A second press inside 2 s finishes the activity and also empties the cached nickname.
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
        assertEquals("", CacheManager.getInstance().getNickname());
    }

    @Test
    public void permissionsRequestedAndDenialShowsRationale() {
        MainActivity a = start();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // 13 is the code the activity uses for its start-up permission request. 14, below, is the
        // code for the settings screen it opens for a result.
        assertEquals(13, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Only the second permission is denied, and that single denial is enough to bring up the
        // rationale dialog.
        a.onRequestPermissionsResult(13, PERMISSIONS, new int[]{0, -1, 0, 0});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.need_permission_splash), shadowOf(dialog).getMessage());
        // The neutral button opens the app's details page in system settings for a result and
        // leaves the activity open.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(14, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertFalse(a.isFinishing());

        MainActivity b = start();
        b.onRequestPermissionsResult(13, PERMISSIONS, new int[]{-1, -1, -1, -1});
        // After a denial, the positive button of the rationale dialog finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Once all four permissions are granted, start-up requests nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void recreatedWithChangedPermissionsRestartsAtSplash() {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(saved);
        // Restoring from the bundle with the same grants keeps the activity. Granting CAMERA
        // before restoring makes it finish and relaunch the splash screen as a new task, with the
        // old task cleared.
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertFalse(same.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity changed = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertTrue(changed.isFinishing());
        Intent restart = shadowOf(changed).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void updateCheckedOncePerCalendarDay() throws Exception {
        // An empty last-check date forces the version check on this start.
        UserConfig.getInstance().setLastCheckDate("");
        MainActivity a = start();
        // The date is stored as soon as the activity starts, before waitFor has run.
        assertEquals(day(0), UserConfig.getInstance().getLastCheckDate());
        // The version request runs on network threads, so the dialog appears only once waitFor has
        // idled the looper after the response.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.4.0"));
        // The positive button opens the download URL from the response with ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/files/photob-1.4.0-channelhuawei.apk"));

        // A date one year back also triggers the check. The request carries the channel id and
        // package name as query parameters.
        UserConfig.getInstance().setLastCheckDate(day(1));
        ShadowLog.clear();
        start();
        TestSupport.waitFor(() -> logged("-->", "sys/app/version?channelId=channelhuawei&pkgName=com.lorverel.photob"));

        ShadowLog.clear();
        // With today's date stored, opening the album makes a photo request but no version
        // request. Waiting for the photo response gives any version request time to be logged
        // before the negative assertion.
        click(start(), R.id.album_layout);
        TestSupport.waitFor(() -> logged("<--", "photo/list"));
        assertFalse(logged("-->", "sys/app/version"));
    }
}
