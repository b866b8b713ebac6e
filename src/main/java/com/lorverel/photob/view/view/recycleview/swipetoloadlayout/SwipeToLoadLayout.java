/*
 * Looks at every touch event before passing it to the children. When a drag moves upward past the
 * touch slop while the swipe_target child can no longer scroll down, it fires onLoadMore once.
 * loadingMore latches after that call, so further move events do nothing until the caller clears
 * it with setLoadingMore(false). The target is looked up in onFinishInflate, so a layout built
 * without that child never triggers loading.
 */
package com.lorverel.photob.view.view.recycleview.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lorverel.photob.R;

/**
 * 包住id为swipe_target的列表。开启加载更多时，列表已不能再向下滚动而手指继续上拉，
 * 就回调一次onLoadMore；在setLoadingMore(false)之前不会再次回调。
 * 没有注册刷新监听的入口，所以没有下拉刷新，setRefreshEnabled无事可做。
 */
public class SwipeToLoadLayout extends FrameLayout {

    private View target;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    //正在加载更多
    private boolean loadingMore = false;
    private final int touchSlop;
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is the smallest movement, in pixels, that the platform treats as a
        // drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(R.id.swipe_target);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 在分发前查看，列表自己滚动时也能看到每个触摸事件
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 上拉超过touchSlop且列表已到底
                if (downY - ev.getY() > touchSlop && loadMoreEnabled && !loadingMore
                        && onLoadMoreListener != null && target != null && !target.canScrollVertically(1)) {
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
                break;
        }
        // The event always goes on to the children, so the list keeps scrolling normally while
        // this check runs.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
    }

    /**
     * 传false结束加载更多，之后再上拉到底会再次回调
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}
