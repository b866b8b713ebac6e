package com.lorverel.photob.bean.order;

/**
 * order/list/v2 的返回内容
 */
public class OrderListBean {
}
