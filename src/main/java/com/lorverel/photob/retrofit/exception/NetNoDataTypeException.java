package com.lorverel.photob.retrofit.exception;

import java.io.IOException;

/**
 * 接口没有声明 data 域的类型 (不是 ApiResponse<T>)
 */
public class NetNoDataTypeException extends IOException {
    public NetNoDataTypeException(String message) {
        super(message);
    }
}
