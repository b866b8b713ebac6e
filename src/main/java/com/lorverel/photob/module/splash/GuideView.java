/*
 * Builds the first-launch guide: a three-page pager with indicator dots that moves forward on its
 * own every DELAY_MS milliseconds until it reaches the last page. The current position is kept as
 * a tag on the pager. initViewPager and onPageSelected write that tag, and the auto-advance
 * handler reads it. A touch that is in progress when a step falls due stops auto-advance, and
 * tapping the last page tells the hosting SplashActivity that the guide is done. createView must
 * be called first, and destory removes any pending step.
 */
package com.lorverel.photob.module.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.lorverel.photob.R;

/**
 * 新手引导Header
 */
public class GuideView implements ViewPager.OnPageChangeListener,View.OnClickListener,View.OnTouchListener{

    ViewPager viewPager;
    GuideAdapter pagerAdapter;

    private Unbinder unbinder;

    private Context mContext;

    private View point1,point2,point3;//pointimg

    private LinearLayout pointLayout;

    private int[] guideImages={R.mipmap.guide_one,R.mipmap.guide_two,R.mipmap.guide_three};

    /**
     * Auto-advance interval in milliseconds, used for the first step and for each later one.
     */
    private final int DELAY_MS=2000;
    /**
     * True between a finger going down and lifting. While it is true, a step that falls due is
     * dropped and no new one is scheduled, so auto-advance stops.
     */
    private boolean isTouching = false;

    public GuideView(Context mContext) {
        this.mContext = mContext;
    }

    public View createView(){
        // 加载viewpage View所放在那个标签内
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_lunbo, null);

        viewPager = view.findViewById(R.id.vp_guide);
        point1 = view.findViewById(R.id.guide_point1);
        point2 = view.findViewById(R.id.guide_point2);
        point3 = view.findViewById(R.id.guide_point3);
        pointLayout = view.findViewById(R.id.guide_point_layout);

        initViewPager();

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Keeps the position tag in step with the pager, so the handler's last-page check sees
        // swipes as well as automatic steps.
        viewPager.setTag(R.id.viewpage_postion,position);
        switch (position){
            case 0:
                point1.setBackground(mContext.getResources().getDrawable(R.drawable.guide_point_back_select));
                point2.setBackground(mContext.getResources().getDrawable(R.drawable.guide_point_back));
                pointLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                point1.setBackground(mContext.getResources().getDrawable(R.drawable.guide_point_back));
                point2.setBackground(mContext.getResources().getDrawable(R.drawable.guide_point_back_select));
                pointLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The indicator is hidden on the final page.
                pointLayout.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    public void initViewPager() {
        //初始化viewpage轮播页
        pagerAdapter = new GuideAdapter(mContext,guideImages,this);
        // 添加viewpage适配器
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);

        viewPager.setCurrentItem(0);
        // The handler reads this tag, so it is seeded here instead of waiting for onPageSelected.
        viewPager.setTag(R.id.viewpage_postion, 0);
        // Schedules the first step; handleMessage reschedules itself after each later one.
        handler.sendEmptyMessageDelayed(1001, DELAY_MS);
        viewPager.setOnTouchListener(this);// 为ViewPager加入滑动事件监听器
    }

    @Override
    public void onClick(View v) {
        // Reads the position set in GuideAdapter.createItemView. Only the last page (index 2 with
        // three images) ends the guide, and mContext must be the SplashActivity or the cast
        // throws.
        int position=(int)(v.getTag(R.id.lunbo_postion));
        //前往首页
        if (position ==guideImages.length-1){
            ((SplashActivity)mContext).onGuideFinished();
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(viewPager != null && !isTouching) {
                // With three images: at tag 1, 3 > 2, so the pager moves to page 2 and
                // reschedules; at tag 2, 3 > 3 is false and the loop stops.
                if(guideImages.length>(int)viewPager.getTag(R.id.viewpage_postion)+1){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(1001, DELAY_MS);
                }else {
                    handler.removeMessages(1001);
                }
            }
        }
    };
    public void destory(){
        if(viewPager != null) {
            // Removes the pending step so the handler no longer drives the pager once the screen
            // is gone.
            handler.removeMessages(1001);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
        }
        // Returning false leaves the touch for the pager to handle, so swiping still works.
        return false;
    }
}
