package com.lorverel.photob.event;

/**
 * 经 EventBus 发布, 通知相册页重新加载
 */
public class RefreshEvent {
}
