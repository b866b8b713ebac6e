package com.lorverel.photob.module.login;

import android.app.Activity;

/**
 * 登录: the login screen, started from MineFragment's avatar when logged out.
 */
public class LoginActivity extends Activity {
}
