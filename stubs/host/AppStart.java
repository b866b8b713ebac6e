/*
 * Start host for the app (the README's start command), not part of the test suite. An Android app needs
 * a device; here Robolectric is its host. This starts the API stand-in (stubs/server) on 127.0.0.1,
 * points the app's base URL setting at it, launches the manifest's launcher activity, lets the splash
 * delay pass (taking the first-launch guide to its last page and tapping it, as a user would) and prints
 * the screen that the app reaches: its activity, visible texts and tabs.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverel.photob.R;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apistub.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the manifest's launcher activity under Robolectric against an in-process ApiStandIn and
 * waits until Constants.TOKEN is set. It then idles the main looper for up to ten rounds of two
 * seconds until the splash starts another activity, clicking the guide's last page whenever it
 * shows. The activity reached is built, and its visible texts and any support fragments are
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandIn server = TestSupport.startServer();
        System.out.println("API stand-in: " + Constants.BASE_URL);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher: " + launcher.getName() + ", token after guest login: " + waitForToken());
        Intent next = null;
        for (int i = 0; i < 10 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(splash).getNextStartedActivity();
            ViewPager guide = splash.findViewById(R.id.vp_guide);
            if (next == null && guide != null && guide.getCurrentItem() == guide.getAdapter().getCount() - 1) {
                print("First-launch guide, last page", splash);
                for (int c = 0; c < guide.getChildCount(); c++) {
                    if (Integer.valueOf(guide.getCurrentItem()).equals(guide.getChildAt(c).getTag(R.id.lunbo_postion))) {
                        guide.getChildAt(c).performClick();
                    }
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(target, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print("Screen reached", screen);
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                System.out.println("  fragment " + f.getClass().getSimpleName() + (f.isHidden() ? " (hidden)" : " (shown)"));
            }
        }
        server.stop();
    }

    private static String waitForToken() throws Exception {
        TestSupport.waitFor(() -> Constants.TOKEN != null && !Constants.TOKEN.isEmpty());
        return Constants.TOKEN;
    }

    private static void print(String title, Activity activity) {
        System.out.println(title + ": " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView(), "  ");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println(indent + "text \"" + text.getText() + "\" colour #" + Integer.toHexString(text.getCurrentTextColor())
                    + (view.getId() == View.NO_ID ? "" : " (" + view.getResources().getResourceEntryName(view.getId()) + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
