/*
 * Entry screen. On creation it copies the saved token into Constants, starts an automatic or guest
 * login, and records the cache size. After a delay it either shows the guide or opens
 * MainActivity. goToMain clears the first-launch flag, so the guide keeps appearing until the user
 * first reaches the main screen; it also forwards a pay-activity target and its order extra when
 * the launching intent carries them. onDestroy cancels both the delayed step and the guide's
 * timer.
 */
package com.lorverel.photob.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorverel.photob.R;
import com.lorverel.photob.activity.MainActivity;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.module.login.LoginManager;
import com.lorverel.photob.utils.CacheManager;
import com.lorverel.photob.utils.NetworkHelper;
import com.lorverel.photob.utils.UserConfig;

/**
 * 欢迎界面主Activity
 */
public class SplashActivity extends Activity {
    private static final String TAG ="启动页";
    private GuideView guideView;
    private LinearLayout guideContainer;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set before the login calls below run.
        Constants.TOKEN=UserConfig.getInstance().getToken();
        LoginManager loginManager=new LoginManager();
        if(UserConfig.getInstance().isLoggedIn()){
            loginManager.autoLogin();
        }else {
            loginManager.guestLogin();
        }

        // The cache size is stored as a string built by concatenation.
        NetworkHelper.getInstance().saveCacheSize(""+CacheManager.getInstance().getCacheSize());

        guideContainer = (LinearLayout)findViewById(R.id.splash_guide);
        // After 2000 ms, the guide is shown on first launch; otherwise the app goes straight to
        // the main screen. Leaving the splash screen first cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(UserConfig.getInstance().isFirstLaunch()) {
                    showGuide();
                }else{
                    goToMain();
                }
            }
        }, 2000);
    }

    private void showGuide() {
        // Skips the guide if the activity is already finishing when the delayed task runs.
        if(guideContainer!=null&&!isFinishing()){
            guideView = new GuideView(this);
            guideContainer.addView(guideView.createView());
            guideContainer.setVisibility(View.VISIBLE);
        }
    }

    private void goToMain() {
        // Because the flag is cleared only here, a user who leaves during the guide without
        // tapping its last page sees the guide again on the next launch.
        UserConfig.getInstance().setFirstLaunch(false);
        String target = getIntent().getStringExtra("key_intent_target");
        // TextUtils.equals accepts a null target, which falls through to the plain launch.
        if(TextUtils.equals(target, "target_payactivity")){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("key_intent_target", "target_payactivity");
            intent.putExtra("order", getIntent().getSerializableExtra("order"));
            startActivity(intent);
        }else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Takes the splash screen off the back stack, so Back from the main screen does not return
        // here.
        finish();
    }

    public void onGuideFinished() {
        goToMain();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every posted runnable and message on this handler, not just one
        // token.
        handler.removeCallbacksAndMessages(null);
        if(guideView!=null){
            // Stops the guide's auto-advance messages, which run on the guide's own handler.
            guideView.destory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
