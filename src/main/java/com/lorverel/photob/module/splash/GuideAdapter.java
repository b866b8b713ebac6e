/*
 * Pages a fixed array of drawable resource ids. It creates one image view per page when the pager
 * asks for it and removes that view when the pager discards the page. Each view is tagged with its
 * position, so one shared click listener can tell which page was tapped.
 */
package com.lorverel.photob.module.splash;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.R;
import com.lorverel.photob.utils.fresco.ImageLoader;

/**
 * 指导页adapter
 */
public class GuideAdapter extends PagerAdapter {
    private Context context;
    private int[] imageIds;
    private View.OnClickListener clickListener;
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return createItemView(container, position);
    }
    public GuideAdapter(Context context, int[] imageIds, View.OnClickListener clickListener) {
        this.context = context;
        this.imageIds = imageIds;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }
    /**
     * The view itself is returned as the page key, which isViewFromObject's identity check depends
     * on.
     */
    public View createItemView(ViewGroup container, int position) {
        SimpleDraweeView draweeView=new SimpleDraweeView(container.getContext());
        // GuideView.onClick unboxes this tag, so a view without it would throw there.
        draweeView.setTag(R.id.lunbo_postion,position);
        ImageLoader.getInstance().loadResource(draweeView,imageIds[position]);
        if (clickListener!=null){
            draweeView.setOnClickListener(clickListener);
        }
        container.addView(draweeView);
        return draweeView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object content) {
        container.removeView((View) content);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
