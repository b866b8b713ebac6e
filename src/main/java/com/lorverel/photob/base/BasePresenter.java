package com.lorverel.photob.base;

/**
 * 所有 Presenter 的基础接口
 */
public interface BasePresenter {
    void start();
}
