/*
 * Converts any throwable from a network call into a NetException that carries one integer code.
 * The constants are grouped by source: codes taken from the HTTP status, negative codes for
 * transport failures, and lower negative codes for the response-format exceptions of this package.
 * toNetException tries the exception types in a fixed order, and the first match chooses the code.
 */
package com.lorverel.photob.retrofit;

import android.net.ParseException;

import com.lorverel.photob.retrofit.exception.NetException;
import com.lorverel.photob.retrofit.exception.NetNoDataCodeException;
import com.lorverel.photob.retrofit.exception.NetNoDataTypeException;
import com.lorverel.photob.retrofit.exception.NetResponseBodyException;
import com.lorverel.photob.retrofit.exception.NetResponseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 网络错误代码映射的封装类
 */
public final class NetErrorMapper {

  public static final String GET = "GET";
  public static final String POST = "POST";

  /**
   * 全局错误码
   */
  public static final int ERROR = -10;
  public static final int HTTP_OK = 200;
  public static final int CODE_SUCCESS = 0;

  /**
   * 自定义业务错误代码
   */
  public static final int API_CODE_4001 = 4001;
  public static final int API_CODE_4002 = 4002;
  public static final int API_CODE_4003 = 4003;
  public static final int API_CODE_4004 = 4004;
  public static final int API_CODE_4020 = 4020;

  /**
   * Http层面错误
   */
  public static final int HTTP_BAD_GATEWAY = 502; //网关错误
  public static final int HTTP_UNAVAILABLE = 503; //服务端不可用
  public static final int HTTP_GATEWAY_TIMEOUT = 504; //服务端超时
  public static final int HTTP_FOUND = 302; //临时跳转

  public static final int HTTP_EXPECTATION_FAILED = 417;

  /**
   * Http以外错误
   */
  public static final int ERROR_HTTP_OTHER = -100;
  public static final int ERROR_TIMEOUT = -101;
  public static final int ERROR_CONNECT = -102;
  public static final int ERROR_PARSE = -103;
  public static final int ERROR_SSL = -104;

  /**
   * 业务层级错误
   */
  public static final int ERROR_RESPONSE = -1000;
  public static final int ERROR_NO_DATA_CODE = -1001;  //没有code域返回类型
  public static final int ERROR_NO_DATA_TYPE = -1002;  //没有data域返回类型
  public static final int ERROR_RESPONSE_BODY = -1003; //ResponseBody域(未知类型)

  /**
   * Each throwable yields exactly one code. A 503 HttpException keeps 503, while a 404 falls to
   * the default branch and becomes ERROR_HTTP_OTHER (-100).
   */
  public static NetException toNetException(Throwable throwable) {
    // Both tips are the same fixed text for every failure, so callers tell failures apart only by
    // the code.
    String userTips = "网络跟着你的bug私奔了"; //用户友好提示
    String debugTips = "网络跟着你的bug私奔了"; //开发者调试信息
    int global;

    //针对Http非200的情况，判断具体状态代码位置异常
    if (throwable instanceof HttpException) {

      // Only the status codes listed here pass through unchanged; every other status collapses to
      // -100.
      switch (((HttpException) throwable).code()) {
        case API_CODE_4001:
          global = API_CODE_4001;
          break;
        case API_CODE_4002:
          global = API_CODE_4002;
          break;
        case API_CODE_4003:
          global = API_CODE_4003;
          break;
        case API_CODE_4004:
          global = API_CODE_4004;
          break;
        case API_CODE_4020:
          global = API_CODE_4020;
          break;
        case HTTP_BAD_GATEWAY:
          global = HTTP_BAD_GATEWAY;
          break;
        case HTTP_UNAVAILABLE:
          global = HTTP_UNAVAILABLE;
          break;
        case HTTP_GATEWAY_TIMEOUT:
          global = HTTP_GATEWAY_TIMEOUT;
          break;
        case HTTP_FOUND:
          global = HTTP_FOUND;
          break;
        case HTTP_EXPECTATION_FAILED:
          global = HTTP_EXPECTATION_FAILED;
          break;
        default: //除去上诉情况以外的http异常
          global = ERROR_HTTP_OTHER;
          break;
      }
    } else if (throwable instanceof SocketTimeoutException
        || throwable instanceof ConnectTimeoutException) {
      global = ERROR_TIMEOUT;
    } else if (throwable instanceof ConnectException) {
      global = ERROR_CONNECT;
    } else if (throwable instanceof JSONException || throwable instanceof ParseException) {
      global = ERROR_PARSE;
    } else if (throwable instanceof SSLHandshakeException) {
      global = ERROR_SSL;
    } else if (throwable instanceof NetResponseException) {
      global = ERROR_RESPONSE;
    } else if (throwable instanceof NetNoDataCodeException) {
      //没有code域返回类型
      global = ERROR_NO_DATA_CODE;
    } else if (throwable instanceof NetNoDataTypeException) {
      //没有data域返回类型
      global = ERROR_NO_DATA_TYPE;
    } else if (throwable instanceof NetResponseBodyException) {
      //ResponseBody域(未知类型)
      global = ERROR_RESPONSE_BODY;
    } else {
      //其他异常
      global = ERROR;
    }

    // The original throwable goes into the NetException together with the code and both tips.
    return new NetException(throwable, global, userTips, debugTips);
  }
}
