/*
 * Callback that SwipeToLoadLayout fires when an upward pull reaches the list's end.
 */
package com.lorverel.photob.view.view.recycleview.swipetoloadlayout;

/**
 * 加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
