/*
 * Checks two jobs of the application class. onCreate copies the stored token into Constants.TOKEN,
 * and the size of the cache directory is written to the network preferences when the last started
 * activity stops. The second test first resets the tracker's static counter by reflection, because
 * activities left started by other tests would keep it above zero.
 */
package com.lorverel.photob.activity;

import android.app.Application;
import android.content.SharedPreferences;

import com.lorverel.photob.config.Constants;
import com.lorverel.photob.module.orderdetail.OrderDetailActivity;
import com.lorverel.photob.utils.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateCopiesStoredToken() {
        UserConfig.getInstance().setToken("stored");
        // Cleared first, so the assertion can only pass if onCreate set it.
        Constants.TOKEN = null;
        app.onCreate();
        assertEquals("stored", Constants.TOKEN);
    }

    @Test
    public void lastStoppedActivitySavesCacheSize() throws Exception {
        Field count = Class.forName(MyApplication.class.getName() + "$ActivityTracker").getDeclaredField("activeActivityCount");
        count.setAccessible(true);
        count.setInt(null, 0); // static: other tests leave activities started
        // Writes 1234 zero bytes into the cache directory, which matches the "1234" string
        // expected in the preferences.
        Files.write(new File(app.getCacheDir(), "c.bin").toPath(), new byte[1234]);
        SharedPreferences network = app.getSharedPreferences("network", 0);
        ActivityController<OrderDetailActivity> first = Robolectric.buildActivity(OrderDetailActivity.class).setup();
        ActivityController<OrderDetailActivity> second = Robolectric.buildActivity(OrderDetailActivity.class).setup();
        first.pause().stop();
        // One activity is still started, so nothing has been saved yet.
        assertFalse(network.contains("cache_size"));
        second.pause().stop();
        assertEquals("1234", network.getString("cache_size", null));
    }
}
