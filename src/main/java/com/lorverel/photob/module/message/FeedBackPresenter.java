/*
 * Sits between FeedBackActivity and FeedBackModel: it forwards page requests, checks the network
 * and the input before a send, and compresses a picture before posting its url. Results return to
 * the view through showList and onFeedbackSent. destroy clears both view and model, and each
 * callback checks them, so replies arriving after the screen is gone are dropped.
 */
package com.lorverel.photob.module.message;

import android.text.TextUtils;

import com.lorverel.photob.bean.message.FeedBackListBean;
import com.lorverel.photob.utils.NetworkHelper;
import com.lorverel.photob.utils.ImageCompressor;
import com.lorverel.photob.utils.ToastUtils;

public class FeedBackPresenter implements FeedBackContract.FeedBackContractPresenter {

    private FeedBackContract.FeedBackContractView view;
    private FeedBackModel model;

    /**
     * Registers itself with the view at construction, so the view can call it straight after
     * creation.
     */
    public FeedBackPresenter(FeedBackContract.FeedBackContractView view) {
        this.view = view;
        this.model = new FeedBackModel();
        this.view.attachPresenter(this);
    }

    @Override
    public void loadPage(int page) {
        model.fetchList(page, new FeedBackModel.FeedBackListCallback() {
            @Override
            public void onListLoaded(FeedBackListBean bean, String msg) {
                // The view is null after destroy, so late results are dropped.
                if (view != null) view.showList(bean, msg);
            }
        });
    }

    @Override
    public void sendFeedBack(final String content, String image,final int type ) {
        // Offline, a toast is shown and the view gets no onFeedbackSent call.
        if (!NetworkHelper.getInstance().isConnected()) {
            ToastUtils.showToast("网络不给力");
            return;
        }
        // Empty text with no image sends nothing and calls the view back neither way.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(image)) {
        } else if (content.length() > 300){
            ToastUtils.showToast("反馈不能多于300字");
        } else  {
            if (TextUtils.isEmpty(image)){
                // The int type goes to the model as text, e.g. 3 becomes "3".
                model.sendFeedBack(content, "",type+"", new FeedBackModel.FeedBackCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (view != null) view.onFeedbackSent(true);
                    }

                    @Override
                    public void onError() {
                        ToastUtils.showToast("反馈失败!");
                        if (view != null) view.onFeedbackSent(false);
                    }
                });
            } else {
                // A picture is compressed first and the returned url is posted with the text. If
                // compression fails, nothing is sent and the view is told it failed.
                ImageCompressor.compress(image, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // After destroy the model is null, so a compression that finishes late
                        // uploads nothing.
                        if (model == null) return;
                        model.sendFeedBack(content, url,type+"", new FeedBackModel.FeedBackCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                if (view != null) view.onFeedbackSent(true);
                            }
                            @Override
                            public void onError() {
                                ToastUtils.showToast("反馈失败!");
                                if (view != null) view.onFeedbackSent(false);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        ToastUtils.showToast("反馈失败!");
                        if (view != null) view.onFeedbackSent(false);
                    }
                });
            }
        }
    }

    @Override
    public void destroy() {
        this.view = null;
        this.model = null;
    }
}
