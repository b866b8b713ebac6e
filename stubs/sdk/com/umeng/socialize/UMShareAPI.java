// Stand-in for the umeng share SDK's com.umeng.socialize.UMShareAPI: get(Activity),
// isInstall(Activity, SHARE_MEDIA) and onActivityResult, the members the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /**
     * umeng common's UMConfigure.init looks for this declared field to tell a share SDK that it
     * works with; without it, it reports an incompatible share SDK in a toast.
     */
    private static boolean isZyb;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Activity activity) {
        return INSTANCE;
    }

    /** True when the platform's client app is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * ShareAction starts the client without waiting for a result and reports at once, so no
     * result comes back here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
