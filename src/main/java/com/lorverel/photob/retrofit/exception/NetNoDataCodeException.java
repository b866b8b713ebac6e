/*
 * Thrown by the response converter when a JSON reply has no status key.
 */
package com.lorverel.photob.retrofit.exception;

import java.io.IOException;

/**
 * 返回内容没有 status 域
 */
public class NetNoDataCodeException extends IOException {
    public NetNoDataCodeException(String message) {
        super(message);
    }
}
