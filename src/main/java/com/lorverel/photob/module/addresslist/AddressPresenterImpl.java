/*
 * Links the address view to AddressModel: each request shows loading first and hides it on success
 * or failure. A fetch passes the AddressListBean to the view, and a successful delete starts a new
 * fetch so the screen shows what the server now holds.
 */
package com.lorverel.photob.module.addresslist;

import com.lorverel.photob.bean.address.AddressListBean;
import com.lorverel.photob.retrofit.base.ApiResponse;

public class AddressPresenterImpl implements AddressContract.AddressPresenter {
    private AddressModel model;
    private AddressContract.AddressView view;

    public AddressPresenterImpl(AddressContract.AddressView view) {
        this.view = view;
        model = new AddressModel();
        // Registering here means constructing the presenter is enough to wire it into the view.
        view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void fetchAddresses() {
        view.showLoading();
        model.requestAddressList(new AddressModel.LoadCallback() {
            @Override
            public void onSuccess(ApiResponse result) {
                view.hideLoading();
                // The cast relies on requestAddressList always delivering an ApiResponse whose
                // data is an AddressListBean.
                view.showAddressList((AddressListBean)result.getData());
            }

            @Override
            public void onFailure() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void deleteAddresses(int[] ids) {
        view.showLoading();
        model.requestDeleteAddresses(ids, new AddressModel.LoadCallback() {
            @Override
            public void onSuccess(ApiResponse result) {
                view.hideLoading();
                // The refetch shows loading again and, through showAddressList, takes the screen
                // out of management mode; a failed delete leaves both the list and the mode
                // unchanged.
                fetchAddresses();
            }
            @Override
            public void onFailure() {
                view.hideLoading();
            }
        });
    }
}
