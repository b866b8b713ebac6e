package com.lorverel.photob.bean.address;

/**
 * address/areas 返回列表中的一项
 */
public class ProvinceBean {
}
