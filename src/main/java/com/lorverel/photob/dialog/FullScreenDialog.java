/*
 * A dialog pinned to the bottom edge. initWindow, called after setContentView, sets its width (the
 * screen width by default) and height (the content height by default). It also copies the host's
 * full-screen flag so the status bar does not reappear while the dialog is open.
 */
package com.lorverel.photob.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 贴在屏幕底部、与屏幕同宽的对话框, 样式由 themeResId 决定
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * 在 setContentView 之后调用。width/height 为 null 时分别取屏幕宽度与内容高度;
     * 宿主窗口全屏时对话框也全屏。
     */
    public void initWindow(WindowManager windowManager, Window hostWindow, Integer width, Integer height) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's size into metrics. Only widthPixels is used, and only when
        // width is null.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width != null ? width : metrics.widthPixels,
                height != null ? height : WindowManager.LayoutParams.WRAP_CONTENT);
        // A bit test on the host window's flags. A non-full-screen host leaves the dialog's own
        // flags untouched.
        if ((hostWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
