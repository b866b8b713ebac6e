/*
 * RecyclerView adapter that holds a list of beans and hands creation, binding and recycling of
 * holders to an ItemTemplateManager keyed by view type. Templates must be added before the
 * RecyclerView asks for view types or holders, because getItemViewType and createHolder both look
 * them up. Click and long-click listeners are set on each holder's root view once, at creation,
 * and read the adapter's current listener fields when fired. The list-editing methods change only
 * the backing list, so the caller must issue the matching notify calls.
 */
package com.lorverel.photob.view.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorverel.photob.bean.Base_Bean;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T extends Base_Bean> extends RecyclerView.Adapter {

    public static final int DEFAULT_TYPE = 1;// 默认为1
    //    数据列表
    public List<T> items;

    //    视图解析管理器
    public ItemTemplateManager templateManager;


    //    上下文
    public Context mContext;
//   点击接口
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Last holder built by createHolder; each new holder overwrites it.
     */
    ItemViewHolder currentHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ItemViewHolder) holder);
    }



    public void addAllLast(List<T> list) {
        // A null or empty list is ignored, and the backing list is created on the first add.
        if (list != null && list.size() != 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(list);
        }
    }

    public void insert(int position,T t){
        if (t!=null){
            if (items==null){
                items = new ArrayList<>();
            }
            // position must lie between 0 and the current size; when the list was just created,
            // only 0 is accepted.
            items.add(position,t);
        }
    }

    public void removeItem(Object object){
        if (items!=null){
            // Removes the first element equal to the argument. Because the parameter is Object,
            // passing an Integer removes by equality, not by index.
            items.remove(object);
        }
    }

    public void removeAt(int position){
        if (items!=null){
            items.remove(position);
        }
    }

    public void addAllFirst(List<T> list) {
        if (list != null && list.size() != 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // The new items keep their order at the front, e.g. [c] plus [a, b] becomes [a, b, c].
            items.addAll(0, list);
        }
    }

    public MultiTypeAdapter(Context context, List<T> mlist){
        this.mContext = context;
        this.items = mlist;

        templateManager = new ItemTemplateManager();
    }

    public MultiTypeAdapter(Context context) {
        this.mContext = context;

        templateManager = new ItemTemplateManager();
    }

    public MultiTypeAdapter(Context context, List<T> list, int color) {
        this.mContext=context;
        this.items = list;
        templateManager = new ItemTemplateManager();
    }
    public MultiTypeAdapter(Context context, int color) {
        this.mContext=context;
        templateManager = new ItemTemplateManager();
    }

    public void setList(List<T> list){
        // Stores the caller's list reference, so later changes made by either side are seen by
        // both.
        this.items = list;
    }

    /** 清空
     */
    public void clear() {
        if (items!=null)
        items.clear();
    }

    /**
     * 获取
     */
        public List<T> getList() {

        return this.items;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
//        按viewType加载布局并绑定点击监听
       currentHolder = ItemViewHolder.inflate(templateManager.getLayoutRes(viewType), mContext, parent);

        attachClickListener(currentHolder);
        attachLongClickListener(currentHolder);
        return currentHolder;

    }

    /**绑定容器
     * @param holder  当前容器（加载而生）
     * @param position 绑定位置，自带
     */
    public void bindHolder(ItemViewHolder holder, int position) {
        // The template receives the whole list plus the position and picks its own item.
        templateManager.bindItem(holder,position,items);
    }


    /**
     * 数据长度
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 回收
     */
    public void recycleHolder(ItemViewHolder holder) {
        // Base recycling runs first, then the template for the holder's type is notified.
        super.onViewRecycled(holder);
        templateManager.recycleItem(holder);
    }

    /**
     * 分配点击监听
     */
    public void attachClickListener(ItemViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after holders exist still
                // takes effect. The callback gets the root view, not a position.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });

    }

    /**
     * 分配长按
     */
    private void attachLongClickListener(ItemViewHolder holder) {
        holder.getContentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

/** 添加多种模板
     * @param type
     *  @param item
     */
    public void addTemplate(int type, BaseItemAdapter item) {

        templateManager.putTemplate(type, item);

    }

    public BaseItemAdapter getTemplate(int type) {

        return templateManager.getTemplate(type);

    }

    /** 在只有单种默认模板时使用
     * @param item
     */
    public void addDefaultTemplate(BaseItemAdapter item) {

        templateManager.addDefaultTemplate(item);

    }

    /** 单模板时返回默认类型，否则由bean的类型决定
     * @param position
     */
    @Override
    public int getItemViewType(int position) {

        // With one default template, every position gets defaultViewType without reading the item.
        // Otherwise the bean at position decides, and an unmatched type comes back as -1.
        return templateManager.isSingleTemplate() ? templateManager.defaultViewType : templateManager.resolveViewType(items.get(position));

    }

    /** 匹配接口点击效果
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** 匹配接口长按效果
     * @param listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;

    }

    /** 使用接口
     * @return Item类
     */
    public T getItem(int position){

        // Returns null when there is no list or the position is at or past the end.
        if (items!=null&&items.size()>position){
            return items.get(position);
        }else {

            return null;
        }
    }

    /**
     * 移除
     */
    public void clearTemplates() {
        templateManager.removeAll();
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface  OnItemLongClickListener{
        void onItemLongClick(View view);
    }



}
