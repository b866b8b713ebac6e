/*
 * Guest login. It posts a body with type "guest", and when the response succeeds with data it
 * stores the token in UserConfig and in the static Constants.TOKEN, then calls back. A failed
 * status, a success with no data and a transport failure all end in onError.
 */
package com.lorverel.photob.module.login;

import com.alibaba.fastjson.JSONObject;
import com.lorverel.photob.bean.login.LoginBean;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;
import com.lorverel.photob.utils.UserConfig;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 游客登录: posts user/login and stores the returned token in UserConfig and Constants.TOKEN.
 * The logged-in flag is left as it is (false for a guest).
 */
public class LoginModel {

    public void login(final LoginCallback callback) {
        // A fastjson JSONObject with the single key "type" set to "guest".
        JSONObject body = new JSONObject();
        body.put("type", "guest");
        RetrofitClient.getApiService()
                .login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<LoginBean>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginBean> response) {
                        if (response.isSucess() && response.getData() != null) {
                            String token = response.getData().getToken();
                            // Both stores are written before onSuccess, so code run from the
                            // callback already sees the new token.
                            UserConfig.getInstance().setToken(token);
                            Constants.TOKEN = token;
                            callback.onSuccess();
                        } else {
                            // Also reached when the status is success but data is null; in that
                            // case neither token store is changed.
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }

    /**
     * Both callbacks arrive on the main thread.
     */
    public interface LoginCallback {
        /**
         * Called only after the token has been stored.
         */
        void onSuccess();

        void onError();
    }
}
