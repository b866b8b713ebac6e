/*
 * Reports whether an active network is connected, and stores a cache-size string in the "network"
 * SharedPreferences file.
 */
package com.lorverel.photob.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态, 并保存最近一次上报的缓存大小
 */
public class NetworkHelper {
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    /** 当前是否有可用的网络连接 */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppInitializer.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    public void saveCacheSize(String cacheSize) {
        // Kept apart from CacheManager's "cache" file, so its clearAll leaves this value alone.
        AppInitializer.app.getSharedPreferences("network", Context.MODE_PRIVATE)
                .edit().putString("cache_size", cacheSize).apply();
    }
}
