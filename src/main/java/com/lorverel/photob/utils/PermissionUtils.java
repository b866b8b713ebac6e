/*
 * Three pieces of static state link the calls: pendingRequests carries a request from
 * requestPermissions to onRequestPermissionsResult, lastDenied carries a denial to showRationale,
 * and settingsRequests carries it from the settings button to onActivityResult. The Activity must
 * forward both system results with their request codes, or no callback fires.
 */
package com.lorverel.photob.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限: 经 Activity 申请, 回调按请求码保存, 由 onRequestPermissionsResult 交付;
 * 被拒时可显示说明对话框, 其中"去设置"打开本应用的设置页, 返回后由 onActivityResult 重新检查。
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface RationaleCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Pairs the asked-for permissions with the caller's callback so a later result can re-check
     * them and answer.
     */
    private static class Request {
        final String[] permissions;
        final PermissionCallback callback;

        Request(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    /** 等待授权结果的请求, 按请求码 */
    private static final Map<Integer, Request> pendingRequests = new HashMap<>();
    /** 已打开设置页、等待返回的请求, 按设置页的请求码 */
    private static final Map<Integer, Request> settingsRequests = new HashMap<>();
    /** 最近一次被拒的请求, 说明对话框的"去设置"据此在返回后重新检查 */
    private static Request lastDenied;

    /** 全部已授权时立即回调 onGranted, 否则向系统申请 */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        if (isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        // A second call with the same code before its result replaces this entry, and the first
        // callback is then never called.
        pendingRequests.put(requestCode, new Request(permissions, callback));
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removed so each result is answered once; codes never stored here, including requests
        // that were already granted, are ignored.
        Request request = pendingRequests.remove(requestCode);
        if (request == null) return;
        // An empty result array, which the system sends when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            request.callback.onGranted();
        } else {
            // Stored before onDenied so that a showRationale called from inside onDenied already
            // sees this request.
            lastDenied = request;
            request.callback.onDenied();
        }
    }

    /**
     * 权限说明对话框: "确定"回调 onConfirm, "取消"回调 onCancel,
     * "去设置"以 requestCode 打开本应用的设置页。
     */
    public static void showRationale(final Activity activity, String rationale, final RationaleCallback callback, final int requestCode) {
        // Snapshot taken when the dialog is built, so a later denial does not change which request
        // "去设置" re-checks.
        final Request denied = lastDenied;
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNeutralButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no earlier denial nothing is stored, so returning from settings
                        // fires no callback; this requestCode belongs to the settings screen and
                        // may differ from the permission request code.
                        if (denied != null) settingsRequests.put(requestCode, denied);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /** 从设置页返回: 若权限已全部授予, 回调原请求的 onGranted */
    public static void onActivityResult(int requestCode, Activity activity) {
        // One-shot: if permissions are still missing, nothing is called, not even onDenied.
        Request request = settingsRequests.remove(requestCode);
        if (request != null && isGranted(activity, request.permissions)) {
            request.callback.onGranted();
        }
    }

    private static boolean isGranted(Activity activity, String[] permissions) {
        // An empty permissions array counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
