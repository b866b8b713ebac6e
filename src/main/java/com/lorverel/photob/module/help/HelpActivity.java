package com.lorverel.photob.module.help;

import android.app.Activity;

/**
 * 帮助: started from MineFragment's help row. The first commit holds none of this screen's content.
 */
public class HelpActivity extends Activity {
}
