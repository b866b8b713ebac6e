/*
 * Maps RecyclerView view types to BaseItemAdapter templates and sends layout lookup, binding and
 * recycling to the template for a given type. When the only registered template sits under
 * defaultViewType, every position uses it and bean types are ignored. Otherwise each bean's
 * getItemViewType() must match a registered key.
 */
package com.lorverel.photob.view.view;

import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.lorverel.photob.bean.Base_Bean;

import java.util.List;

public class ItemTemplateManager<T extends Base_Bean> {

    // ViewTypeID
    public int defaultViewType=1000;

    // 模板，以viewtype为key记录对应实现
    public SparseArrayCompat<BaseItemAdapter> templates;


    public ItemTemplateManager() {
        templates = new SparseArrayCompat<>();
    }

    /** 添加相应类型的列表样式
     * @param t 子项布局样式
     */
    public void putTemplate(int type, BaseItemAdapter t) {
        // A null template is dropped, and a template put under an existing type replaces the
        // earlier one.
        if (t != null) {
            templates.put(type, t);
        }
    }

    /** 在单个默认样式时使用的添加方法
     */
    public void addDefaultTemplate(BaseItemAdapter t) {
        putTemplate(defaultViewType, t);
    }

    public boolean isSingleTemplate() {
        return templates.size() == 1 && templates.keyAt(0) == defaultViewType;
    }
    /**
     * 获取条目的视图类型，没有对应模板时返回-1
     */
    public int resolveViewType(Base_Bean obj) {
        // Example: with only key 1000 registered, every bean gets 1000; with keys 1 and 2, a bean
        // reporting 3 is logged and yields -1.
        if (isSingleTemplate()) {
            return defaultViewType;
        } else {
            BaseItemAdapter itemTemplate = templates.get(obj.getItemViewType());
          if (itemTemplate == null) {
                Log.e("appdev",obj.getItemViewType()+"");
                return -1;
            }
            return obj.getItemViewType();
        }
    }

    public BaseItemAdapter getTemplate(int viewType) {
        return templates.get(viewType);
    }
    /**
     * 获取布局资源
     */
    public int getLayoutRes(int viewType) {
        BaseItemAdapter template = templates.get(viewType);
        if (template == null) {
            Log.e("appdev",viewType+"");
        }
        return template.getLayoutRes();
    }

    public void bindItem(ItemViewHolder holder,int position,List<T> list) {

        // The single-template path ignores the holder's type; otherwise a holder whose type has no
        // template throws a RuntimeException instead of binding.
        if (isSingleTemplate()) {
            templates.get(defaultViewType).bind(holder,position,list);
        } else {
            BaseItemAdapter itemTemplate = templates.get(holder.getItemViewType());
            if (itemTemplate == null) {
                throw  new RuntimeException("multiple templates need bean cantains type");
            }
            itemTemplate.bind(holder,position,list);
        }
    }

    public void removeAll(){
        templates.clear();
    }

    /**
     * 回收时通知对应类型的模板
     */
    public void recycleItem(ItemViewHolder holder) {
        BaseItemAdapter itemTemplate = templates.get(holder.getItemViewType());
        // Unknown types are skipped, and recycle() is given no holder argument.
        if (itemTemplate != null) {
            itemTemplate.recycle();
        }
    }

}
