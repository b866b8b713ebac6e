/*
 * Checks under Robolectric that tapping the take-photo view on the main screen starts
 * SelectSizeActivity with an int extra "type" of 0.
 */
package com.lorverel.photob.module.mainpage;

import android.content.Intent;

import com.lorverel.photob.R;
import com.lorverel.photob.activity.MainActivity;
import com.lorverel.photob.module.selectsize.SelectSizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainpageTest {
    @Test
    public void takePhotoOpensSizeSelectionForCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_fragment_takepistrue).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSizeActivity.class.getName(), next.getComponent().getClassName());
        // The fallback of -1 keeps this from passing on a default: the test fails if the "type"
        // extra was never put on the intent.
        assertEquals(0, next.getIntExtra("type", -1));
    }
}
