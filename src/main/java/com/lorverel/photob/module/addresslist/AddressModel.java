/*
 * Sends the address-list and batch-delete requests through RetrofitClient and reports the outcome
 * through LoadCallback. Each request runs on the RxJava io scheduler and is observed on the
 * Android main thread, so the callbacks can touch views directly. A response counts as success
 * only when isSucess is true; a failed response or a network error both go to onFailure.
 */
package com.lorverel.photob.module.addresslist;

import com.lorverel.photob.bean.address.AddressListBean;
import com.lorverel.photob.bean.login.ResultBean;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;
import com.lorverel.photob.utils.LoadDataPostJsonObject;
import com.lorverel.photob.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressModel {
    public void requestAddressList(final LoadCallback callback){
        // The list request shows no toast on failure, so the caller sees only onFailure.
        RetrofitClient.getApiService()
                .getAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddressListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<AddressListBean> result) {
                        if(result.isSucess()){
                            callback.onSuccess(result);
                        }else{
                            callback.onFailure();
                        }
                    }
                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure();
                    }
                });
    }

    public void requestDeleteAddresses(int[] deleteIndexArray, final LoadCallback callback){
        RetrofitClient.getApiService()
                .batchDeleteAddresses(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("addressIds"),deleteIndexArray))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ResultBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ResultBean> result) {
                        if(result.isSucess()){
                            callback.onSuccess(result);
                        }else{
                            // Delete failures show the server's message before onFailure; network
                            // errors show a fixed message instead.
                            ToastUtils.showToast(result.getMessage());
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast("网络不给力");
                        callback.onFailure();
                    }
                });
    }

    /**
     * onSuccess gets the whole ApiResponse, so callers cast getData to the type they expect.
     */
    public interface LoadCallback{
        void onSuccess(ApiResponse result);
        void onFailure();
    }
}
