/*
 * Carries the token that LoginModel saves to UserConfig and Constants.TOKEN after a successful
 * guest login.
 */
package com.lorverel.photob.bean.login;

/**
 * user/login 的返回内容: 登录令牌
 */
public class LoginBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
