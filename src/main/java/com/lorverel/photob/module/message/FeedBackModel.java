/*
 * Wraps two API calls, the feedback list and adding feedback, from RetrofitClient: each request
 * runs on the io scheduler and answers on the Android main thread through a callback.
 */
package com.lorverel.photob.module.message;

import com.lorverel.photob.bean.message.FeedBackListBean;
import com.lorverel.photob.bean.picture.ImageUrlBean;
import com.lorverel.photob.retrofit.NetErrorMapper;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;
import com.lorverel.photob.utils.LoadDataPostJsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackModel {

    public void fetchList(int page, final FeedBackListCallback callback) {
        // Asks for 50 rows of the given page; the callback runs on the main thread.
        RetrofitClient.getApiService().getFeedbackList(50, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FeedBackListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<FeedBackListBean> apiResponse) {
                        // Only a success status with non-null data reaches the callback; a success
                        // response without data or with another status calls it neither way.
                        if (null != apiResponse.getData() && apiResponse.getStatus() == NetErrorMapper.CODE_SUCCESS) {
                            // 数据返回完成
                            callback.onListLoaded(apiResponse.getData(), "");
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A failure passes null with the error's toast message, which showList
                        // treats as a failed load.
                        callback.onListLoaded(null, e.toastMsg);
                    }
                });
    }

    /**
     * Generic in the list bean type; the presenter implements it raw, so it receives a
     * FeedBackListBean.
     */
    interface FeedBackListCallback<T extends FeedBackListBean> {
        void onListLoaded(T feedBackListBean, String msg);
    }

    public void sendFeedBack(String content, String image,String type,final FeedBackCallback callback) {
        // Passes the key names content, images and feedbackType and the three values to
        // LoadDataPostJsonObject to build the request body.
        RetrofitClient.getApiService().addFeedback(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("content", "images","feedbackType"), content, image,type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> apiResponse) {
                        // Any status other than success is reported through onError, the same as a
                        // network failure.
                        if (apiResponse.getStatus() == NetErrorMapper.CODE_SUCCESS) {
                            callback.onSuccess(apiResponse.getMessage()); // 主线程
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {

                        callback.onError();
                    }
                });
    }

    public interface FeedBackCallback {
        void onSuccess(String msg);
        void onError();
    }

    public interface ImageUploadCallback {
        void onUploadSuccess(ImageUrlBean imageUrlBean);

        void onError();
    }



}
