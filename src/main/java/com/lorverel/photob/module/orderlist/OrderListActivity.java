package com.lorverel.photob.module.orderlist;

import android.app.Activity;

/**
 * 订单列表: started from MineFragment's order row. The first commit holds none of this screen's
 * content.
 */
public class OrderListActivity extends Activity {
}
