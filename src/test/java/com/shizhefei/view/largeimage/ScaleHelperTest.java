/*
 * Tests ScaleHelper's scale animation with a linear interpolator, using Robolectric's main-looper
 * clock as the time source. The tests check when the animation ends for each ratio of the two
 * scales and which scale it reports along the way.
 */
package com.shizhefei.view.largeimage;

import android.os.Looper;
import android.view.animation.LinearInterpolator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScaleHelperTest {
    private final ScaleHelper helper = new ScaleHelper();

    /**
     * Advances the looper clock by ms, so times add up across calls. It then checks whether
     * computeScrollOffset still reports running and returns the current scale.
     */
    private float at(long ms, boolean running) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertEquals(running, helper.computeScrollOffset());
        return helper.getCurScale();
    }

    @Test
    public void animatesFromOldToNewScale() {
        helper.startScale(1f, 2f, 0, 0, new LinearInterpolator()); // ratio 2: 220 + 60 * sqrt(2) = 304 ms
        assertEquals(1f, at(0, true), 0.001f);
        // 152 ms is half of 304, so the linear scale is halfway: 1 + 0.5 * (2 - 1) = 1.5.
        assertEquals(1.5f, at(152, true), 0.001f);
        assertEquals(1.75f, at(76, true), 0.001f); // 3/4 of the time: 3/4 of the range
        assertEquals(2f, at(76, true), 0f); // snaps to the target
        // Once the target is reached, the next call reports the animation as finished.
        at(0, false);
        // ratio 4 and more: 340 ms, 1: 280 ms
        for (float[] c : new float[][]{{4f, 1f, 340}, {1f, 40f, 340}, {2f, 2f, 280}}) {
            helper.startScale(c[0], c[1], 0, 0, new LinearInterpolator());
            // One millisecond before the expected duration the animation is still running, and the
            // final millisecond lands exactly on the target scale.
            at((long) c[2] - 1, true);
            assertEquals(c[1], at(1, true), 0f);
            at(0, false);
        }
    }
}
