/*
 * One feedback message in a chat-style list. Its row type comes from feedbackType, so a user
 * message and a reply use different row templates. The other fields hold the time, the text or
 * image content, and the sender's avatar.
 */
package com.lorverel.photob.bean.message;

import com.lorverel.photob.bean.Base_Bean;
import com.lorverel.photob.utils.TypeUtils;

/**
 * 一条反馈消息: feedbackType 为 "feed"(用户发出, 靠右) 或 "response"(回复, 靠左); msgType 为 "text" 时是文字
 */
public class FeedBackBean extends Base_Bean {
    /**
     * Kept as long because a millisecond timestamp does not fit in an int.
     */
    private long createTimeMs;
    private String msgType;
    private String images;
    private String content;
    private String avatar;
    private String feedbackType;

    /**
     * Overrides Base_Bean's constant 0 so the adapter picks a template for each message. The
     * mapping from feedbackType to a number lives in TypeUtils.getViewType, and a new message type
     * needs a matching entry there.
     */
    @Override
    public int getItemViewType() {
        return TypeUtils.getViewType(feedbackType);
    }

    public long getCreateTimeMs() {
        return createTimeMs;
    }

    public void setCreateTimeMs(long createTimeMs) {
        this.createTimeMs = createTimeMs;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }
}
