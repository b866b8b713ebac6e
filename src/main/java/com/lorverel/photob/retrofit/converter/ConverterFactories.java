/*
 * Builds one Retrofit converter factory that sends JSONObject parameters as JSON request bodies
 * and turns every response body into the method's declared ApiResponse<T>. The response path reads
 * the whole body as text and checks, in a fixed order, that it parses as a JSON object, that it
 * has a status key and that the declared type is ApiResponse<T>. Only then does it parse the text
 * a second time with the full generic type. Each failure is a different IOException subclass, so
 * it travels Retrofit's normal error path instead of becoming a result.
 */
package com.lorverel.photob.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.exception.NetNoDataCodeException;
import com.lorverel.photob.retrofit.exception.NetNoDataTypeException;
import com.lorverel.photob.retrofit.exception.NetResponseBodyException;
import com.lorverel.photob.retrofit.exception.NetResponseException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 基于 fastjson 的数据转换器工厂:
 * 请求体 JSONObject 以 application/json 发出 (RequestBody 参数由 retrofit 自带转换器处理);
 * 返回内容解析成接口声明的 ApiResponse&lt;T&gt;, 解析不了时抛出 NetErrorMapper 认得的异常。
 */
public final class ConverterFactories {

    /**
     * The charset is stated so the server decodes the toJSONString output as UTF-8.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    public static Converter.Factory create() {
        return new Converter.Factory() {
            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
                // Returning null makes Retrofit ask the next registered factory, so every other
                // parameter type, RequestBody included, is left to those factories.
                if (type != JSONObject.class) {
                    return null;
                }
                return new Converter<JSONObject, RequestBody>() {
                    @Override
                    public RequestBody convert(JSONObject value) {
                        return RequestBody.create(MEDIA_TYPE_JSON, value.toJSONString());
                    }
                };
            }

            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                                    Retrofit retrofit) {
                // A converter is returned for every type, and Retrofit uses the first factory that
                // answers, so all response bodies pass through this one.
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody body) throws IOException {
                        String text;
                        try {
                            // The body can be read only once; the finally closes it even when
                            // reading throws.
                            text = body.string();
                        } finally {
                            body.close();
                        }
                        JSONObject json;
                        try {
                            json = JSON.parseObject(text);
                        } catch (JSONException e) {
                            throw new NetResponseBodyException("返回内容不是 JSON 对象: " + text, e);
                        }
                        // Reached when fastjson yields null instead of an object, such as for
                        // blank text.
                        if (json == null) {
                            throw new NetResponseBodyException("返回内容为空", null);
                        }
                        // Checked before the declared type, so a reply like {"message":"x"} fails
                        // here even on a method with a wrong return type.
                        if (!json.containsKey("status")) {
                            throw new NetNoDataCodeException("返回内容没有 status: " + text);
                        }
                        if (!(type instanceof ParameterizedType)
                                || ((ParameterizedType) type).getRawType() != ApiResponse.class) {
                            throw new NetNoDataTypeException("接口返回类型不是 ApiResponse<T>: " + type);
                        }
                        try {
                            // The second parse uses the full generic type so data is built as T
                            // rather than left as a plain JSONObject.
                            return JSON.parseObject(text, type);
                        } catch (RuntimeException e) {
                            throw new NetResponseException("返回内容无法转换成 " + type + ": " + text, e);
                        }
                    }
                };
            }
        };
    }
}
