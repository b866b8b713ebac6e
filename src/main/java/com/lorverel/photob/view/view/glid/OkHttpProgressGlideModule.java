/*
 * Installs an OkHttp client as Glide's loader for GlideUrl streams and reports download progress
 * for those loads. A network interceptor wraps each response body in a counting stream, and every
 * read goes to one ProgressDispatcher. The dispatcher looks up a UI listener by the request URL
 * string in static maps, throttles updates by percent step and posts them to the main thread.
 * Callers register with addListener before the load, and the key must equal the URL's toString()
 * exactly. Because the maps are static, listeners are shared by all clients this module builds.
 */
package com.lorverel.photob.view.view.glid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class OkHttpProgressGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    /**
     * @param glide 注册带进度监听的OkHttpClient
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As a network interceptor it wraps the response of each network request, so after a
        // redirect the key is the redirected URL.
        builder.networkInterceptors().add(createInterceptor(new ProgressDispatcher()));

        // 替换OkHttpClient
        glide.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(builder.build()));
    }

    /**
     * 创建进度监听拦截器
     */
    private static Interceptor createInterceptor(final ProgressListener listener) {

        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // The body is swapped here, not read; counting happens only as the consumer reads
                // it.
                return response.newBuilder().body(new ProgressResponseBody(request.url(), response
                        .body(), listener)).build();
            }
        };
    }


    /**
     * 包装的响应体，处理进度
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final HttpUrl url;
        private final ResponseBody responseBody;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody responseBody, ProgressListener listener) {
            this.url = url;
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Wrapped once and cached, so repeated source() calls share one stream and one running
            // byte count.
            if (bufferedSource == null) {
               bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        /**
         * 读取，回调进度接口
         *
         * @param source Source
         * @return Source
         */
        private Source source(Source source) {
            return new ForwardingSource(source) {

                /** 当前读取字节长度
                 */
                private long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    long fullLength = responseBody.contentLength();
                    // -1 marks the end of the stream, and the total is then set to the full
                    // length. A 1000-byte body read as 400 and 600 reports 400/1000, 1000/1000,
                    // then 1000/1000 again. An unknown length (-1) ends with -1/-1.
                    if (bytesRead == -1) {
                        totalBytesRead = fullLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    // Runs on the thread doing the read, once for every read, including the final
                    // one.
                    listener.onProgress(url, totalBytesRead, fullLength);
                    return bytesRead;
                }
            };
        }
    }


    private interface ProgressListener {
        void onProgress(HttpUrl url, long bytesRead, long totalBytes);
    }


    private static class ProgressDispatcher implements ProgressListener {
        /**
         * Concurrent maps, because onProgress runs on reading threads while add and remove come
         * from callers' threads. lastPercents holds the last dispatched percent bucket for each
         * URL.
         */
        private static final Map<String, UiProgressListener> listeners = new ConcurrentHashMap<>();
        private static final Map<String, Long> lastPercents = new ConcurrentHashMap<>();
        private final Handler handler;

        ProgressDispatcher() {
            // Bound to the main looper, so updateProgress always runs on the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }

        static void removeListener(String url) {
            listeners.remove(url);
            // Dropping the stored bucket lets the next load of the same URL dispatch its first
            // update again.
            lastPercents.remove(url);
        }

        static void addListener(String url, UiProgressListener listener) {
            listeners.put(url, listener);
        }
        @Override
        public void onProgress(HttpUrl url, final long bytesRead, final long totalBytes) {
            String key = url.toString();
//            根据key获取之前注册的listener
            final UiProgressListener listener = listeners.get(key);
            // Reads for URLs with no registered listener are dropped here.
            if (listener == null) {
                return;
            }
            // On completion (the total equals the bytes read, also when both are -1 for an unknown
            // length) the listener is removed before dispatch. The final update still goes out
            // through the captured reference, but later reads for the same URL are dropped.
            if (totalBytes == bytesRead) {
                removeListener(key);
            }
            if (shouldDispatch(key, bytesRead, totalBytes, listener.getProgressScale())) {

//                在主线程回调进度
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.updateProgress(bytesRead, totalBytes);
                    }
                });
            }
        }

        private boolean shouldDispatch(String key, long bytesRead, long totalBytes, float progressScale) {
            // A scale of 0 turns off throttling. A zero byte count and completion also always
            // pass.
            if (progressScale == 0) {
                return true;
            }
            if (bytesRead == 0) {
                return true;
            }
            if (totalBytes == bytesRead) {
                return true;
            }
            // Bucket = percent / scale, truncated. With scale 1 and 1000 bytes total, 5 bytes
            // gives 0, 12 gives 1 and is sent, and 15 gives 1 again and is held back. With an
            // unknown length of -1 the bucket is negative and changes whenever the byte count
            // grows.
            long mPercent = (long) ((100f * bytesRead / totalBytes) / progressScale);
            Long lastPercent = lastPercents.get(key);
            if (lastPercent == null || mPercent != lastPercent) {
                lastPercents.put(key, mPercent);
                return true;
            }
            return false;
        }
    }


    /**
     * UI进度回调
     */
    public interface UiProgressListener {

        /**
         * Percent step between updates; 0 sends every read.
         */
        float getProgressScale();

        void updateProgress(long bytesRead, long totalBytes);
    }

    /**
     * Public entry points over the dispatcher's static maps; the id must be the exact request URL
     * string.
     */
    public static void removeListener(String id) {
        ProgressDispatcher.removeListener(id);
    }

    public static void addListener(String id, UiProgressListener listener) {
        ProgressDispatcher.addListener(id, listener);
    }


}
