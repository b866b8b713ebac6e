/*
 * Logs the method and URL before passing each request on, then the status code, reason and URL
 * once the response returns, without reading either body.
 */
package com.lorverel.photob.retrofit.interceptor;

import com.lorverel.photob.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 经 Logger 记录每个请求行和响应行
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "Http";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // This is the URL of the request that produced the response, which can differ from the one
        // logged above after a followed redirect.
        Logger.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url());
        return response;
    }
}
