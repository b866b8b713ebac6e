package com.lorverel.photob.base;

/**
 * 所有 View 的基础接口; T 为与之配对的 Presenter 类型
 */
public interface BaseView<T> {
    /** Presenter 在构造时调用, 把自己交给 View (实现方自行转换为 T) */
    void attachPresenter(Object presenter);
}
