/*
 * Sets up the whole application. On creation it registers an activity tracker, runs
 * AppInitializer, keeps the application context for static access and loads the saved token into
 * Constants. It then initializes Fresco, the X5 web core, Umeng analytics and JPush. A static
 * field exposes the running MainActivity, which that activity sets and clears itself.
 */
package com.lorverel.photob.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.utils.AppInitializer;
import com.lorverel.photob.utils.CacheManager;
import com.lorverel.photob.utils.NetworkHelper;
import com.lorverel.photob.utils.UserConfig;
import com.lorverel.photob.utils.fresco.ImageLoader;

public class MyApplication extends Application{

    /**
     * Set in onCreate; getContext returns null before that.
     */
    private static Context appContext;


    public static MainActivity mainActivity;

    {
        // The instance initializer runs when the application object is constructed, so
        // share-platform keys are registered before onCreate.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate(){
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        AppInitializer.init(this);
        appContext = getApplicationContext();
        // Copies the stored token into the static Constants.TOKEN at startup.
        Constants.TOKEN = UserConfig.getInstance().getToken();
        // Fresco初始化
        Fresco.initialize(this, ImageLoader.getInstance().buildConfig(this));
        // 初始化x5内核
        initX5Environment();
        //友盟初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        UMConfigure.setLogEnabled(true);
        // 普通统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // 初始化jpush sdk
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    public static Context getContext(){
        return appContext;
    }

    private void initX5Environment(){
        // Allows the X5 core to be downloaded without Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  cb);
    }
    /**
     * Counts started minus stopped activities. When the count falls to zero, no activity is
     * visible and the current cache size is saved. For example, A starts (1), B starts (2), A
     * stops (1), B stops (0), and the size is written.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        private static int activeActivityCount = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            activeActivityCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activeActivityCount--;
            if (activeActivityCount == 0) {
                NetworkHelper.getInstance().saveCacheSize(CacheManager.getInstance().getCacheSize() + "");
            }
        }
    }
}
