/*
 * Connects the size screen's view to SelectSizeModel, forwarding requests to the model and turning
 * its callbacks into view updates. The constructor registers the presenter with the view, which is
 * how the activity receives it. All view calls happen on the main thread because the model
 * delivers results there.
 */
package com.lorverel.photob.module.selectsize;

import com.lorverel.photob.bean.preview.PreviewPhotoListBean;
import com.lorverel.photob.bean.size.SelectSizeListBean;
import com.lorverel.photob.retrofit.base.ApiResponse;

/**
 * 选择尺寸Presenter.java
 */
public class SelectSizePresenter implements SelectSizeContract.Presenter {
    SelectSizeContract.SelectSizeView view;
    SelectSizeModel model;

    public SelectSizePresenter(SelectSizeContract.SelectSizeView view) {
        this.view = view;
        this.model=new SelectSizeModel();
        view.attachPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void loadSpecs() {
        model.loadSpecList(new SelectSizeModel.SpecListCallback() {
            @Override
            public void onSpecListLoaded(SelectSizeListBean selectSizeListBean) {
                // A null or empty spec list leaves the screen as it is instead of clearing it.
                if (selectSizeListBean.getSpecList()!=null&&selectSizeListBean.getSpecList().size()!=0){
                    view.showSpecList(selectSizeListBean.getSpecList());
                }
            }
        });
    }
    @Override
    public void generatePreview(String fileName, String specId) {
        // Every path of the callback below calls hideLoading, so the dialog shown here closes on
        // success, on a server error and on a network failure alike.
        view.showLoading();
        model.loadPreview(fileName, specId, new SelectSizeModel.PreviewCallback() {
            @Override
            public void onResult(ApiResponse<PreviewPhotoListBean> previewLoadBean) {
                view.hideLoading();
                if (previewLoadBean.isSucess()){
                    view.showPreview(previewLoadBean.getData());
                }
                else {
                    view.showError(previewLoadBean.getMessage());
                }
            }

            @Override
            public void onFailure() {
                view.hideLoading();
            }
        });
    }
}
