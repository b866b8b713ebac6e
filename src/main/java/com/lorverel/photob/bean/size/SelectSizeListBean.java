/*
 * Wraps the size list under specList. The field stays null until it is set, so a reader must
 * handle null before iterating.
 */
package com.lorverel.photob.bean.size;

import java.util.List;

/**
 * photo/spec/list 的返回内容
 */
public class SelectSizeListBean {
    private List<SelectSizeBean> specList;

    public List<SelectSizeBean> getSpecList() {
        return specList;
    }

    public void setSpecList(List<SelectSizeBean> specList) {
        this.specList = specList;
    }
}
