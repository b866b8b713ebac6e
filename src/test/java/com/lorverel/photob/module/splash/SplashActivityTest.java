/*
 * Tests the splash screen's start-up paths against a local server. These are: guest login on first
 * launch ending at the guide pager, automatic login with a saved token ending at MainActivity, a
 * refused login, the guide's timed paging and dots, touch pausing that paging, and forwarding of a
 * pay target to order detail. UserConfig is a shared singleton and Constants.TOKEN a static, so
 * setUp clears the token and each test sets the first-launch and login flags before launching.
 * Time is advanced by idling the main looper two seconds at a time, which is enough for the splash
 * to move on and for the guide to turn one page.
 */
package com.lorverel.photob.module.splash;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.lorverel.photob.R;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.activity.MainActivity;
import com.lorverel.photob.bean.order.Order;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.module.orderdetail.OrderDetailActivity;
import com.lorverel.photob.utils.CacheManager;
import com.lorverel.photob.utils.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import apistub.ApiStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The singleton outlives a single launch, so a second launch in the same test sees the token
     * the first one saved.
     */
    private final UserConfig user = UserConfig.getInstance();
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Cleared so each test observes only the token the splash itself sets.
        Constants.TOKEN = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle2s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are found by the position tag stored under lunbo_postion, because a pager
            // child's index need not equal its page position.
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag(R.id.lunbo_postion))) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    private static int bg(SplashActivity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void appStart_guestLoginAndGuide_thenAutoLoginAndMain() throws Exception {
        SplashActivity splash = launch(null);
        // A first launch with no saved token logs in as a guest; the token is stored in UserConfig
        // and copied to Constants.TOKEN.
        TestSupport.waitFor(() -> !user.getToken().isEmpty());
        String token = user.getToken();
        assertEquals(token, Constants.TOKEN);
        // Two seconds in, a first launch shows the guide and has started no activity.
        idle2s();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_guide).getVisibility());
        assertNotNull(splash.findViewById(R.id.vp_guide));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // These flags mark a returning, logged-in user; TOKEN is cleared again so the check right
        // after launch proves the splash restores it from UserConfig without waiting.
        user.setLoggedIn(true);
        user.setFirstLaunch(false);
        Constants.TOKEN = null;
        splash = launch(null);
        assertEquals(token, Constants.TOKEN);
        // The cached nickname is the guest prefix followed by the first six characters of the
        // token; for a token "abcdef99" that is the prefix plus "abcdef".
        TestSupport.waitFor(() -> CacheManager.getInstance().getNickname().equals("游客" + token.substring(0, 6)));
        assertTrue(CacheManager.getInstance().getAvatar().endsWith("/files/avatar.png"));
        assertEquals(token, user.getToken());
        idle2s();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A returning user never gets the guide pager.
        assertNull(splash.findViewById(R.id.vp_guide));

        // A splash that is paused, stopped and destroyed before its delay has passed starts
        // nothing once the delay elapses.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get(); // backed out
        idle2s();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedAutoLoginCachesNothing() throws Exception {
        // The expired token is still placed in Constants.TOKEN; the user-info call fails,
        // LoginManager logs the failure, nothing is cached and the token is left unchanged.
        user.setToken("expired");
        user.setLoggedIn(true);
        launch(null);
        assertEquals("expired", Constants.TOKEN);
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("LoginManager").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("LoginManager").get(0).msg.startsWith("获取用户信息失败"));
        assertEquals("", CacheManager.getInstance().getNickname());
        assertEquals("expired", Constants.TOKEN);
    }

    @Test
    public void guideAdvancesEvery2sWithDotsAndLastPageTapOpensMain() {
        SplashActivity splash = launch(null);
        idle2s();
        ViewPager pager = splash.findViewById(R.id.vp_guide);
        // There are three guide pages; tapping page 0 starts nothing, because only the last page
        // opens the main screen.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        page(pager, 0).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle2s();
        assertEquals(1, pager.getCurrentItem());
        // The dot for the current page uses the select drawable and the others the plain one, so
        // page 1 lights the second dot.
        assertEquals(R.drawable.guide_point_back, bg(splash, R.id.guide_point1));
        assertEquals(R.drawable.guide_point_back_select, bg(splash, R.id.guide_point2));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.guide_point_layout).getVisibility());
        idle2s();
        assertEquals(2, pager.getCurrentItem());
        // On the last page the dot row is hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.guide_point_layout).getVisibility());
        idle2s();
        // Auto-advance stops at the last page and does not wrap back to page 0.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(user.isFirstLaunch());
        page(pager, 2).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Tapping the last page opens the main screen and clears the first-launch flag.
        assertFalse(user.isFirstLaunch());
    }

    @Test
    public void touchStopsAutoAdvance() {
        SplashActivity splash = launch(null);
        idle2s();
        ViewPager pager = splash.findViewById(R.id.vp_guide);
        long t = SystemClock.uptimeMillis();
        // A press followed by two moves totalling 100 px left starts a drag with no release; four
        // seconds later the pager is still on page 0, so touching stops the timer.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        idle2s();
        idle2s();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void payTargetReachesOrderDetailOverMain_otherTargetsDropped() {
        user.setFirstLaunch(false);
        Order order = new Order();
        order.setOrderNumber("NO1");
        // The same target and order extras that the push receiver test expects on its splash
        // intent.
        Intent in = new Intent().putExtra("key_intent_target", "target_payactivity").putExtra("order", order);
        SplashActivity splash = launch(in);
        idle2s();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // MainActivity first starts a permission request; reading it here leaves the forwarded
        // order intent next in the queue.
        shadowOf(main).getNextStartedActivity(); // the permission request
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("target_payactivity", detail.getStringExtra("key_intent_target"));
        assertEquals("NO1", ((Order) detail.getSerializableExtra("order")).getOrderNumber());
        // The main screen stays open beneath the order detail.
        assertFalse(main.isFinishing());

        splash = launch(new Intent().putExtra("key_intent_target", "other").putExtra("order", order));
        idle2s();
        Intent plain = shadowOf(splash).getNextStartedActivity();
        // Any other target is dropped, and the main intent carries neither the target nor the
        // order.
        assertNull(plain.getStringExtra("key_intent_target"));
        assertFalse(plain.hasExtra("order"));
    }
}
