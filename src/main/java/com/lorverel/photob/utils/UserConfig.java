/*
 * Stores the login token, login flag, first-launch flag and last update-check date in the
 * "user_config" SharedPreferences file, apart from CacheManager's file; each setter writes
 * asynchronously through apply.
 */
package com.lorverel.photob.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户配置: token、登录状态、首次启动标记、上次检查更新的日期, 存于 SharedPreferences
 */
public class UserConfig {
    private static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppInitializer.app.getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Empty string, not null, when no token was saved.
        return sp().getString("token", "");
    }

    public void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public boolean isLoggedIn() {
        return sp().getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        sp().edit().putBoolean("logged_in", loggedIn).apply();
    }

    /** 首次启动前为 true */
    public boolean isFirstLaunch() {
        // The default true makes a fresh install report first launch until setFirstLaunch(false)
        // is stored.
        return sp().getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        sp().edit().putBoolean("first_launch", firstLaunch).apply();
    }

    /** 上次检查更新的日期(yyyy-MM-dd), 从未检查时为空串 */
    public String getLastCheckDate() {
        return sp().getString("last_check_date", "");
    }

    public void setLastCheckDate(String date) {
        // Stored unchecked, so callers must pass the yyyy-MM-dd text the getter expects.
        sp().edit().putString("last_check_date", date).apply();
    }
}
