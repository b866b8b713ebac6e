/*
 * Fetches the server message and the share info from the remote API, running each request on an IO
 * thread and delivering its result on the Android main thread. Both methods share one shape. A
 * response flagged successful goes to the callback's onSuccess with the whole ApiResponse. An
 * unsuccessful flag or a network failure both go to onError, which carries no detail.
 */
package com.lorverel.photob.module.mine;

import com.lorverel.photob.bean.customserver.ServerMessageBean;
import com.lorverel.photob.bean.share.ShareAppBean;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineModel {

    /**
     * onSuccess receives the untyped response, so callers cast getData() to the bean type of the
     * request they made.
     */
    interface MineDataCallback{

        void onSuccess(ApiResponse response);

        void onError();
    }

    public void fetchServerMessage(final MineDataCallback callback){
        // Observing on the main thread lets callbacks update views directly.
        RetrofitClient.getApiService()
                .getServerMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ServerMessageBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ServerMessageBean> response) {
                        // A response that arrives but is not flagged successful is reported
                        // exactly like a network failure.
                        if(response.isSucess()){
                            callback.onSuccess(response);
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // The NetException is dropped here; callers cannot tell why the request
                        // failed.
                        callback.onError();
                    }
                });
    }

    /**
     * Works the same way as fetchServerMessage, but here getData() holds a ShareAppBean.
     */
    public void fetchShareApp(final MineDataCallback callback){
        RetrofitClient.getApiService()
                .getShareInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareAppBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ShareAppBean> response) {
                        if(response.isSucess()){
                            callback.onSuccess(response);
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }
}
