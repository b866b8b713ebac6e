/*
 * Front end for sharing. It builds the five platform sharers for one activity, optionally wiring a
 * single ShareListener into all of them. It can show a full-screen chooser whose buttons route to
 * a sharer or copy the link. The content and id set by showShare or the setter methods are kept in
 * fields and read at click time by each sharer's shareWithLoading. Platform results return through
 * onActivityResult, which forwards them to the Umeng API.
 */
package com.lorverel.photob.module.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.lorverel.photob.R;
import com.lorverel.photob.bean.share.ShareContent;
import com.lorverel.photob.dialog.FullScreenDialog;
import com.lorverel.photob.utils.ToastUtils;

/**
 * 在使用分享时,先new出ShareDialog,可通过构造函数传入ShareListener
 * 调用显示dialog,调用showShare(),也可选择直接跳转分享的方法
 * Activity 必须在onActivityResult()中调用ShareDialog的onActivityResult()方法,便于分享的回调
 */

public class ShareDialog implements View.OnClickListener {
    /**
     * One sharer per platform, created in both constructors, so none is ever null.
     */
    protected ShareBase qzoneShare;
    protected ShareBase momentsShare;
    protected ShareBase wechatShare;
    protected ShareBase qqShare;
    protected ShareBase weiboShare;
    private Activity activity;
    private FullScreenDialog dialog;
    private ShareContent content;
    /**
     * Passed along to shareWithLoading; only showShare sets it.
     */
    private String id;

    public interface ShareListener{
        void onComplete();
        void onError();
    }

    /**
     * Each call builds a new dialog and rebinds its buttons, so the previous dialog object is
     * replaced rather than reused.
     */
    public void showShare(ShareContent share_content, String id){
        this.content = share_content;
        this.id = id;
        createDialog();
        dialog.show();
    }

    /**
     * 设置分享内容
     */
    public void setContent(ShareContent share_content){
        // Only stores the content. The share methods read it later, and a null content makes every
        // sharer throw when it reads isShareAPP.
        this.content = share_content;
    }

    /**
     * 设置分享内容，并直接分享到微信
     */
    public void setContentAndShareWechat(ShareContent share_content){
        // This skips the dialog, but shareWithLoading still shows its loading box.
        this.content = share_content;
        // The id is not changed, so the one from an earlier showShare, or null, goes with this
        // share.
        shareWechat();
    }


    /**
     * 设置分享内容，并直接分享到微信朋友圈
     */
    public void setContentAndShareMoments(ShareContent share_content){
        this.content = share_content;
        // Shares through WechatMomentsShare with loading; like the WeChat variant, it keeps any
        // earlier id.
        shareWechatMoments();
    }

    /**
     * 带分享回调的构造
     */
    public ShareDialog(Activity activity, ShareListener listener) {
        // With this constructor, all five sharers report to the same listener, so the callback
        // cannot tell which platform finished.
        this.activity = activity;
        qzoneShare = new QzoneShare(activity);
        wechatShare = new WechatShare(activity);
        momentsShare = new WechatMomentsShare(activity);
        qqShare = new QqShare(activity);
        weiboShare = new WeiboShare(activity);
        //加入回调
        qzoneShare.setShareListener(listener);
        wechatShare.setShareListener(listener);
        momentsShare.setShareListener(listener);
        qqShare.setShareListener(listener);
        weiboShare.setShareListener(listener);
    }

    /**
     * No listener is set, so results are not reported; the loading box still closes on error, on
     * cancel or after its timer.
     */
    public ShareDialog(Activity activity) {
        this.activity = activity;
        qzoneShare = new QzoneShare(activity);
        wechatShare = new WechatShare(activity);
        momentsShare = new WechatMomentsShare(activity);
        qqShare = new QqShare(activity);
        weiboShare = new WeiboShare(activity);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no case here and only reaches the dismiss below.
        switch (v.getId()){
            case R.id.inner_share_weibo://微博
                shareWeibo();
                break;
            case R.id.inner_share_weixin://微信
                shareWechat();
                break;
            case R.id.inner_share_weixinhaoyou://朋友圈
                shareWechatMoments();
                break;
            case R.id.inner_share_ten_qzone://qq空间
                shareQzone();
                break;
            case R.id.inner_share_ten_qq://qq
                shareQq();
                break;
            case R.id.inner_share_copylink://复制
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE); //得到剪切板管理器
                // content must be set before the copy button is used; a null content throws here.
                cmb.setText(content.getLinkUrl());// 设置剪切板的内容的
                ToastUtils.showToast("复制成功");
                break;
        }
        // Every click closes the chooser, including cancel. onClick needs dialog to exist, so it
        // only works after showShare has created it.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 创建分享dialog
     */
    private void createDialog(){
        dialog=new FullScreenDialog(activity, R.style.fn_fullsreen_dialog_tra);
        dialog.setContentView(R.layout.fn_share_ui);
        // The window is set up with the activity's window manager and window; both extra arguments
        // are null.
        dialog.initWindow(activity.getWindowManager(),activity.getWindow(),null,null);
        dialog.setCancelable(true);
        // Back press and an outside tap both close the chooser without sharing.
        dialog.setCanceledOnTouchOutside(true);
        bindClickListeners();
    }

    private void bindClickListeners() {
        dialog.findViewById(R.id.inner_share_weibo).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_weixinhaoyou).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_ten_qzone).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_ten_qq).setOnClickListener(this);
        dialog.findViewById(R.id.inner_share_copylink).setOnClickListener(this);
        // Routed to onClick like the share buttons, where it falls through to the dismiss step.
        dialog.findViewById(R.id.share_dialog_cancel).setOnClickListener(this);
    }

    /**
     * 分享到微博
     */
    public void shareWeibo() {
        // Each share method uses the current content and id fields, so content must be set first.
        weiboShare.shareWithLoading(content, id);
    }

    /**
     * 分享到QQ
     */
    public void shareQq() {
        qqShare.shareWithLoading(content, id);
    }

    /**
     * 分享到QQ空间
     */
    public void shareQzone() {
        qzoneShare.shareWithLoading(content, id);
    }

    /**
     * 分享到微信朋友
     */
    public void shareWechat() {
        wechatShare.shareWithLoading(content, id);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWechatMoments() {
        momentsShare.shareWithLoading(content, id);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded when the dialog has no activity, so share results for that request
        // are lost.
        if (activity != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }
}
