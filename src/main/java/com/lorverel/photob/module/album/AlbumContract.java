/*
 * Pairs the album presenter, which loads a numbered page or deletes a photo by id, with the view
 * that receives each page and the delete result.
 */
package com.lorverel.photob.module.album;

import com.lorverel.photob.base.BasePresenter;
import com.lorverel.photob.base.BaseView;
import com.lorverel.photob.bean.album.AlbumListBean;

public class AlbumContract {
    interface AlbumView extends BaseView<AlbumPresenter> {
        void showAlbumList(AlbumListBean data);

        void onPhotoDeleted();
    }

    interface AlbumPresenter extends BasePresenter {
        void loadPage(int page);

        void deletePhoto(String id);
    }
}
