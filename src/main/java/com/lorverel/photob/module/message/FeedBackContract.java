/*
 * Pairs the feedback screen's view interface with its presenter interface: the presenter loads
 * pages and sends entries, and the view shows lists and send results.
 */
package com.lorverel.photob.module.message;

import com.lorverel.photob.base.BaseView;
import com.lorverel.photob.bean.message.FeedBackListBean;

public class FeedBackContract {

    public interface FeedBackContractView extends BaseView<FeedBackContractPresenter> {

        void init();

        void showList(FeedBackListBean feedBackListBean, String msg);

        void onFeedbackSent(boolean success);
    }

    public interface FeedBackContractPresenter {

        void loadPage(int page);

        void sendFeedBack(String content, String image, int type);

        void destroy();
    }
}
