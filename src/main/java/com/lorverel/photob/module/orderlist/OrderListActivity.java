package com.lorverel.photob.module.orderlist;

import android.app.Activity;

/**
 * 订单列表: the order list screen, started from MineFragment's order row.
 */
public class OrderListActivity extends Activity {
}
