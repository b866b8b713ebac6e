/*
 * Drives the size-selection screen under Robolectric against a local HTTP server that setUp starts
 * fresh for each test and tearDown stops. The open helper launches the activity with "type" and
 * "imagepath" extras and blocks until the seeded sizes have arrived and been laid out. Each test
 * then clicks a row or button and reads the started intent back through the activity shadow. Type
 * 0 leads to the camera screen with a spec id. Type 1 with an image path asks the server for
 * previews, then opens the photo editor or toasts the server's refusal.
 */
package com.lorverel.photob.module.selectsize;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.R;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.bean.preview.PreviewPhotoListBean;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.module.camera.CameraActivity;
import com.lorverel.photob.module.editphoto.EditPhotoActivity;
import com.lorverel.photob.module.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectSizeTest {
    /**
     * Replaced in every setUp and stopped in every tearDown, so no test reads data or state left
     * by another test's server.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen and waits until the five seeded sizes arrived (three rows fit the screen). */
    private SelectSizeActivity open(int type, String imagePath) throws Exception {
        // The same two extra keys come back out on the search intent in the last test, which shows
        // the activity keeps and forwards them.
        Intent intent = new Intent().putExtra("type", type).putExtra("imagepath", imagePath);
        SelectSizeActivity activity = Robolectric.buildActivity(SelectSizeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.select_size_list);
        // Both counts are needed: the adapter count shows the server data arrived, and the child
        // count shows layout ran. The tests index rows with getChildAt, which sees only attached
        // views.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 3);
        return activity;
    }

    private static int bg(View row) {
        // Returns the drawable resource id the row background was inflated from, so selected and
        // unselected states compare as R.drawable ids.
        return shadowOf(row.findViewById(R.id.select_size_itemlayout).getBackground()).getCreatedFromResId();
    }

    @Test
    public void sizeListSelectsOneRowAndOpensCamera() throws Exception {
        SelectSizeActivity activity = open(0, null);
        RecyclerView list = activity.findViewById(R.id.select_size_list);
        // Child 1 is the second seeded size; its name, millimetre and pixel dimensions and icon
        // all come from the server's data.
        View row = list.getChildAt(1);
        assertEquals("二寸", ((TextView) row.findViewById(R.id.select_size_item_name)).getText().toString());
        assertEquals("35×49mm | 413×579px",
                ((TextView) row.findViewById(R.id.select_size_item_instruction)).getText().toString());
        // The Drawee controller's toString includes its image URI, so a substring check is enough
        // to prove the icon points at the server file.
        assertTrue(((SimpleDraweeView) row.findViewById(R.id.select_size_item_icon)).getController()
                .toString().contains("files/spec2.png"));

        row.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // specid carries the server id of the tapped size, 2 for the second row; the default 0
        // would show the extra was missing.
        assertEquals(2, camera.getIntExtra("specid", 0));

        // Idling the main looper around the second click lets posted selection updates and
        // rebinding finish before backgrounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("specid", 0));
        // Only row 2, the last row clicked, keeps the selected background; row 1, clicked earlier,
        // falls back to unselected, so at most one row is selected.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2 ? R.drawable.select_size_back : R.drawable.select_size_back_unselected,
                    bg(list.getChildAt(i)));
        }
    }

    @Test
    public void nextWithoutSizeOnlyToasts() throws Exception {
        SelectSizeActivity activity = open(0, null);
        // No size was chosen, so the next button only shows a toast and starts nothing.
        activity.findViewById(R.id.select_size_next_btn).performClick();
        assertEquals("请选择尺寸！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void importedPhotoPreviewOpensEditor() throws Exception {
        SelectSizeActivity activity = open(1, "/sdcard/DCIM/100.jpg"); // as the album's download saves photo 100
        RecyclerView list = activity.findViewById(R.id.select_size_list);
        list.getChildAt(1).performClick();
        // The progress dialog appears during the click itself, before the preview answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        PreviewPhotoListBean bean = (PreviewPhotoListBean) edit.getSerializableExtra("previewphotolist");
        assertEquals(3, bean.getPhotoList().size());
        // The first preview URL is built from the base URL, the file name taken from the path, the
        // chosen spec id 2 and a white background parameter.
        assertEquals(Constants.BASE_URL + "files/100.jpg?spec=2&bg=white", bean.getPhotoList().get(0));
        // The progress dialog is dismissed once the editor has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedPreviewShowsServerMessage() throws Exception {
        // The server does not know this file and refuses the preview: the dialog closes, the
        // server's message is toasted and no screen opens.
        SelectSizeActivity activity = open(1, "/sdcard/DCIM/unknown.jpg");
        ((RecyclerView) activity.findViewById(R.id.select_size_list)).getChildAt(0).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片不存在，请重新上传", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchAndMoreSizesOpenSearchWithTypeAndPath() throws Exception {
        SelectSizeActivity activity = open(1, "/sdcard/DCIM/photo1.png");
        // The search bar and the more-sizes entry must both forward the same type and image path,
        // so one loop checks each with identical assertions.
        for (int id : new int[]{R.id.select_size_searchlayout, R.id.selectacticity_morespec}) {
            activity.findViewById(id).performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(1, search.getIntExtra("type", -1));
            assertEquals("/sdcard/DCIM/photo1.png", search.getStringExtra("imagepath"));
        }
    }
}
