/*
 * Wraps the album screen's two network calls: loading one page of the album list and deleting a
 * photo. Each request runs on the RxJava IO scheduler, and its result is delivered on the Android
 * main thread. Both report through AlbumCallback. A response that the subscriber hands to
 * onSuccess is forwarded unchanged, whatever its success flag. A NetException is reduced to a bare
 * onError with no detail, so the caller judges the response itself.
 */
package com.lorverel.photob.module.album;

import com.lorverel.photob.bean.album.AlbumListBean;
import com.lorverel.photob.bean.login.ResultBean;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;
import com.lorverel.photob.utils.LoadDataPostJsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumModel {

    /**
     * Package-private callback for the presenter in this package. onSuccess receives the raw
     * response, so the receiver must know its data type: AlbumListBean for the list call and
     * ResultBean for the delete call.
     */
    interface AlbumCallback {
        void onSuccess(ApiResponse msg);

        void onError();
    }

    /**
     * currIndex is passed unchanged to getAlbumList; the model keeps no paging state between
     * calls.
     */
    public void loadAlbumList(int currIndex, final AlbumCallback callback) {
        RetrofitClient.getApiService()
                .getAlbumList(currIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AlbumListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<AlbumListBean> msg) {
                        callback.onSuccess(msg);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }

    /**
     * The request body is built by LoadDataPostJsonObject from a key list made of "photoId" and
     * the given id string. Any id format the server accepts must already be in photoId.
     */
    public void deletePhoto(String photoId, final AlbumCallback callback) {
        RetrofitClient.getApiService()
                .deletePhoto(LoadDataPostJsonObject.getInstance()
                        .GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("photoId"), photoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ResultBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ResultBean> msg) {
                        callback.onSuccess(msg);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }
}
