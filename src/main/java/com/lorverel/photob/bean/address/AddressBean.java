/*
 * A shipping address that is a list row through Base_Bean (row type 0) and Serializable, so it can
 * be passed between screens inside an Intent extra. PrintSubmitActivity joins its fields into a
 * two-line label.
 */
package com.lorverel.photob.bean.address;

import com.lorverel.photob.bean.Base_Bean;

import java.io.Serializable;

/**
 * 收货地址; icontype 是本地状态: 0 普通, 1 管理未选中, 2 管理已选中
 */
public class AddressBean extends Base_Bean implements Serializable {
    private int id;
    /**
     * Only 0, 1 and 2 have a meaning, but the setter accepts any int and nothing here clamps it. A
     * new object starts at 0.
     */
    private int icontype;
    private String recipientsName;
    private String recipientsMobile;
    private String detailedAddress;
    /**
     * Province, city and district are printed with no separator before detailedAddress. For
     * example, "A", "B", "C" and "D" show as "ABCD".
     */
    private String province;
    private String city;
    private String district;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcontype() {
        return icontype;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public String getRecipientsName() {
        return recipientsName;
    }

    public void setRecipientsName(String recipientsName) {
        this.recipientsName = recipientsName;
    }

    public String getRecipientsMobile() {
        return recipientsMobile;
    }

    public void setRecipientsMobile(String recipientsMobile) {
        this.recipientsMobile = recipientsMobile;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
