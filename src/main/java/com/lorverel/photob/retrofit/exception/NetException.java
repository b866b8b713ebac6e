/*
 * Network failure with a public error code, a user-facing toastMsg, and debugTips as the exception
 * message next to the cause.
 */
package com.lorverel.photob.retrofit.exception;

/**
 * NetErrorMapper 映射后的网络异常: code 为错误码, toastMsg 给用户看, 异常信息为开发者调试信息
 */
public class NetException extends Exception {
    public final int code;
    public final String toastMsg;

    public NetException(Throwable cause, int code, String userTips, String debugTips) {
        super(debugTips, cause);
        this.code = code;
        this.toastMsg = userTips;
    }
}
