/*
 * Binds one left-side feedback row: it decides whether to show a timestamp by comparing this
 * message's creation time with the previous item in the same list, then shows either a fixed
 * greeting text or an image, depending on the message type.
 */
package com.lorverel.photob.module.message.feedback;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.R;
import com.lorverel.photob.bean.message.FeedBackBean;
import com.lorverel.photob.utils.TimeFormatter;
import com.lorverel.photob.utils.fresco.ImageLoader;
import com.lorverel.photob.view.view.BaseItemAdapter;
import com.lorverel.photob.view.view.ItemViewHolder;

import java.util.List;

public class FeedBackLeftAdapter extends BaseItemAdapter {

    @Override
    public int getLayoutRes() {
        return R.layout.feedback_left_layout;
    }

    @Override
    public void bind(ItemViewHolder holder, int position, List items) {
        TextView tvContent = (TextView) holder.findView(R.id.tv_content);
        SimpleDraweeView flashImage = (SimpleDraweeView) holder.findView(R.id.flash_image);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        // A null item leaves the recycled row's views exactly as they were last bound.
        FeedBackBean bean = (FeedBackBean) items.get(position);
        if (bean == null)
            return;
        // The first row always shows its time. Later rows show it only when more than 600000 ms
        // (10 minutes) passed since the previous item: for example, 12:00:00 then 12:10:01 shows
        // the time, while 12:00:00 then 12:05:00 hides it.
        if (position == 0)
            tvTime.setVisibility(View.VISIBLE);
        else {
            // The cast assumes every item in the list is a FeedBackBean.
            FeedBackBean beanFormet = (FeedBackBean) items.get(position - 1);
            //两个消息时间距离超过十分钟显示时间
            if (bean.getCreateTimeMs() - beanFormet.getCreateTimeMs() > 10 * 60 * 1000) {
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        }
        // A creation time of 0 is shown as empty text instead of being formatted.
        tvTime.setText(bean.getCreateTimeMs() == 0 ? "" : TimeFormatter.formatTime(bean.getCreateTimeMs()));
        // The match on "text" is case-sensitive. For text messages the bean's own content is
        // ignored and the same fixed greeting is always displayed. Every other type is handled as
        // an image.
        if ("text".equals(bean.getMsgType())) {
            flashImage.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText("您好，您有什么问题可以输入发送给我，人工客服陪伴着您~~");

        } else {
            flashImage.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            // The resource is the placeholder while the image loads or if it fails.
            ImageLoader.getInstance().display(flashImage, bean.getImages(), R.mipmap.feedback_user_head);
        }
    }
}
