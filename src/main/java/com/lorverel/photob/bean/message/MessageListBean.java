package com.lorverel.photob.bean.message;

/**
 * 消息列表
 */
public class MessageListBean {
}
