package com.lorverel.photob;

import android.os.Looper;

import com.lorverel.photob.config.Constants;

import java.util.concurrent.Callable;

import apistub.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for a test and runs the paused main looper until a result arrived. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A fresh stand-in on a free port of 127.0.0.1, with the app's base URL pointed at it. */
    public static ApiStandIn startServer() throws java.io.IOException {
        ApiStandIn server = ApiStandIn.start(0);
        Constants.BASE_URL = "http://127.0.0.1:" + server.port() + "/s/adr/";
        return server;
    }

    /** Idles the main looper (with short sleeps for the network threads) until done, or fails after 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }
}
