// Stand-in for JPush's cn.jpush.android.api.JPushInterface, the JPush Android SDK's entry point.
// Only the members the app calls: setDebugMode(boolean) and init(Context).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Keeps the application context. The stand-in has no push connection: push messages and
     * operator results reach the app's receivers only as broadcasts.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init " + appContext.getPackageName());
        }
    }
}
