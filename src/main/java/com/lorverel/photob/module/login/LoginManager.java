/*
 * Two start-up login paths. autoLogin fetches the user info on an IO thread and, back on the main
 * thread, copies the nickname and avatar into CacheManager. guestLogin hands off to LoginModel,
 * which stores a new token. Neither method reports back to its caller; outcomes reach only the
 * log.
 */
package com.lorverel.photob.module.login;

import com.lorverel.photob.bean.login.User;
import com.lorverel.photob.log.Logger;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;
import com.lorverel.photob.utils.CacheManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Start-up login, called by SplashActivity: autoLogin for a signed-in user, guestLogin otherwise.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    /**
     * Fetches user/index with the stored token (already in Constants.TOKEN) and caches the
     * nickname and avatar that MineFragment and the feedback list show.
     */
    public void autoLogin() {
        // The request runs on Schedulers.io() and the subscriber runs on the main thread, so
        // CacheManager is only written from the main thread.
        RetrofitClient.getApiService()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onSuccess(ApiResponse<User> response) {
                        // A success status with no data counts as failure and is only logged,
                        // leaving any cached nickname and avatar unchanged.
                        if (response.isSucess() && response.getData() != null) {
                            CacheManager.getInstance().setNickname(response.getData().getNickname());
                            CacheManager.getInstance().setAvatar(response.getData().getAvatar());
                        } else {
                            Logger.e(TAG, "获取用户信息失败: " + response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Transport failures arrive as NetException. Only its toastMsg is logged,
                        // and the cache is not touched.
                        Logger.e(TAG, "获取用户信息失败: " + e.toastMsg);
                    }
                });
    }

    /**
     * 游客登录, the same request as LoginModel.login.
     */
    public void guestLogin() {
        // A new LoginModel is created for each call. Its callbacks only log, so the caller cannot
        // tell whether a token was obtained.
        new LoginModel().login(new LoginModel.LoginCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "游客登录成功");
            }

            @Override
            public void onError() {
                Logger.e(TAG, "游客登录失败");
            }
        });
    }
}
