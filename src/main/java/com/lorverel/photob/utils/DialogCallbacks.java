/*
 * Two-method callback for DialogHelper's buttons: confirm for "确定", cancel for "取消".
 */
package com.lorverel.photob.utils;

/**
 * 对话框按钮回调
 */
public class DialogCallbacks {

    public interface ConfirmCallback {
        void confirm();

        void cancel();
    }
}
