/*
 * Declares the two sides of the size-selection screen. The presenter side requests the spec list
 * and a preview. The view side holds the callbacks the presenter uses to report results, errors
 * and loading state.
 */
package com.lorverel.photob.module.selectsize;

import com.lorverel.photob.base.BasePresenter;
import com.lorverel.photob.base.BaseView;
import com.lorverel.photob.bean.preview.PreviewPhotoListBean;
import com.lorverel.photob.bean.size.SelectSizeBean;

import java.util.List;

/**
 * 选择尺寸Contract.java
 */
public class SelectSizeContract {
    interface Presenter extends BasePresenter{
        /** 加载列表 **/
        public void loadSpecs();
        /** 获取预览**/
        public void generatePreview(String fileName,String specId);
    }
    interface SelectSizeView extends BaseView<Presenter>{
        public void showLoading();
        public void hideLoading();
        public void showPreview(PreviewPhotoListBean previewPhotoListBean);
        public void showError(String error);
        public void showSpecList(List<SelectSizeBean> list);
    }
}
