/*
 * Adds a token header taken from Constants.TOKEN to each outgoing request before it continues down
 * the chain.
 */
package com.lorverel.photob.retrofit.interceptor;

import com.lorverel.photob.config.Constants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上登录令牌 (请求头 token = Constants.TOKEN)
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 启动前或读不到本地令牌时 TOKEN 为 null, 此时不带令牌
        if (Constants.TOKEN != null) {
            // header() replaces any token header the request already carries instead of adding a
            // second one.
            request = request.newBuilder().header("token", Constants.TOKEN).build();
        }
        return chain.proceed(request);
    }
}
