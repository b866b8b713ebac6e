/*
 * Mixed helpers: a background image download into app storage, file-name extraction, a snapshot of
 * granted manifest permissions with a change check, and a status-bar height lookup.
 */
package com.lorverel.photob.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.lorverel.photob.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 图片下载, 以及文件名、权限列表、状态栏高度等辅助方法
 */
public class ImageDownloader {
    private static final String TAG = "ImageDownloader";

    /** 路径中最后一个 "/" 之后的文件名 */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path comes back; a trailing slash
        // gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 清单中申请的权限里当前已授予的那些, 按清单顺序 */
    public static ArrayList<String> getPermissionList(Activity activity) {
        ArrayList<String> granted = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries; if the package lookup fails, the error is logged and an empty list is
            // returned.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.toString());
        }
        return granted;
    }

    public static boolean hasPermissionChanged(ArrayList<String> current, ArrayList<String> old) {
        // ArrayList.equals compares order as well as contents, so two snapshots from
        // getPermissionList, both in manifest order, differ only when a grant changed.
        return !current.equals(old);
    }

    /** 后台下载图片, 保存为应用外部图片目录下的 name.jpg */
    public static void download(final String url, final String name, Context context) {
        File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the file falls
        // back to internal storage; an existing name.jpg is overwritten.
        final File file = new File(externalDir != null ? externalDir : context.getFilesDir(), name + ".jpg");
        // Runs on a plain thread with no result callback, and failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    Logger.e(TAG, "下载失败: " + url + " " + e);
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        }).start();
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is missing, and the height is then 0.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
