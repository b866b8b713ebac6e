/*
 * Shares to QQ through the Umeng share SDK. ShareBase first calls checkInstalled, which shows a
 * toast and returns false when QQ is missing. shareByType then picks the app or web-page path from
 * the content's isShareAPP flag. Both paths build a UMWeb card from link, title, thumbnail and
 * description. They start a ShareAction whose listener comes from createShareListener, so results
 * reach the ShareListener set on ShareBase.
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

public class QqShare extends ShareBase {
    public QqShare(Activity activity){
        this.activity=activity;
    }

    @Override
    protected boolean checkInstalled() {
        // shareApi is assigned by ShareBase just before this call, so checkInstalled only works
        // inside shareWithLoading or shareDirect.
        boolean isSuccess = isQqInstalled();
        if (!isSuccess) {
            ToastUtils.showMessageRes(R.string.share_uninstall_qq, true);
        }
        return isSuccess;
    }

    @Override
    protected void shareByType(ShareContent share_content) {
        // isShareAPP is read as a field; a null share_content throws here.
        if (share_content.isShareAPP) {
            shareApp(share_content);
        } else {
            shareWebPage(share_content);
        }
    }

    private boolean isQqInstalled() {
        return  shareApi.isInstall(activity, SHARE_MEDIA.QQ);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }

    /**
     * 分享网页链接,这里使用 SHARE_MEDIA.QQ
     *
     * @param share_content 需要分享的内容
     */

    @Override
    public void shareWebPage(ShareContent share_content) {
        // The bundled logo is used for a flash share and for an empty or null icon. Any other icon
        // string is handed to UMImage as given.
        UMImage thumb=null;
        if(share_content.isFlashShare()){//闪屏的分享是固定的logo
            thumb= new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
        }else {
            if (TextUtils.isEmpty(share_content.getIcon())) {
                thumb= new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo));
            } else {
                thumb = new UMImage(activity, share_content.getIcon());
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so both become three spaces; e.g. summary
        // null gives "   ", and summary "hi" stays "hi".
        String desc = TextUtils.isEmpty(share_content.getSummary()) ? "   " : share_content.getSummary();//描述为空时使用空格
        UMWeb web = new UMWeb(share_content.getLinkUrl());
        web.setTitle(share_content.getTitle());
        web.setThumb(thumb);
        web.setDescription(desc);

        // share() only launches the platform; the outcome arrives later through the listener,
        // after ShareBase may already have closed its loading box.
        new ShareAction(activity).setPlatform(getPlatform())
                .withMedia(web)
                .setCallback(createShareListener())
                .share();
    }

    /**
     * 分享APP,默认使用 SHARE_MEDIA.QQ
     *
     * @param share_content 需要分享的内容
     */
    @Override
    public void shareApp(ShareContent share_content) {

        // The app path always uses the logo and passes the summary without the blank-text
        // placeholder used on the web path.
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
