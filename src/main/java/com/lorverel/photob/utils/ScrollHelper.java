/*
 * Registers a global-layout listener on the view's tree in the constructor. On each layout pass it
 * turns the hidden part of the window into a keyboard height and reports shows and hides through
 * one callback, until release removes the listener.
 */
package com.lorverel.photob.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起: 根据所在窗口的全局布局变化计算键盘高度
 */
public class ScrollHelper {

    public interface ScrollCallback {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    private final View view;
    private ScrollCallback callback;
    /**
     * Last reported height, 0 while hidden; used to drop repeat notifications.
     */
    private int lastKeyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            view.getWindowVisibleDisplayFrame(visible);
            int rootHeight = view.getRootView().getHeight();
            // Example: a root of 1920 px with visible bottom 1100 gives 820, above 1920/4 = 480,
            // so onKeyboardShow(820); a 120 px navigation bar stays below the limit and counts as
            // hidden.
            int keyboardHeight = rootHeight - visible.bottom;
            // 不可见部分超过窗口的四分之一才算键盘(排除导航栏等)
            if (keyboardHeight > rootHeight / 4) {
                // Fires again only when the height changes while the keyboard stays up.
                if (keyboardHeight != lastKeyboardHeight) callback.onKeyboardShow(keyboardHeight);
            } else {
                keyboardHeight = 0;
                if (lastKeyboardHeight != 0) callback.onKeyboardHide();
            }
            lastKeyboardHeight = keyboardHeight;
        }
    };

    public ScrollHelper(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Must be set before the next layout pass, since the listener calls it without a null check.
     */
    public void setScrollCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public void release() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
