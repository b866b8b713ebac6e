/*
 * Carries one message string from the server; it is null until setMsg is called.
 */
package com.lorverel.photob.bean.customserver;

/**
 * sys/app/msg 的返回内容
 */
public class ServerMessageBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
