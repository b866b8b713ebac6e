/*
 * Shows fixed-text confirmation dialogs through one private builder method that wires the positive
 * button to confirm and the negative button to cancel.
 */
package com.lorverel.photob.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认类对话框: "确定"调用 confirm, "取消"调用 cancel
 */
public class DialogHelper {

    /** 退出登录确认 */
    public static void showConfirm(Context context, DialogCallbacks.ConfirmCallback callback) {
        show(context, "提示", "确定要退出登录吗？", callback);
    }

    /** 删除照片确认 */
    public static void showDeleteDialog(Context context, DialogCallbacks.ConfirmCallback callback) {
        show(context, "提示", "确定要删除这张照片吗？", callback);
    }

    /** 显示服务器消息 */
    public static void showMessage(Context context, String message, DialogCallbacks.ConfirmCallback callback) {
        show(context, "消息", message, callback);
    }

    /**
     * The callback must not be null, since both buttons call it; the dialog stays cancelable, so
     * closing it with back or an outside touch calls neither method. The context must be able to
     * host a dialog window, such as an Activity.
     */
    private static void show(Context context, String title, String message, final DialogCallbacks.ConfirmCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }
}
