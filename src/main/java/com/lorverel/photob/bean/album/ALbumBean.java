/*
 * One photo in the album list, shown with row type 0 inherited from Base_Bean. image holds its
 * picture address, while specName and includeCount are plain values set from the response and only
 * read back through the getters.
 */
package com.lorverel.photob.bean.album;

import com.lorverel.photob.bean.Base_Bean;

/**
 * 相册中的一张照片
 */
public class ALbumBean extends Base_Bean {
    private int id;
    private String image;
    private String specName;
    private int includeCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public int getIncludeCount() {
        return includeCount;
    }

    public void setIncludeCount(int includeCount) {
        this.includeCount = includeCount;
    }
}
