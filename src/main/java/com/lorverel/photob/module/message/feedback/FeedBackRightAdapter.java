/*
 * Binds one right-side feedback row, using the same ten-minute timestamp rule and text/image
 * switch as the left adapter. Here the row shows the message's own content, loads an avatar, and
 * attaches a click listener to the image. The listener comes from the constructor and is shared by
 * all rows. Each row's position is stored on its image view, so the listener can tell which row
 * was tapped.
 */
package com.lorverel.photob.module.message.feedback;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.R;
import com.lorverel.photob.bean.message.FeedBackBean;
import com.lorverel.photob.utils.CacheManager;
import com.lorverel.photob.utils.TimeFormatter;
import com.lorverel.photob.utils.UserConfig;
import com.lorverel.photob.utils.fresco.ImageLoader;
import com.lorverel.photob.view.view.BaseItemAdapter;
import com.lorverel.photob.view.view.ItemViewHolder;

import java.util.List;

public class FeedBackRightAdapter extends BaseItemAdapter {
    
    /**
     * This one listener is set on every row's image, so it must handle taps from any position.
     */
    private View.OnClickListener clickListener;
    
    public FeedBackRightAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public int getLayoutRes() {
        return R.layout.feedback_right_layout;
    }
    
    @Override
    public void bind(ItemViewHolder holder, int position, List items) {
        TextView tvContent = (TextView) holder.findView(R.id.tv_content);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        SimpleDraweeView flashImage = (SimpleDraweeView) holder.findView(R.id.flash_image);
        FeedBackBean bean = (FeedBackBean) items.get(position);
        if (bean == null)
            return;
        // The first row always shows its time. A later row shows it only if its createTimeMs
        // exceeds the previous item's by more than 600000 ms, so a gap of exactly ten minutes
        // hides the time.
        if (position == 0)
            tvTime.setVisibility(View.VISIBLE);
        else {
            FeedBackBean beanFormet = (FeedBackBean) items.get(position - 1);
            //两个消息时间距离超过十分钟显示时间
            if (bean.getCreateTimeMs() - beanFormet.getCreateTimeMs() > 10 * 60 * 1000) {
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        }
        // A zero timestamp gives an empty label instead of a formatted time.
        tvTime.setText(bean.getCreateTimeMs() == 0 ? "" : TimeFormatter.formatTime(bean.getCreateTimeMs()));
        // Only the exact string "text" shows the bean's content. Any other type, including null,
        // is treated as an image message with the fk_iv_default placeholder.
        if ("text".equals(bean.getMsgType())) {
            flashImage.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(bean.getContent());
        } else {
            flashImage.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            ImageLoader.getInstance().display(flashImage, bean.getImages(), R.mipmap.fk_iv_default, 10);
        }
        // When logged in, the avatar comes from the cached profile; otherwise it comes from the
        // bean. Both cases fall back to the app logo.
        if (UserConfig.getInstance().isLoggedIn())
            ImageLoader.getInstance().display((SimpleDraweeView) holder.findView(R.id.head_image),
                    CacheManager.getInstance().getAvatar(), R.mipmap.ic_logo);
        else
            ImageLoader.getInstance().display((SimpleDraweeView) holder.findView(R.id.head_image), bean.getAvatar(),
                    R.mipmap.ic_logo);
        
        // The listener and the position tag are set on every bind, because recycled rows must not
        // keep a previous row's position.
        flashImage.setOnClickListener(clickListener);
        flashImage.setTag(R.id.listview_tp_first_index, position);
    }
}
