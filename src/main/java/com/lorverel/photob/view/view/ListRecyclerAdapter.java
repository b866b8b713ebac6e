/*
 * Narrows MultiTypeAdapter to Base_Bean items and adds nothing beyond passing the Context to its
 * constructor.
 */
package com.lorverel.photob.view.view;

import android.content.Context;

import com.lorverel.photob.bean.Base_Bean;

/**
 * 页面使用的列表适配器：一开始没有数据，用addDefaultTemplate或addTemplate注册子项模板。
 */
public class ListRecyclerAdapter<T extends Base_Bean> extends MultiTypeAdapter<T> {

    public ListRecyclerAdapter(Context context) {
        super(context);
    }
}
