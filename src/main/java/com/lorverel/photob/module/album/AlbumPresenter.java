/*
 * Presenter for the album screen that links the view to AlbumModel and turns each model result
 * into a view update or a toast. A response with its success flag set calls showAlbumList or
 * onPhotoDeleted. A cleared flag shows the server's message, and a network failure shows a fixed
 * message.
 */
package com.lorverel.photob.module.album;

import com.lorverel.photob.bean.album.AlbumListBean;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.utils.ToastUtils;

public class AlbumPresenter implements AlbumContract.AlbumPresenter {


    /**
     * Created only after attachPresenter returns, as the constructor comment explains.
     */
    private AlbumModel model;
    private AlbumContract.AlbumView view;

    public AlbumPresenter(AlbumContract.AlbumView view) {
        this.view = view;
        // The view receives this presenter before model exists, so loadPage or deletePhoto must
        // not be called from inside attachPresenter.
        view.attachPresenter(this);
        model = new AlbumModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadPage(int currIndex) {
        model.loadAlbumList(currIndex, new AlbumModel.AlbumCallback() {
            @Override
            public void onSuccess(ApiResponse msg) {
                if (msg.isSucess()) {
                    // This cast holds because loadAlbumList subscribes with
                    // ApiSubscriber<AlbumListBean>.
                    view.showAlbumList((AlbumListBean) msg.getData());
                } else {
                    ToastUtils.showMessage(msg.getMessage(), true);
                }
            }

            @Override
            public void onError() {
                // A fixed text is shown because AlbumModel passes no error detail to onError.
                ToastUtils.showMessage("网络不给力", true);
            }
        });
    }

    @Override
    public void deletePhoto(String photoIds) {
        model.deletePhoto(photoIds, new AlbumModel.AlbumCallback() {
            @Override
            public void onSuccess(ApiResponse msg) {
                if (msg.isSucess()) {
                    // The view learns only that a deletion succeeded, not which id, so it must
                    // refresh or drop the item itself.
                    view.onPhotoDeleted();
                } else {
                    ToastUtils.showMessage(msg.getMessage(), true);
                }
            }

            @Override
            public void onError() {
                ToastUtils.showMessage("网络不给力", true);
            }
        });
    }
}
