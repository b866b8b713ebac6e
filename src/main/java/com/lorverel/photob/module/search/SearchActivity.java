package com.lorverel.photob.module.search;

import android.app.Activity;

/**
 * 搜索规格: the size search screen, started by SelectSizeActivity with "type" and "imagepath".
 */
public class SearchActivity extends Activity {
}
