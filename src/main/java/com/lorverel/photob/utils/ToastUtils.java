/*
 * Shows toasts through the stored Application context, so AppInitializer.init must have run;
 * showToast is the short-duration form of showMessage.
 */
package com.lorverel.photob.utils;

import android.widget.Toast;

/**
 * 基于应用 Context 的 Toast; longDuration 为 true 时显示较长时间
 */
public class ToastUtils {

    public static void showToast(String msg) {
        showMessage(msg, false);
    }

    public static void showMessage(String msg, boolean longDuration) {
        Toast.makeText(AppInitializer.app, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showMessageRes(int resId, boolean longDuration) {
        // Resolves the string resource through the application before showing it.
        showMessage(AppInitializer.app.getString(resId), longDuration);
    }
}
