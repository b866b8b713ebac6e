/*
 * Callback that receives the index of the item that became selected.
 */
package com.contrarywind.listener;

/**
 * 条目选中回调
 */
public interface OnItemSelectedListener {
    void onItemSelected( int index);
}
