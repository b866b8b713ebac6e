/*
 * Input for the print submit screen, Serializable so it travels as an Intent extra. It carries
 * photoname, idnumber, includecount, the image url and a type code.
 */
package com.lorverel.photob.bean.pay;

import java.io.Serializable;

/**
 * 冲印提交页的入参 (extra "printpay_bean")
 */
public class PrintPayBean implements Serializable {
    private String photoname;
    private String idnumber;
    private int includecount;
    private String url;
    /**
     * A bare int with no values defined in this class; any meaning comes from the code that reads
     * the extra. A new object starts at 0.
     */
    private int type;

    public String getPhotoname() {
        return photoname;
    }

    public void setPhotoname(String photoname) {
        this.photoname = photoname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public int getIncludecount() {
        return includecount;
    }

    public void setIncludecount(int includecount) {
        this.includecount = includecount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
