/*
 * Wraps an inflated item view and caches child views by id, so repeated lookups during binding
 * skip the view-tree search after the first hit.
 */
package com.lorverel.photob.view.view;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    //缓存
    private SparseArrayCompat<View> viewCache;

    public ItemViewHolder(final View rootView) {
        super(rootView);
        this.rootView = rootView;
        viewCache = new SparseArrayCompat<>();
    }

    public static ItemViewHolder wrap(View view, Context context) {
        return new ItemViewHolder(view);
    }

    public static ItemViewHolder inflate(int layoutId, Context ctxt, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are generated for the view while
        // RecyclerView adds the view itself later.
        View contentView = LayoutInflater.from(ctxt).inflate(layoutId, parent, false);
        return new ItemViewHolder(contentView);
    }

    /**
     * @param viewId 控件id，查找后缓存
     */
    public <T extends View> T findView(int viewId) {
        T view = (T) viewCache.get(viewId);
        // SparseArrayCompat returns null both for a missing key and for a stored null, so an id
        // that is not in the tree is searched again on every call.
        if (view == null) {
            view = (T) rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public <T extends View> T findViewWithParams(int viewId, ViewGroup.LayoutParams param) {
        View view = viewCache.get(viewId);
        // The params are applied only on the first lookup of an id; later calls return the cached
        // view and ignore the param argument.
        if (view == null) {
            view = rootView.findViewById(viewId);
            view.setLayoutParams(param);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取root的rootView
     */
    public View getContentView() {
        return rootView;
    }
}
