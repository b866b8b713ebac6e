/*
 * Wraps the two network calls behind the size screen: fetching the spec list, and requesting
 * preview photos for a file name and spec id. Each request runs on the IO scheduler and delivers
 * its result on the Android main thread, so callbacks may touch views directly. Network failures
 * show a toast here. The spec callback fires only on a successful response, while the preview
 * callback receives every response and also gets a separate failure signal.
 */
package com.lorverel.photob.module.selectsize;

import com.lorverel.photob.bean.preview.PreviewPhotoListBean;
import com.lorverel.photob.bean.size.SelectSizeListBean;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;
import com.lorverel.photob.utils.LoadDataPostJsonObject;
import com.lorverel.photob.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择尺寸Model.java
 */
public class SelectSizeModel  {
    public void loadSpecList(final SpecListCallback callback){

        RetrofitClient.getApiService().getSpecList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SelectSizeListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<SelectSizeListBean> response) {
                        // An unsuccessful response shows the server's message and never reaches
                        // the callback, so the caller gets no further signal.
                        if (response.isSucess()){
                            callback.onSpecListLoaded(response.getData());
                        }else {
                            ToastUtils.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast("网络不给力");
                    }
                });

    }
    public void loadPreview(String fileName,String specId,final PreviewCallback callback){
        // The body is a JSON object whose keys file and specId map, in that order, to fileName and
        // specId.
        RetrofitClient.getApiService()
                .previewPhotos(LoadDataPostJsonObject.getInstance()
                        .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("file","specId"),fileName,specId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PreviewPhotoListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<PreviewPhotoListBean> response) {
                        // Success or failure of the response is left for the presenter to judge.
                        callback.onResult(response);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast("网络不给力");
                        // Lets the presenter close its loading dialog after a network failure.
                        callback.onFailure();
                    }
                });
    }

    interface SpecListCallback{
        public void onSpecListLoaded(SelectSizeListBean selectSizeListBean);
    }
    interface PreviewCallback{
        public void onResult(ApiResponse<PreviewPhotoListBean> preview);
        public void onFailure();
    }

}
