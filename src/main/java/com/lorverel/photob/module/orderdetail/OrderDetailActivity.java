package com.lorverel.photob.module.orderdetail;

import android.app.Activity;

/**
 * 订单详情: started by MainActivity and MyReceiver with "order". The first commit holds none of this
 * screen's content.
 */
public class OrderDetailActivity extends Activity {
}
