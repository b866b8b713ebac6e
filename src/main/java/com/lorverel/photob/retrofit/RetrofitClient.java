/*
 * Builds Retrofit service proxies that parse responses with the project's converter factories and
 * return RxJava types. Every proxy runs over an OkHttp client with two interceptors, no redirect
 * following and 30-second timeouts. getApiService is the shortcut for the app's main API at
 * Constants.BASE_URL.
 */
package com.lorverel.photob.retrofit;

import com.lorverel.photob.api.ApiService;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.retrofit.converter.ConverterFactories;
import com.lorverel.photob.retrofit.interceptor.LoggingInterceptor;
import com.lorverel.photob.retrofit.interceptor.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitClient {

  private static final long TIMEOUT_SECONDS = 30;

  /**
   * The holder class is loaded only on the first getInstance call, so the JVM creates the
   * singleton lazily and exactly once.
   */
  private static class InstanceHolder{
    private static final RetrofitClient INSTANCE = new RetrofitClient();
  }

  public static RetrofitClient getInstance(){
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call builds a new Retrofit and a new OkHttpClient; nothing is cached between calls.
   */
  public <T> T create(String baseUrl, Class<T> clazz) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)                     //基础url
        .addConverterFactory(ConverterFactories.create())      //拓展的数据转换器工厂
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())      //Call脱壳工厂
        .client(buildClient())                //客户端
        .build()
        .create(clazz);
  }

  /**
   * 构建一个带自定义拦截器的okhttp客户端
   */
  private OkHttpClient buildClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    /* 设置多个拦截器 */
    builder.addInterceptor(new RequestInterceptor());
    // Interceptors run in the order added, so the logger sees the request after RequestInterceptor
    // has handled it.
    builder.addInterceptor(new LoggingInterceptor());

    // With redirects off, a 302 reaches the caller as an HttpException, which NetErrorMapper maps
    // to HTTP_FOUND.
    builder.followRedirects(false);

    /* 三项超时均为 30 秒 */
    builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

    return builder.build();                    //创建OkHttpClient
  }

  /**
   * Each call creates a new ApiService with its own client.
   */
  public static ApiService getApiService() {
    return getInstance().create(Constants.BASE_URL, ApiService.class);
  }
}
