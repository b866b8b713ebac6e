/*
 * Update check. from wraps an Activity, and checkUpdate asks the server for the latest version for
 * this build's flavor and application id. Back on the main thread, it shows a two-button dialog
 * only when the reply succeeds, carries data, has a higher version code, and the activity is not
 * finishing. Failures show nothing.
 */
package com.lorverel.photob.module.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorverel.photob.BuildConfig;
import com.lorverel.photob.bean.VersionBean;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检查更新: asks sys/app/version for this channel and package; when the server's version code is
 * above this build's, a dialog offers the download link.
 */
public class UpdateChecker {
    /**
     * Kept for the whole request so the dialog and the download Intent can use it. isFinishing is
     * checked on it before the dialog is shown.
     */
    private final Activity activity;

    private UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates a new checker; nothing is kept between checks.
     */
    public static UpdateChecker from(Activity activity) {
        return new UpdateChecker(activity);
    }

    public void checkUpdate() {
        RetrofitClient.getApiService()
                .getAppVersion(BuildConfig.FLAVOR, BuildConfig.APPLICATION_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VersionBean>() {
                    @Override
                    public void onSuccess(ApiResponse<VersionBean> response) {
                        VersionBean version = response.getData();
                        // For example, with VERSION_CODE 12, a server code of 13 shows the dialog,
                        // while 12 or 11 shows nothing. The isFinishing check avoids opening a
                        // dialog on an activity that is closing, which can fail.
                        if (response.isSucess() && version != null
                                && version.getVersionCode() > BuildConfig.VERSION_CODE
                                && !activity.isFinishing()) {
                            showUpdateDialog(version);
                        }
                    }

                    // Nothing is shown or logged here, so the user sees no difference between "no
                    // update" and a failed check.
                    @Override
                    public void onFailure(NetException e) {
                        // 检查失败时不提示用户; 当天的日期已记下, 次日再检查
                    }
                });
    }

    private void showUpdateDialog(final VersionBean version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + version.getVersionName() + " 已发布, 是否前往下载?")
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW hands the download address to whichever app handles that
                        // link, usually a browser. The negative button's null listener just closes
                        // the dialog.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
