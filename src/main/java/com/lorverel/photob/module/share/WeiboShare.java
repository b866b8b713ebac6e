/*
 * Shares to Sina Weibo through Umeng. It checks for the Weibo client, toasts when it is missing,
 * then sends either an app card or a web card chosen by isShareAPP. The web card's description
 * joins the title, a fixed source tag and any summary. The app card sends the summary alone with
 * the logo thumbnail. Results flow through ShareBase's listener like the other platforms.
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

public class WeiboShare extends ShareBase {
    public WeiboShare(Activity activity){
        this.activity=activity;
    }

    @Override
    protected boolean checkInstalled() {
        // shareApi is set by ShareBase just before this call, so it works only inside a share
        // entry method.
        boolean isSuccess = isWeiboInstalled();
        if (!isSuccess) {
            ToastUtils.showMessageRes(R.string.share_uninstall_weibo, true);
        }
        return isSuccess;
    }

    /**
     * 是否安装了微博客户端
     */
    private boolean isWeiboInstalled() {
        // This checks the same SINA constant that getPlatform returns, so the check and share
        // target agree.
        return  shareApi.isInstall(activity, SHARE_MEDIA.SINA);
    }

    @Override
    protected void shareByType(ShareContent share_content) {
        // The app or web path is chosen only by the content's isShareAPP flag; a null content
        // throws here.
        if (share_content.isShareAPP) {
            shareApp(share_content);
        } else {
            shareWebPage(share_content);
        }

    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    public void shareWebPage(ShareContent share_content) {
        UMImage thumb;

        // A flash share or a missing icon uses the bundled logo; any other icon string goes to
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
        // Example: title "A" and summary "B" give "A( 来自 @示例应用 )B". No space filler is needed
        // because the fixed tag keeps the text non-empty; a null summary adds nothing.
        web.setDescription(share_content.getTitle() + "( 来自 @示例应用 )" + (TextUtils.isEmpty(share_content.getSummary()) ? "" : share_content.getSummary()));

        // The share only starts here; completion, error or cancel come back through
        // createShareListener.
        new ShareAction(activity).setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createShareListener())
                .share();
    }

    @Override
    public void shareApp(ShareContent share_content) {
        // The app card ignores the icon and flash flag and sends the summary without the title
        // prefix or source tag used on the web path.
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
}
