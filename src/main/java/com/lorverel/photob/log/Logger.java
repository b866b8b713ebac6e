/*
 * Static wrappers over android.util.Log. Each level passes the caller's tag through, and the
 * one-argument e uses the fixed tag "photob".
 */
package com.lorverel.photob.log;

import android.util.Log;

/**
 * 日志工具, 经 android.util.Log 输出
 */
public class Logger {
    private static final String TAG = "photob";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * For callers that have no tag of their own.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
