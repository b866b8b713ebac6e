package com.lorverel.photob.bean.help;

/**
 * help/list 的返回内容
 */
public class HelpListBean {
}
