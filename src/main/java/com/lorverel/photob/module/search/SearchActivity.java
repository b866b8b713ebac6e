package com.lorverel.photob.module.search;

import android.app.Activity;

/**
 * 搜索规格: started by SelectSizeActivity with "type" and "imagepath". The first commit holds none of
 * this screen's content.
 */
public class SearchActivity extends Activity {
}
