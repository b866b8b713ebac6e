/*
 * Pairs the address-list presenter, which fetches and batch-deletes addresses by id, with the view
 * that shows loading and the fetched list.
 */
package com.lorverel.photob.module.addresslist;

import com.lorverel.photob.base.BasePresenter;
import com.lorverel.photob.base.BaseView;
import com.lorverel.photob.bean.address.AddressListBean;

public class AddressContract {
    interface AddressPresenter extends BasePresenter{
        void fetchAddresses();
        void deleteAddresses(int[] ids);
    }
    interface AddressView extends BaseView<AddressPresenter>{
        void showLoading();
        void hideLoading();
        void showAddressList(AddressListBean bean);
    }
}
