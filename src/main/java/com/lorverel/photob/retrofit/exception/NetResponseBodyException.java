/*
 * Thrown when the body text cannot be parsed as a JSON object or parses to null.
 */
package com.lorverel.photob.retrofit.exception;

import java.io.IOException;

/**
 * ResponseBody 不是 JSON 对象 (未知类型)
 */
public class NetResponseBodyException extends IOException {
    public NetResponseBodyException(String message, Throwable cause) {
        super(message, cause);
    }
}
