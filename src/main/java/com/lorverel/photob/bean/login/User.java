/*
 * Nickname and avatar of the current user. LoginManager.autoLogin copies both into CacheManager
 * when the request succeeds.
 */
package com.lorverel.photob.bean.login;

/**
 * user/index 的返回内容: 用户信息
 */
public class User {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
