package com.lorverel.photob.bean.pay;

/**
 * order/pay 的返回内容
 */
public class PrePayInfoBean {
}
