/*
 * Shares a link card to WeChat chat through Umeng and serves as the base of WechatMomentsShare,
 * which inherits its install check and dispatch. The install check asks about getPlatform(), so a
 * subclass that overrides it checks its own platform. Web sharing uses the icon or the logo and a
 * four-space placeholder for an empty summary. App sharing sends the logo with no description.
 */
package com.lorverel.photob.module.share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorverel.photob.R;
import com.lorverel.photob.bean.share.ShareContent;
import com.lorverel.photob.utils.ToastUtils;

public class WechatShare extends ShareBase {
    public WechatShare(Activity activity){
        this.activity=activity;
    }

    @Override
    protected boolean checkInstalled() {
        // shareApi is set by ShareBase just before this call, so it works only inside a share
        // entry method.
        boolean isSuccess = isWechatInstalled();
        if (!isSuccess) {
            ToastUtils.showMessageRes(R.string.share_uninstall_wechat, true);
        }
        return isSuccess;
    }

    @Override
    protected void shareByType(ShareContent share_content) {
        // shareApp and shareWebPage are resolved at run time, so a subclass's overrides run here.
        if (share_content.isShareAPP) {
            shareApp(share_content);
        } else {
            shareWebPage(share_content);
        }
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }

    /**
     * 分享网页链接
     *
     * @param share_content 需要分享的内容
     */

    @Override
    public void shareWebPage(ShareContent share_content) {
        // TextUtils.isEmpty maps null and "" to four spaces, e.g. summary "" gives "    "; other
        // text passes unchanged.
        String desc = TextUtils.isEmpty(share_content.getSummary()) ? "    " : share_content.getSummary();//描述为空时使用空格
        UMImage thumb;
        // This version has no flash-share branch; only an empty icon selects the logo.
        if (TextUtils.isEmpty(share_content.getIcon())) {
            thumb= new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        } else {
            thumb = new UMImage(activity, share_content.getIcon());
        }
        UMWeb web = new UMWeb(share_content.getLinkUrl());
        web.setTitle(share_content.getTitle());
        web.setThumb(thumb);
        web.setDescription(desc);

        new ShareAction(activity).setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createShareListener())
                .share();
    }

    @Override
    public void shareApp(ShareContent share_content) {
        // No description is set on the app card, so the summary is not sent on this path.
        UMImage thumb = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        UMWeb web = new UMWeb(share_content.getLinkUrl());
        web.setTitle(share_content.getTitle());
        web.setThumb(thumb);
        new ShareAction(activity).setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createShareListener())
                .share();
    }

    /**
     * 是否安装了微信客户端
     */
    private boolean isWechatInstalled() {
        // getPlatform() is dispatched dynamically, so WechatMomentsShare checks WEIXIN_CIRCLE here
        // instead of WEIXIN.
        return  shareApi.isInstall(activity,getPlatform());
    }
}
