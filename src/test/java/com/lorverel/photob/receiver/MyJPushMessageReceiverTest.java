/*
 * Checks how the push receiver logs JPush operator results. The send helper builds a JPushMessage
 * with fixed tags, alias and mobile number and broadcasts it with an operation extra. It then
 * idles the main looper so the registered receiver runs before anything is asserted. Each
 * operation writes one line under the PushOperatorHandler tag naming the operation, sequence and
 * error code, plus only the field that operation concerns.
 */
package com.lorverel.photob.receiver;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    private static void send(String operation, int sequence, int errorCode) {
        JPushMessage m = new JPushMessage();
        m.setSequence(sequence);
        m.setErrorCode(errorCode);
        m.setTags(Collections.singleton("t1"));
        m.setAlias("a1");
        m.setMobileNumber("13800000001");
        // The operation and message travel under the extra keys JPushMessageReceiver defines, and
        // the broadcast reaches only a receiver registered for this action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .putExtra(JPushMessageReceiver.EXTRA_OPERATION, operation).putExtra(JPushMessageReceiver.EXTRA_MESSAGE, m));
        // Broadcast delivery is queued on the main looper, so idling runs the receiver before logs
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void operatorResultsLoggedByOperationAndOutcome() {
        send(JPushMessageReceiver.OPERATION_TAG, 1, 0);
        send(JPushMessageReceiver.OPERATION_CHECK_TAG, 2, 0);
        send(JPushMessageReceiver.OPERATION_ALIAS, 3, 6002);
        send(JPushMessageReceiver.OPERATION_MOBILE_NUMBER, 4, 0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushOperatorHandler");
        // Four sends give exactly four lines; setting tags and checking tags differ only in the
        // line's prefix.
        assertEquals(4, logs.size());
        assertEquals("标签操作 sequence=1, errorCode=0, tags=[t1]", logs.get(0).msg);
        assertEquals("标签查询 sequence=2, errorCode=0, tags=[t1]", logs.get(1).msg);
        assertEquals("别名操作 sequence=3, errorCode=6002, alias=a1", logs.get(2).msg);
        assertEquals("手机号操作 sequence=4, errorCode=0, mobileNumber=13800000001", logs.get(3).msg);
        // A zero error code logs at DEBUG and a nonzero one, 6002 here, at ERROR.
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals(Log.ERROR, logs.get(2).type);
    }
}
