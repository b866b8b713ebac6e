/*
 * Shares to WeChat Moments by reusing WechatShare's install check and app/web dispatch, and
 * overrides only card building and the platform. WechatShare checks installation for
 * getPlatform(), so the override here makes the check use WEIXIN_CIRCLE. Unlike its parent, web
 * sharing here honours the flash-share flag, and the app path sets a description.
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

public class WechatMomentsShare extends WechatShare {

    public WechatMomentsShare(Activity activity) {
        super(activity);
    }

    @Override
    public void shareWebPage(ShareContent share_content) {

        // A null or empty summary becomes three spaces; the parent uses four.
        String desc = TextUtils.isEmpty(share_content.getSummary()) ? "   " : share_content.getSummary();//描述为空时使用空格
        UMImage thumb;
        // A flash share or an empty icon uses the bundled logo; any other icon string is passed to
        // UMImage.
        if(share_content.isFlashShare()){//闪屏的分享是固定的logo
            thumb= new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        }else {
            if (TextUtils.isEmpty(share_content.getIcon())) {
                thumb= new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
            } else {
                thumb = new UMImage(activity, share_content.getIcon());
            }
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
        // App sharing always uses the logo and sends the summary as-is, whereas
        // WechatShare.shareApp sets no description.
        UMImage thumb = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        UMWeb web = new UMWeb(share_content.getLinkUrl());
        web.setTitle(share_content.getTitle());
        web.setThumb(thumb);
        web.setDescription(share_content.getSummary());
        new ShareAction(activity).setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createShareListener())
                .share();
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        // This value also drives the inherited install check, since isWechatInstalled asks about
        // getPlatform().
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
