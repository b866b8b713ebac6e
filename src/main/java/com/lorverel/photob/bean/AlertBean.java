package com.lorverel.photob.bean;

/**
 * sys/app/alert 的返回内容
 */
public class AlertBean {
}
