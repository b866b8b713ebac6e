/*
 * Tests how the notification receiver routes JPush broadcasts. An opened notification whose JSON
 * extra has type "1" and an order number starts the splash screen with a pay target and the order
 * when no main activity is registered. Once MyApplication.mainActivity holds one, the same
 * notification opens OrderDetailActivity directly. Registration ids, custom messages and other
 * opened notifications only log under the JIGUANG-Example tag.
 */
package com.lorverel.photob.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorverel.photob.activity.MainActivity;
import com.lorverel.photob.activity.MyApplication;
import com.lorverel.photob.bean.order.Order;
import com.lorverel.photob.module.orderdetail.OrderDetailActivity;
import com.lorverel.photob.module.splash.SplashActivity;
import com.lorverel.photob.utils.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private static final String ORDER_PUSH = "{\"type\":\"1\",\"orderNumber\":\"NO7\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The static field outlives a single test, so it is cleared to start every test on the
        // splash route.
        MyApplication.mainActivity = null;
    }

    private Intent send(Intent push) {
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts activities through the application context, so its intents are read
        // from the application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent opened(String extra) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void openedOrderNotificationOpensOrderDetail() {
        Intent viaSplash = send(opened(ORDER_PUSH));
        assertEquals(SplashActivity.class.getName(), viaSplash.getComponent().getClassName());
        assertEquals("target_payactivity", viaSplash.getStringExtra("key_intent_target"));
        assertEquals("NO7", ((Order) viaSplash.getSerializableExtra("order")).getOrderNumber());
        // NEW_TASK is set because the start comes from a receiver rather than from an activity.
        assertTrue((viaSplash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UserConfig.getInstance().setLastCheckDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Building MainActivity registers it in MyApplication.mainActivity, which switches the
        // receiver to the direct route.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops whatever MainActivity started during its setup, so the next intent read is the
        // receiver's.
        shadowOf(app).clearNextStartedActivities();
        Intent direct = send(opened(ORDER_PUSH));
        assertEquals(OrderDetailActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("NO7", ((Order) direct.getSerializableExtra("order")).getOrderNumber());
    }

    @Test
    public void otherPushesOnlyLog() {
        assertNull(send(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "rid1")));
        assertNull(send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "hi")));
        // Type "2" and an empty object start nothing, the same as the non-notification actions
        // above.
        assertNull(send(opened("{\"type\":\"2\",\"orderNumber\":\"NO7\"}")));
        assertNull(send(opened("{}")));
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) logs.append(item.msg).append('\n');
        // The joined log text is passed as the failure message, so a miss shows every line that
        // was logged.
        assertTrue(logs.toString(), logs.indexOf("接收Registration Id : rid1") >= 0);
        assertTrue(logs.toString(), logs.indexOf("自定义消息: hi") >= 0);
    }
}
