package com.lorverel.photob.bean;

/**
 * 列表数据的基类: getItemViewType() 决定由哪个条目模板显示 (只有一个模板时为 0)
 */
public class Base_Bean {
    public int getItemViewType() {
        return 0;
    }
}
