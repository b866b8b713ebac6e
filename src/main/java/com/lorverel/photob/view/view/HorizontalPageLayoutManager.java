/*
 * A horizontal GridLayoutManager whose span count is the row count. It forces each added child to
 * one column of the visible width and to the full height of its span. With 3 columns on a 300 px
 * list with no padding, each child is 100 px wide.
 */
package com.lorverel.photob.view.view;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页布局：每页rows行columns列，一页接一页向右排开。每个子项宽为一页宽度/columns，
 * 高占满所在的那一行（一页高度/rows）；页内按列从上往下排。1行1列即一项一页。
 */
public class HorizontalPageLayoutManager extends GridLayoutManager {

    private final int columns;

    public HorizontalPageLayoutManager(int rows, int columns) {
        // GridLayoutManager不使用Context；横向网格的span数就是行数
        super(null, rows, HORIZONTAL, false);
        this.columns = columns;
    }

    @Override
    public void addView(View child, int index) {
        // 子项放入后紧接着测量，所以在这里给出一格的大小
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Integer division drops the remainder, so 301 px over 3 columns gives 100 px each.
        lp.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        super.addView(child, index);
    }
}
