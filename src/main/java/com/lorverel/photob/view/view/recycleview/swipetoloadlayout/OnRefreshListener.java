/*
 * A single-method refresh callback. SwipeToLoadLayout keeps no field of this type.
 */
package com.lorverel.photob.view.view.recycleview.swipetoloadlayout;

/**
 * 刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
