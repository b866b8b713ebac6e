/*
 * Keeps the signed-in user's avatar and nickname in the "cache" SharedPreferences file and
 * measures the app's cache directories on disk; every method needs AppInitializer.init to have run
 * first.
 */
package com.lorverel.photob.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 缓存: 登录用户的头像与昵称(SharedPreferences), 以及应用缓存目录的大小
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppInitializer.app.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public String getAvatar() {
        // null when nothing was saved, unlike the nickname, which defaults to an empty string.
        return sp().getString("avatar", null);
    }

    public void setAvatar(String avatar) {
        sp().edit().putString("avatar", avatar).apply();
    }

    public String getNickname() {
        return sp().getString("nickname", "");
    }

    public void setNickname(String nickname) {
        sp().edit().putString("nickname", nickname).apply();
    }

    /** 内部与外部缓存目录的总字节数 */
    public long getCacheSize() {
        return sizeOf(AppInitializer.app.getCacheDir()) + sizeOf(AppInitializer.app.getExternalCacheDir());
    }

    /**
     * Recursive walk: null counts 0, a plain file (listFiles gives null) counts its length, and a
     * directory sums its children, so a directory holding files of 100 and 250 bytes gives 350.
     */
    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** 清除缓存的头像与昵称 */
    public void clearAll() {
        // Wipes every key in the "cache" file but leaves the separate user_config file alone;
        // apply writes to disk asynchronously.
        sp().edit().clear().apply();
    }
}
