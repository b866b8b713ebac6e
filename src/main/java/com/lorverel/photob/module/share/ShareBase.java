/*
 * Common base for the per-platform sharers. A share starts with shareWithLoading or shareDirect.
 * Each fetches the Umeng API for the activity, asks the subclass's checkInstalled, and only on
 * success hands the content to shareByType. Subclasses build the media and start a ShareAction
 * with a listener from createShareListener, which forwards completion or error to the
 * ShareListener given by setShareListener. The loading box is shared state: shown before the
 * share, and closed after one second or on error or cancel.
 */
package com.lorverel.photob.module.share;

import android.app.Activity;
import android.os.Handler;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorverel.photob.bean.share.ShareContent;
import com.lorverel.photob.dialog.LoadingDialog;

public abstract class ShareBase {
    public static final int REQUEST_CODE_SHARE = 21315;
    public static final int RESULT_CODE_SHARE = 21327;
    /**
     * Reassigned at each share entry; it is null before the first one, which checkInstalled
     * implementations rely on not happening.
     */
    UMShareAPI shareApi;
    private String id;
    protected LoadingDialog loadingDialog;
    private ShareDialog.ShareListener listener;

    /**
     * new Handler() binds to the looper of the constructing thread, so sharers must be created on
     * a thread with a Looper, and the delayed dismiss runs on that thread.
     */
    Handler mHandler =new Handler();
    protected Activity activity;

    /**
     * 带有界面提示的分享,整个过程会提示加载框
     */
    public void shareWithLoading(ShareContent share_content, String id) {
        // Fetched on every call because the subclass's checkInstalled uses shareApi right after.
        shareApi = UMShareAPI.get(activity);
        this.id = id;
        // On false, the subclass has already shown its toast; no loading box appears and nothing
        // is shared.
        boolean isSuccess = checkInstalled();
        if (isSuccess) {
            showLoading("正在加载");
            shareByType(share_content);
            //一秒后关闭加载框
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 1000);
        }
    }

    /**
     * 直接跳转第三方分享,不显示加载框
     */
    public void shareDirect(ShareContent share_content) {
        // Same checks as shareWithLoading but with no box. dismissLoading in the callbacks does
        // nothing while loadingDialog is still null.
        shareApi = UMShareAPI.get(activity);
        boolean isSuccess = checkInstalled();
        if (isSuccess) {
            shareByType(share_content);
        }
    }

    /**
     * 检查分享是否可用
     * @return true 如果可用
     */
    protected abstract boolean checkInstalled() ;

    protected UMShareListener createShareListener() {
        // A fresh listener for each share; it reads the current listener field when a callback
        // fires, not at creation.
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (null != listener) {
                    listener.onComplete();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                dismissLoading();
                if (null != listener) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                dismissLoading();
            }
        };
    }

    protected abstract void shareByType(ShareContent share_content) ;

    /**
     * 分享网页链接
     * @param share_content 分享网页类型
     */
    protected abstract void shareWebPage(ShareContent share_content) ;


    /**
     * 分享APP链接
     * @param share_content 分享APP类型
     */
    protected abstract void shareApp(ShareContent share_content) ;

    public void setShareListener(ShareDialog.ShareListener shareListener) {
        listener = shareListener;
    }

    private void showLoading(String msg) {
        // A dialog cannot be shown on a finishing activity, so the box is skipped then; a null
        // activity is skipped too.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Created lazily once and reused for later shares from the same sharer.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.create(activity);
        }
        loadingDialog.showMessage(msg);
    }

    /**
     * Public counterpart of dismissLoading with the same effect, for callers outside this class.
     */
    public void cancelLoading(){
        if (loadingDialog!=null) {
            loadingDialog.cancel();
        }
    }
    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }
    }


    protected abstract SHARE_MEDIA getPlatform();
}
