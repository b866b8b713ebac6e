package com.lorverel.photob.config;

/**
 * 全局常量
 */
public class Constants {
    /** 登录令牌: 启动时从 UserConfig 读入, 登录后写入, 退出时清空; RequestInterceptor 随每个请求发送 */
    public static String TOKEN;

    /** 接口基础地址 (RetrofitClient 读取; 测试时可指向本地替身) */
    public static String BASE_URL = "http://photo-api.example/s/adr/";
}
