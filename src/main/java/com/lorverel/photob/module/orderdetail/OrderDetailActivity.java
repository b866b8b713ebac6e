package com.lorverel.photob.module.orderdetail;

import android.app.Activity;

/**
 * 订单详情: the order detail screen, started by MainActivity and MyReceiver with "order".
 */
public class OrderDetailActivity extends Activity {
}
