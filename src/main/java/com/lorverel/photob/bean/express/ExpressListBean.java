package com.lorverel.photob.bean.express;

/**
 * address/express/list 的返回内容
 */
public class ExpressListBean {
}
