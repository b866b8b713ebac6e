package com.lorverel.photob.module.about;

import android.app.Activity;

/**
 * 关于: the about screen, started from MineFragment's about row.
 */
public class AboutActivity extends Activity {
}
