package com.lorverel.photob.base;

import android.app.Activity;

/**
 * Activity 基类
 */
public class BaseActivity extends Activity {
}
