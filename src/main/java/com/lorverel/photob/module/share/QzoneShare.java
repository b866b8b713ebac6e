/*
 * Shares a web card or app card to QQ Zone through Umeng, using the same install check, dispatch
 * and card building as the other sharers. The availability check tests for the QQ client and shows
 * the QQ-missing toast. getPlatform, however, returns QZONE, so the installed-check target and the
 * share target differ. Web sharing uses a two-space description placeholder and falls back to the
 * logo for flash shares or a missing icon.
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

public class QzoneShare extends ShareBase {
    public QzoneShare(Activity activity){
        this.activity=activity;
    }

    @Override
    protected boolean checkInstalled() {
        // shareApi is set by ShareBase right before this call, so it must not run outside a share
        // entry method.
        boolean isSuccess = isQqInstalled();
        if (!isSuccess) {
            ToastUtils.showMessageRes(R.string.share_uninstall_qq, true);
        }
        return isSuccess;
    }

    @Override
    protected void shareByType(ShareContent share_content) {
        if (share_content.isShareAPP) {
            shareApp(share_content);
        } else {
            shareWebPage(share_content);
        }
    }

    private boolean isQqInstalled() {
        // The check is made against SHARE_MEDIA.QQ, not QZONE, so a device with QQ passes even
        // though the share goes to QZONE.
        return  shareApi.isInstall(activity, SHARE_MEDIA.QQ);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QZONE;
    }

    /**
     * 分享网页链接
     *
     * @param share_content 需要分享的内容
     */
    @Override
    public void shareWebPage(ShareContent share_content) {

        // Here a null or empty summary becomes two spaces, e.g. "" gives "  ", while QqShare uses
        // three.
        String desc = TextUtils.isEmpty(share_content.getSummary()) ? "  " : share_content.getSummary();//描述为空时使用空格
        UMImage icon=null;
        // Flash shares and contents with no icon both fall back to the bundled logo; otherwise the
        // icon string is passed to UMImage.
        if(share_content.isFlashShare()){//闪屏的分享是固定的logo
            icon= new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        }else {
            if (TextUtils.isEmpty(share_content.getIcon())) {
                icon= new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
            } else {
                icon = new UMImage(activity, share_content.getIcon());
            }
        }
        UMWeb web = new UMWeb(share_content.getLinkUrl());
        web.setTitle(share_content.getTitle());
        web.setThumb(icon);
        web.setDescription(desc);
        // Posting goes to getPlatform(), which is QZONE, while the install check above looked for
        // QQ.
        new ShareAction(activity).setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createShareListener())
                .share();
    }


    /**
     * 分享APP
     *
     * @param share_content 需要分享的内容
     */
    @Override
    public void shareApp(ShareContent share_content) {
        // The app path ignores the icon and flash flag, and passes the summary unchanged, even
        // when empty.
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
