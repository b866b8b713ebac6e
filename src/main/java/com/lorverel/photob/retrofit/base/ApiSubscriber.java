/*
 * Base subscriber for ApiResponse streams that narrows the RxJava callbacks to onSuccess and
 * onFailure. Every error passes through NetErrorMapper first, and every emitted response passes
 * through handleResponse, which subclasses may override to inspect the response before it reaches
 * onSuccess.
 */
package com.lorverel.photob.retrofit.base;

import com.lorverel.photob.retrofit.NetErrorMapper;
import com.lorverel.photob.retrofit.exception.NetException;

import rx.Subscriber;

/**
 * Api订阅者的封装类
 */
public abstract class ApiSubscriber<T> extends Subscriber<ApiResponse<T>> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(NetErrorMapper.toNetException(e));
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        handleResponse(response);
    }

    /** 默认状况下，直接把结果交给 onSuccess */
    public void handleResponse(ApiResponse<T> response){
        onSuccess(response);
    }

    /** 请求成功,抛出成功结果 */
    public abstract void onSuccess(ApiResponse<T> response);

    /** 请求错误,抛出异常 */
    public abstract void onFailure(NetException exception);
}
