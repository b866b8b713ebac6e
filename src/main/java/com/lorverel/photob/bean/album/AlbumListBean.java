/*
 * One page of album photos, with the total count and the cursor for the next request.
 */
package com.lorverel.photob.bean.album;

import java.util.List;

/**
 * photo/list 的返回内容: nextCursor 不为 0 时还有下一页
 */
public class AlbumListBean {
    private int total;
    private List<ALbumBean> data;
    /**
     * A cursor of 0 marks the last page. Because int fields default to 0, an object whose setter
     * is never called also reads as the last page.
     */
    private int nextCursor;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ALbumBean> getData() {
        return data;
    }

    public void setData(List<ALbumBean> data) {
        this.data = data;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }
}
