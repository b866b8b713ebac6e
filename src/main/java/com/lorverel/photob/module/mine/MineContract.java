/*
 * Declares the presenter and view interfaces that connect the Mine screen to its presenter: the
 * presenter fetches a server message and share data, and the view shows loading, messages and
 * share content.
 */
package com.lorverel.photob.module.mine;

import com.lorverel.photob.base.BasePresenter;
import com.lorverel.photob.base.BaseView;
import com.lorverel.photob.bean.share.ShareAppBean;

public class MineContract {

    interface MinePresenter extends BasePresenter {

        void requestServerMessage();

        void requestShareApp();
    }

    interface MineView extends BaseView<MinePresenter> {

        void showLoading();

        void hideLoading();

        void showShareContent(ShareAppBean shareApp);

        void showMessage(String serverMessage);
    }
}
