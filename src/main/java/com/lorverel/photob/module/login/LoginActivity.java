package com.lorverel.photob.module.login;

import android.app.Activity;

/**
 * 登录: started from MineFragment's avatar when logged out. The first commit holds none of this
 * screen's content.
 */
public class LoginActivity extends Activity {
}
