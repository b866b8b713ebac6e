/*
 * Declares the message list's presenter, which loads pages and is destroyed, and its view, which
 * shows a page's list or an error message.
 */
package com.lorverel.photob.module.message;

import com.lorverel.photob.base.BaseView;
import com.lorverel.photob.bean.message.MessageListBean;

public class MessageListContract {

    interface MessageListPresenter {

        void loadPage(int page);

        void destroy();
    }

    interface MessageListView extends BaseView<MessageListPresenter> {

        void init();

        void showMessageList(MessageListBean messageListBean, String msg);
    }
}
