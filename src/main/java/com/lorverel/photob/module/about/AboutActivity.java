package com.lorverel.photob.module.about;

import android.app.Activity;

/**
 * 关于: started from MineFragment's about row. The first commit holds none of this screen's content.
 */
public class AboutActivity extends Activity {
}
