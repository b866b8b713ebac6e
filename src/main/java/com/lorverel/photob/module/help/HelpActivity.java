package com.lorverel.photob.module.help;

import android.app.Activity;

/**
 * 帮助: the help screen, started from MineFragment's help row.
 */
public class HelpActivity extends Activity {
}
