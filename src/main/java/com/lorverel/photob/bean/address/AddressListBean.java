/*
 * Wraps the address list. data stays null until setData is called, so a reader must handle null
 * before iterating.
 */
package com.lorverel.photob.bean.address;

import java.util.List;

/**
 * address/list 的返回内容
 */
public class AddressListBean {
    private List<AddressBean> data;

    public List<AddressBean> getData() {
        return data;
    }

    public void setData(List<AddressBean> data) {
        this.data = data;
    }
}
