/*
 * Preview photo addresses, Serializable for use in an Intent extra. This works only if the List
 * set here is itself serializable, such as an ArrayList.
 */
package com.lorverel.photob.bean.preview;

import java.io.Serializable;
import java.util.List;

/**
 * photo/preview 的返回内容 (extra "previewphotolist")
 */
public class PreviewPhotoListBean implements Serializable {
    private List<String> photoList;

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
