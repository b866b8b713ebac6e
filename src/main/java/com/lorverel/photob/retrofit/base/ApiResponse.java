/*
 * Holds one decoded server reply: fastjson fills status, message and data through the no-arg
 * constructor and the setters, and isSucess compares status with NetErrorMapper.CODE_SUCCESS.
 */
package com.lorverel.photob.retrofit.base;

import com.lorverel.photob.retrofit.NetErrorMapper;

/**
 * 接口统一返回结构: status(0 为成功), message, data
 */
public class ApiResponse<T> {
    private int status;
    private String message;
    /**
     * Its concrete class comes from the generic type the converter hands to fastjson, e.g.
     * ImageUrlBean for ApiResponse<ImageUrlBean>.
     */
    private T data;

    public ApiResponse() {
    }

    /** status 为 NetErrorMapper.CODE_SUCCESS 即成功 */
    public boolean isSucess() {
        return status == NetErrorMapper.CODE_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
