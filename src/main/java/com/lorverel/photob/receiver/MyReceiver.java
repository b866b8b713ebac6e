/*
 * Handles JPush broadcasts by branching on the intent action. Most actions are only logged. An
 * opened notification is parsed: when its extra JSON has type "1", an Order holding only the
 * pushed order number is built and an activity is started for it. printBundle turns every extra
 * into one log string for the first log line. Any exception from any branch is caught and logged,
 * so the broadcast never fails outward.
 */
package com.lorverel.photob.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorverel.photob.activity.MyApplication;
import com.lorverel.photob.bean.order.Order;
import com.lorverel.photob.log.Logger;
import com.lorverel.photob.module.orderdetail.OrderDetailActivity;
import com.lorverel.photob.module.splash.SplashActivity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送的广播接收类
 */
public class MyReceiver extends BroadcastReceiver {

  private static final String TAG = "JIGUANG-Example";
  /**
   * KEY_INTENT_TARGET with the value TARGET_PAY_ACTIVITY is the extra pair put on the
   * SplashActivity intent when the app has no main activity.
   */
  public static final String KEY_INTENT_TARGET = "key_intent_target";
  public static final String TARGET_PAY_ACTIVITY = "target_payactivity";
  /**
   * Key read from the notification's extra JSON to fill the order number.
   */
  public static final String ORDER_NUMBER = "orderNumber";

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null extras bundle makes printBundle or any getString below throw, and the catch at the
    // end only logs it.
    try {
      Bundle bundle = intent.getExtras();
      Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(
          bundle));

      if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
        String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
      } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
        Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

      } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
        Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
        int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

      } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        // The extra is a JSON object of string pairs, for example {"type":"1","orderNumber":"A1"},
        // which yields type "1" and order number "A1".
        Map<String, String> map = JSON.parseObject(extra, Map.class);
        // An extra that parses to nothing or to an empty object ends handling without opening
        // anything.
        if (map == null || map.size() == 0) {
          return;
        }

        String type = map.get("type");
        /* type 为 1 时打开订单 */
        if (TextUtils.equals(type, "1")) {
          Order order = new Order();
          order.setOrderNumber(map.get(ORDER_NUMBER));
          // With no main activity recorded, the order goes to SplashActivity together with the
          // target marker; otherwise OrderDetailActivity opens directly.
          if (MyApplication.mainActivity == null) {
            Intent intent2 = new Intent(MyApplication.getContext(), SplashActivity.class);
            intent2.putExtra(KEY_INTENT_TARGET, TARGET_PAY_ACTIVITY);
            intent2.putExtra("order", order);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-activity context.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent2);
          } else {
            Intent intent2 = new Intent(context, OrderDetailActivity.class);
            intent2.putExtra("order", order);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
          }
        }

      } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        Logger.d(TAG,
            "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

      } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        // Defaults to false when the extra is absent.
        boolean connected =
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "
            + connected);
      } else {
        Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
      }
    } catch (Exception e) {
      Logger.e(TAG, "[MyReceiver] 处理推送失败: " + e);
    }
  }

  // 把所有的 intent extra 数据拼成字符串
  private static String printBundle(Bundle bundle) {
    StringBuilder sb = new StringBuilder();
    // NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean. The JPush extra is
    // expanded into one line per JSON key, and every other key is printed through bundle.get.
    for (String key : bundle.keySet()) {
      if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
        sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
      } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
        sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
      } else if (key.equals("cn.jpush.android.EXTRA")) {
        // An empty extra adds no line at all; the loop moves on to the next key.
        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
          Logger.i(TAG, "This message has no Extra data");
          continue;
        }

        try {
          JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
          Iterator<String> it = json.keys();

          while (it.hasNext()) {
            String myKey = it.next();
            // For the extra {"type":"1"} this appends "key:cn.jpush.android.EXTRA, value: [type -
            // 1]".
            sb.append(
                "\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
          }
        } catch (JSONException e) {
          // Lines already appended for this extra stay in the result, and the loop continues with
          // the remaining keys.
          Logger.e(TAG, "Get message extra JSON error!");
        }
      } else {
        sb.append("\nkey:" + key + ", value:" + bundle.get(key));
      }
    }
    return sb.toString();
  }
}
