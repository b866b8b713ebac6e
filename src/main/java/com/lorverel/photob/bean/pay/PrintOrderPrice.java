package com.lorverel.photob.bean.pay;

/**
 * order/print/price 的返回内容
 */
public class PrintOrderPrice {
}
