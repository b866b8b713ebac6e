/*
 * One page of feedback messages, with its page number and the cursor for the next page.
 */
package com.lorverel.photob.bean.message;

import java.util.List;

/**
 * feedback/list 的返回内容: nextCursor 为 0 时没有更多
 */
public class FeedBackListBean {
    private List<FeedBackBean> data;
    private int pageNo;
    /**
     * 0 means there are no more pages. An object built without this field keeps the int default 0,
     * so it also reads as the end.
     */
    private int nextCursor;

    public List<FeedBackBean> getData() {
        return data;
    }

    public void setData(List<FeedBackBean> data) {
        this.data = data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }
}
