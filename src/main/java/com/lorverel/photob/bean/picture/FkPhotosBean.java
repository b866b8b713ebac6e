/*
 * One picture for the full-screen preview. PicturePreviewDialog reads only image from each item,
 * and w and h are set and read through their getters.
 */
package com.lorverel.photob.bean.picture;

/**
 * 反馈图片预览中的一张图
 */
public class FkPhotosBean {
    private String image;
    private int w;
    private int h;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
