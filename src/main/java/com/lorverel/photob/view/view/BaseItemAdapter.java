package com.lorverel.photob.view.view;

import java.util.List;

/**
 * 列表子项模板：给出子项布局并把数据绑定到容器上，由ItemTemplateManager按viewType调用。
 */
public abstract class BaseItemAdapter {

    /**
     * 子项布局资源id
     */
    public abstract int getLayoutRes();

    /**
     * 把list中position处的数据绑定到holder
     */
    public abstract void bind(ItemViewHolder holder, int position, List list);

    /**
     * 子项被回收时调用；模板不持有要释放的东西时什么都不做
     */
    public void recycle() {
    }
}
