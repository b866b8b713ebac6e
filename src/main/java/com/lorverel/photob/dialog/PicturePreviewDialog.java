/*
 * A full-screen black dialog whose only view is a ViewPager. setPictures installs an adapter that
 * builds one image view per page on demand, and setIndex then jumps to a page. Each page loads its
 * picture through ImageLoader and closes the whole dialog when tapped.
 */
package com.lorverel.photob.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.bean.picture.FkPhotosBean;
import com.lorverel.photob.utils.fresco.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏图片预览: 每页一张, 左右滑动切换, 点击图片关闭
 */
public class PicturePreviewDialog extends Dialog {

    private final ViewPager pager;

    public PicturePreviewDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
    }

    /**
     * The adapter keeps a reference to this list and getCount reads it live. If the list size
     * changes later, ViewPager requires notifyDataSetChanged to be called.
     */
    public void setPictures(final ArrayList<FkPhotosBean> pictures) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the view itself, so the object returned from instantiateItem
                // doubles as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
                // FIT_CENTER scales the whole picture to fit inside the page without cropping.
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().display(imageView, pictures.get(position).getImage());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // The adapter must add the view itself, because ViewPager only keeps the returned
                // object.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that fall outside ViewPager's kept range are removed. By default only the
                // current page and one page on each side stay alive.
                container.removeView((View) object);
            }
        });
    }

    /** 在 setPictures 之后调用, 打开时显示第 index 张 */
    public void setIndex(int index) {
        // false skips the scroll animation. ViewPager clamps an out-of-range index to the first or
        // last page and ignores the call when no adapter or no pages are set.
        pager.setCurrentItem(index, false);
    }
}
