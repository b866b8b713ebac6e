/*
 * Receives JPush results for tag, tag-check, alias and mobile-number operations and logs each one
 * through a single formatter, with the value part chosen per operation.
 */
package com.lorverel.photob.utils;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.lorverel.photob.log.Logger;

/**
 * 记录极光推送标签、别名、手机号操作的结果
 */
public class PushOperatorHandler {
    private static final String TAG = "PushOperatorHandler";
    private static final PushOperatorHandler INSTANCE = new PushOperatorHandler();

    public static PushOperatorHandler getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("标签操作", message, "tags=" + message.getTags());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("标签查询", message, "tags=" + message.getTags());
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("别名操作", message, "alias=" + message.getAlias());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("手机号操作", message, "mobileNumber=" + message.getMobileNumber());
    }

    /** errorCode 为 0 表示成功 */
    private void log(String action, JPushMessage message, String value) {
        // For example, an alias call with sequence 3 and errorCode 0 logs "别名操作 sequence=3,
        // errorCode=0, alias=<alias>" at debug level.
        String text = action + " sequence=" + message.getSequence() + ", errorCode=" + message.getErrorCode() + ", " + value;
        if (message.getErrorCode() == 0) {
            Logger.d(TAG, text);
        } else {
            // Any non-zero errorCode is logged with the same text at error level.
            Logger.e(TAG, text);
        }
    }
}
