package com.lorverel.photob.bean.login;

/**
 * 只看 status/message 的接口的返回内容
 */
public class ResultBean {
}
