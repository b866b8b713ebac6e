/*
 * Runs FeedBackActivity under Robolectric against an HTTP server started fresh for each test. It
 * covers the feedback list layout, paging by pull-up, retry after a failed first load, the text
 * rules for sending, picture sending, picture preview and the gestures that close the screen. The
 * http helper talks to the server directly, to seed rows or count what it holds. The app's own
 * requests go through Constants.BASE_URL, which some tests point at DEAD to force failures and
 * then set back from base. Each call to open replaces the controller and activity that the list,
 * row, loaded and settle helpers read.
 */
package com.lorverel.photob.module.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorverel.photob.R;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.bean.message.FeedBackBean;
import com.lorverel.photob.bean.message.FeedBackListBean;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.dialog.PicturePreviewDialog;
import com.lorverel.photob.view.view.ListRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    /**
     * A loopback URL on port 1. App requests sent here fail to connect, so tests use it to produce
     * network errors.
     */
    private static final String DEAD = "http://127.0.0.1:1/s/adr/";
    private ApiStandIn server;
    /**
     * Holds the base URL in effect after the server starts. Tests that swap in DEAD restore it
     * from here, and assertPictureSent strips it to get server-relative paths.
     */
    private String base;
    private ActivityController<FeedBackActivity> controller;
    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        base = Constants.BASE_URL;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A request to the stand-in outside the app (to seed rows or read what it holds). */
    private String http(String method, String path, String json) throws Exception {
        // The path is relative to base, so "feedback/add" becomes base + "feedback/add".
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        // A null body sends nothing. A non-null one is written as UTF-8 before the response is
        // read.
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = in.read()) >= 0; ) b.write(n);
            return b.toString("ISO-8859-1");
        }
    }

    private int serverRows() throws Exception {
        // Counts rows by counting the "feedbackType" key in one 500-row page. Four rows split into
        // 5 pieces, giving 4.
        return http("GET", "feedback/list?pageSize=500&pageNo=1", null).split("\"feedbackType\"").length - 1;
    }

    private FeedBackActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its first list
        // request is already under way when this returns.
        controller = Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private List<FeedBackBean> rows() {
        // The adapter's list can be null before the first response arrives, which is why loaded
        // checks for null.
        return ((ListRecyclerAdapter<FeedBackBean>) list().getAdapter()).getList();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.swipe_target);
    }

    private View row(int position) {
        // A tall exact size lays out enough rows for the holders the tests read to be bound.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // itemView would then throw.
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 4000);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void loaded(int count) throws Exception {
        // Checking that the loading dialog is hidden as well as the row count makes sure the
        // request has finished, not just that the list happens to hold count rows.
        TestSupport.waitFor(() -> rows() != null && rows().size() == count && !activity.loadingDialog.isShowing());
    }

    /** Scrolls the list to its end, then pulls up. */
    private void pullUp() {
        // Scrolls to the last row first, so the pull-up happens at the end of the list.
        list().scrollToPosition(rows().size() - 1);
        // Runs the posted scroll before the drag starts.
        shadowOf(activity.getMainLooper()).idle();
        // Starts the drag at y=300, below the title bar, and moves up 200px, which is a pull-up
        // gesture.
        drag(activity.findViewById(R.id.swipeToLoadLayout), 300, 100);
    }

    /** Drags from y1 to y2 on the view (the title bar lies at its top). */
    private static void drag(View v, int y1, int y2) {
        // The arguments are downTime, eventTime, action, x, y and metaState. The three events run
        // 10 ms apart at x=10.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y2, 0));
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.et_feedback)).setText(text);
        activity.findViewById(R.id.iv_send).performClick();
    }

    private void settle() throws Exception {
        // Used where the test expects nothing to change and so has no condition to wait for. The
        // sleep gives background requests time to finish, then idle runs whatever they posted to
        // the main thread.
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void listShowsUserRowsRightRepliesLeftWithTimeLabels() throws Exception {
        open(new Intent());
        loaded(4);
        // A row's view type comes from its message kind. "feed" rows use the right-hand layout,
        // the only one with head_image.
        int right = com.lorverel.photob.utils.TypeUtils.getViewType("feed");
        int left = com.lorverel.photob.utils.TypeUtils.getViewType("response");
        // The expected layouts of the four seeded rows, in the order the list shows them.
        int[] types = {left, right, right, left};
        // Only rows 0 and 3 carry a visible time label. The "row i" message tells which row
        // failed.
        int[] times = {View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], list().getAdapter().getItemViewType(i));
            assertEquals(types[i] == right, row(i).findViewById(R.id.head_image) != null);
            assertEquals("row " + i, times[i], row(i).findViewById(R.id.tv_time).getVisibility());
        }
        assertEquals("照片的底色可以换吗？", ((TextView) row(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notada).getVisibility());
        FeedBackListBean none = new FeedBackListBean(); // no feedback yet
        none.setData(new ArrayList<>());
        none.setPageNo(1);
        // A page-1 result replaces the list rather than adding to it, so an empty page 1 leaves
        // zero rows.
        activity.showList(none, "");
        assertEquals(0, rows().size());
    }

    @Test
    public void loadMorePutsOlderPagesOnTopUntilNextCursorZero() throws Exception {
        // Four seeded rows plus 47 posts make 51 on the server.
        for (int i = 0; i < 47; i++) {
            http("POST", "feedback/add", "{\"content\":\"m" + i + "\",\"images\":\"\",\"feedbackType\":\"3\"}");
        }
        open(new Intent());
        loaded(50); // the newest 50 of 51
        // Index 0 holds the second seeded row, because the oldest row falls onto page 2.
        assertEquals("照片的底色可以换吗？", rows().get(0).getContent());
        pullUp();
        loaded(51);
        // After the pull-up the oldest row sits at index 0 and the newest post, m46, at index 50,
        // so older pages go on top.
        assertEquals("您好，我是客服，有什么可以帮您？", rows().get(0).getContent());
        assertEquals("m46", rows().get(50).getContent());
        // Added after the last page was loaded, so it must not show up through load-more.
        http("POST", "feedback/add", "{\"content\":\"late\",\"images\":\"\",\"feedbackType\":\"3\"}");
        pullUp();
        settle();
        assertEquals("nextCursor 0 stops load-more", 51, rows().size());
        // Sending reloads page 1, which holds the newest 50 of the now 53 rows (51 + "late" + this
        // one). That re-enables load-more, and the next pull-up reaches 53.
        send("再来"); // reloads page 1, which has more pages again
        loaded(50);
        pullUp();
        loaded(53);
    }

    @Test
    public void failedFirstLoadShowsNoDataPanelAndTapRetriesPageOne() throws Exception {
        // The first list request fails because it goes to the dead URL.
        Constants.BASE_URL = DEAD;
        open(new Intent());
        View panel = activity.findViewById(R.id.ll_notada);
        TestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("网络跟着你的bug私奔了", ((TextView) activity.findViewById(R.id.tv_nodata)).getText().toString());
        Constants.BASE_URL = base;
        // Tapping the no-data panel retries page 1, now against the working server.
        panel.performClick();
        loaded(4);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void sendTextPostsItAndReloadsPageOne() throws Exception {
        open(new Intent());
        loaded(4);
        send("能加急吗？");
        loaded(5);
        // A new row is appended at the end, index 4, after the four seeded rows.
        assertEquals("能加急吗？", rows().get(4).getContent());
        // Runs delayed main-thread tasks for three seconds, to show that none of them adds a row.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the earlier reply is not added again", 5, rows().size());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_feedback)).getText().toString());
    }

    @Test
    public void sendTextRules() throws Exception {
        open(new Intent());
        loaded(4);
        // The baseline count, so the empty send can be shown to raise no toast at all.
        int toasts = ShadowToast.shownToastCount();
        send("");
        settle();
        assertEquals("empty text sends nothing", toasts, ShadowToast.shownToastCount());
        StringBuilder text = new StringBuilder();
        // 301 chars, one over the 300 limit. substring(1) below gives exactly 300, which is
        // accepted.
        for (int i = 0; i < 301; i++) text.append('字');
        send(text.toString());
        assertEquals("反馈不能多于300字", ShadowToast.getTextOfLatestToast());
        settle();
        // The over-long text never reached the server, which still holds only the 4 seeded rows.
        assertEquals(4, serverRows());
        send(text.substring(1));
        loaded(5);
        assertEquals(300, rows().get(4).getContent().length());
        Constants.BASE_URL = DEAD;
        send("再试一次");
        TestSupport.waitFor(() -> "反馈失败!".equals(ShadowToast.getTextOfLatestToast()));
        // The URL is restored before the no-network case, so a count still at 5 comes from the
        // network check and not from an unreachable server.
        Constants.BASE_URL = base;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the toast appears at once, before any request, as the immediate
        // assertion shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("没网");
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(5, serverRows());
    }

    /** A small real PNG written with Bitmap.compress (the app must send it on as JPEG). */
    private String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // The bitmap is 40x30 pixels. The assert makes sure the PNG was really written before the
        // path is used.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file.getPath();
    }

    private void assertPictureSent(int count) throws Exception {
        loaded(count);
        FeedBackBean last = rows().get(count - 1);
        assertEquals("image", last.getMsgType());
        // The uploaded file is served under base + "files/" and named with a .jpg suffix. The
        // message text is the URL itself.
        assertTrue(last.getImages(), last.getImages().startsWith(base + "files/") && last.getImages().endsWith(".jpg"));
        // Strips base so http() can fetch the uploaded file from the server.
        String uploaded = http("GET", last.getImages().substring(base.length()), null);
        // FF D8 is the JPEG start-of-image marker, so the PNG was re-encoded as JPEG before
        // upload.
        assertTrue("uploaded as JPEG", uploaded.startsWith("\u00ff\u00d8"));
    }

    @Test
    public void pickedPictureIsCompressedUploadedAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String path = picture();
        open(new Intent());
        loaded(4);
        activity.findViewById(R.id.iv_image).performClick();
        // The picker is launched with startActivityForResult. This pops that request so its result
        // can be fed back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns a file Uri to the picked PNG, as a picker would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        assertPictureSent(5);
    }

    @Test
    public void imageUrlExtraSendsThatPictureAndMissingFileSendsNothing() throws Exception {
        String path = picture();
        // Passing a file path in the "imageurl" extra sends that picture as soon as the screen
        // opens.
        open(new Intent().putExtra("imageurl", path));
        assertPictureSent(5);
        // The resume reloads the list without sending the picture again, so the server stays at 5
        // rows.
        controller.pause().resume(); // sent once: a later resume reloads the list
        loaded(5);
        assertEquals(5, serverRows());
        // The path does not exist, so nothing is sent and the loading dialog must not be left
        // showing.
        open(new Intent().putExtra("imageurl", path + ".gone"));
        settle();
        assertEquals(5, serverRows());
        assertFalse(activity.loadingDialog.isShowing());
        int toasts = ShadowToast.shownToastCount();
        FeedBackPresenter presenter = new FeedBackPresenter(activity);
        // Starts a picture send through a separate presenter and destroys it at once.
        presenter.sendFeedBack("", path, 3);
        presenter.destroy(); // the screen left before the upload came back
        // Five settles, about 1.5 s, give a late response time to arrive. The server count and
        // toast count must both stay unchanged.
        for (int i = 0; i < 5; i++) settle();
        assertEquals(5, serverRows());
        assertEquals("dropped, not failed", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void tapPictureRowOpensPreviewOfAllPicturesAtIt() throws Exception {
        String path = picture();
        open(new Intent().putExtra("imageurl", path));
        assertPictureSent(5);
        open(new Intent().putExtra("imageurl", path));
        // A second open with the same file sends a second picture, making rows 5 and 6.
        assertPictureSent(6);
        assertNotEquals("each upload has a name of its own", rows().get(4).getImages(), rows().get(5).getImages());
        row(5).findViewById(R.id.flash_image).performClick();
        PicturePreviewDialog preview = (PicturePreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // pager is read by reflection from the dialog's private field.
        android.support.v4.view.ViewPager pager = ReflectionHelpers.getField(preview, "pager");
        // The pager holds every picture in the list, 3 here, and opens at the tapped one, the last
        // of them at index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void swipeDownOrCancelClosesTheScreen() throws Exception {
        View content = open(new Intent()).findViewById(R.id.rl_content);
        // Dragging from y=40 up to y=5 is an upward swipe and must not finish the activity. The
        // downward drag from 5 to 40 does finish it.
        drag(content, 40, 5);
        assertFalse("swipe up keeps it open", activity.isFinishing());
        drag(content, 5, 40);
        assertTrue(activity.isFinishing());
        // A fresh activity, so the cancel button is tested on a screen that is not already
        // finishing.
        open(new Intent()).findViewById(R.id.iv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
