package com.lorverel.photob.utils;

import android.app.Application;

/**
 * 应用启动时调用 init, 保存 Application 供各工具类取得应用 Context(SharedPreferences、Toast、网络状态)
 */
public class AppInitializer {

    static Application app;

    public static void init(Application application) {
        app = application;
    }
}
