/*
 * Wraps fastjson errors raised while binding the reply to the declared ApiResponse type.
 */
package com.lorverel.photob.retrofit.exception;

import java.io.IOException;

/**
 * 返回内容无法转换成声明的类型
 */
public class NetResponseException extends IOException {
    public NetResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
