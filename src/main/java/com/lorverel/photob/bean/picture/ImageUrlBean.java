/*
 * Holds the address the server returns for an uploaded image; it is null until setUrl is called.
 */
package com.lorverel.photob.bean.picture;

/**
 * util/upload 的返回内容: 上传后的图片地址
 */
public class ImageUrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
