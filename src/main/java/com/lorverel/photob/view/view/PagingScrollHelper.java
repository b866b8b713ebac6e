/*
 * Attaches a PagerSnapHelper to a RecyclerView and tracks the adapter position of the snapped
 * child as the current page. The page index changes in two ways. A scroll that settles on a
 * different child updates it and notifies the listener. scrollToPosition updates it without
 * notifying. setUpRecycleView must run before scrollToPosition, because that method uses the
 * RecyclerView stored here.
 */
package com.lorverel.photob.view.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 让RecyclerView一页一页地滑动：每次滑动停下时停在一项上，页码即停靠那一项的位置，
 * 页码改变时通知OnPageChangeListener。
 */
public class PagingScrollHelper {

    private RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangeListener onPageChangeListener;
    //当前页码，从0开始
    private int pageIndex = 0;

    public void setUpRecycleView(RecyclerView recycleView) {
        this.recyclerView = recycleView;
        snapHelper.attachToRecyclerView(recycleView);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // 滑动停止（已吸附到某一页）后才更新页码
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // findSnapView gives null when the layout manager has no child to snap to, such as
                // when the list is empty.
                View pageView = snapHelper.findSnapView(rv.getLayoutManager());
                if (pageView == null) {
                    return;
                }
                int index = rv.getChildAdapterPosition(pageView);
                // NO_POSITION comes back for a view that is being removed. The inequality check
                // keeps repeated settles on the same page from calling the listener again.
                if (index != RecyclerView.NO_POSITION && index != pageIndex) {
                    pageIndex = index;
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageChange(index);
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 直接跳到position那一页，页码随之更新（不回调监听）；position小于0时不动
     */
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        // The index is stored here directly, not taken from the scroll listener, which is why the
        // listener is not told.
        recyclerView.scrollToPosition(position);
        pageIndex = position;
    }

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }
}
