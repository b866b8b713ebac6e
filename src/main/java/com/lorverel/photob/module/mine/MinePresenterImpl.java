/*
 * Links the Mine view to MineModel. Each request shows loading, calls the model, hides loading on
 * both success and error, and passes usable data back to the view. The constructor registers
 * itself with the view, so creating an instance is all a view needs to do to obtain its presenter.
 */
package com.lorverel.photob.module.mine;

import android.text.TextUtils;

import com.lorverel.photob.bean.customserver.ServerMessageBean;
import com.lorverel.photob.bean.share.ShareAppBean;
import com.lorverel.photob.retrofit.base.ApiResponse;

public class MinePresenterImpl implements MineContract.MinePresenter {

    private MineContract.MineView mView;

    private MineModel mModel;

    public MinePresenterImpl(MineContract.MineView mView) {
        this.mView = mView;
        this.mModel = new MineModel();
        // Registering here means the view's presenter field is set as soon as this constructor
        // returns.
        this.mView.attachPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requestServerMessage() {
        mView.showLoading();
        mModel.fetchServerMessage(new MineModel.MineDataCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                mView.hideLoading();
                ServerMessageBean data = (ServerMessageBean) response.getData();
                // A dialog appears only when there is non-null data with a non-empty msg; a null
                // or empty message shows nothing.
                if(data != null && !TextUtils.isEmpty(data.getMsg())){
                    mView.showMessage(data.getMsg());
                }
            }

            @Override
            public void onError() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void requestShareApp() {
        mView.showLoading();
        mModel.fetchShareApp(new MineModel.MineDataCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                mView.hideLoading();
                // The cast relies on fetchShareApp returning share data; null data skips the share
                // dialog.
                ShareAppBean data = (ShareAppBean) response.getData();
                if(data != null){
                    mView.showShareContent(data);
                }
            }

            @Override
            public void onError() {
                mView.hideLoading();
            }
        });
    }
}
