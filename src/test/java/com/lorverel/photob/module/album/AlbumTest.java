/*
 * Robolectric tests of the album tab inside MainActivity, run against an ApiStandIn server whose
 * album totals five photos. Photos show in a horizontal RecyclerView whose adapter grows as the
 * user swipes, and a label shows the current position over the server's total. The tests cover
 * paging, deleting, sharing, printing with an address picked from the address book, downloading,
 * importing behind a camera permission request, and reloading. Each test calls openAlbum first,
 * and tearDown destroys the activity that openAlbum created.
 */
package com.lorverel.photob.module.album;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.R;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.activity.MainActivity;
import com.lorverel.photob.bean.pay.PrintPayBean;
import com.lorverel.photob.event.RefreshEvent;
import com.lorverel.photob.module.addresslist.AddressActivity;
import com.lorverel.photob.module.printsubmit.PrintSubmitActivity;
import com.lorverel.photob.module.selectsize.SelectSizeActivity;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.utils.UserConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import apistub.ApiStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private ApiStandIn server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView pages;
    private TextView label;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // no update check (its dialog would race the album's dialogs)
        UserConfig.getInstance().setLastCheckDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // unregisters the fragment from EventBus
        server.stop();
    }

    /** Starts the main screen, opens the album tab and waits for its first page. */
    private void openAlbum() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Clears the launches made at start-up, so later getNextStartedActivity calls see only
        // what the album starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.album_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pages = main.findViewById(R.id.album_viewpager);
        label = main.findViewById(R.id.album_pageNum);
        // The label stays empty until the first page response has been shown.
        TestSupport.waitFor(() -> label.getText().length() > 0);
    }

    private void swipeTo(int index) throws Exception {
        pages.smoothScrollToPosition(index);
        // idleFor moves the paused clock on by 2 s, so the smooth scroll runs to its end and
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View page(int index, int id) {
        return pages.findViewHolderForAdapterPosition(index).itemView.findViewById(id);
    }

    /** Deletes photos behind the app's back, through its own API client. */
    private static void deleteOnServer(int... ids) {
        for (int id : ids) {
            // Blocks on the same API service the app uses, so the change exists on the server
            // before the app asks again.
            RetrofitClient.getApiService().deletePhoto(new JSONObject().fluentPut("photoId", "" + id)).toBlocking().first();
        }
    }

    /** Answers the last permission request the way the system does. */
    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Clears earlier launches, so the next one read is the one caused by this answer.
        shadowOf(main).clearNextStartedActivities();
        // Delivers the answer through the activity's permission-request result path with the
        // platform's result extras, so the app's own permission callback runs.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void albumPagesLoadAsTheUserSwipes() throws Exception {
        openAlbum();
        // The label shows position 1 of the server's total of 5, even though only two photos have
        // arrived so far.
        assertEquals("1/5", label.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mRlData).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.album_empty_layout).getVisibility());
        assertEquals("一寸", ((TextView) page(0, R.id.photo_title)).getText().toString());
        // The controller's description includes the image URI, which shows the page loaded
        // files/100.jpg.
        assertTrue(((SimpleDraweeView) page(0, R.id.album_viewpager_item_photo)).getController().toString()
                .contains("files/100.jpg"));
        // Reaching the last loaded item fetches the next page. Going to index 1 of 2 items grows
        // the adapter to 4, and index 3 of 4 grows it to 5.
        swipeTo(1);
        TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 4);
        assertEquals("2/5", label.getText().toString());
        swipeTo(2);
        // Index 2 is not the last loaded item, so nothing is fetched and the count stays 4.
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals("3/5", label.getText().toString());
        swipeTo(3);
        TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 5);
        swipeTo(4);
        // Gives any further fetch time to happen. The count stays 5 because all five photos are
        // loaded.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, pages.getAdapter().getItemCount());
        assertEquals("5/5", label.getText().toString());
        assertEquals("大一寸", ((TextView) page(4, R.id.photo_title)).getText().toString());
    }

    @Test
    public void deleteAfterConfirmRemovesRowAndLowersTotal() throws Exception {
        openAlbum();
        swipeTo(1);
        TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 4);
        page(1, R.id.album_delete_layout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除这张照片吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row leaves the adapter only after the server confirms. The label total then drops
        // from 5 to 4 while the position stays at 2.
        TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 3);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("2/4", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The photo after the deleted one moves into index 1.
        assertEquals("小一寸", ((TextView) page(1, R.id.photo_title)).getText().toString());
    }

    @Test
    public void refusedDeleteShowsServerMessageAndKeepsRow() throws Exception {
        openAlbum();
        // Photo 100 is already gone on the server, so the app's delete is refused. The server's
        // message is shown as a toast, and both the row and the count stay as they were.
        deleteOnServer(100);
        page(0, R.id.album_delete_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("照片不存在或已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("1/5", label.getText().toString());
    }

    @Test
    public void shareCurrentPhotoToWechatOnlyWithItsClient() throws Exception {
        openAlbum();
        // checkActivities makes starting an unresolvable intent fail. With no matching share
        // client present, the tap must start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.mTvWx).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // Registers an activity in the com.tencent.mm package that accepts text/plain sends. The
        // second tap then sends the current photo's URL to that package.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        main.findViewById(R.id.mTvWx).performClick();
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/files/100.jpg"));
    }

    @Test
    public void printAndDownloadTakeTheCurrentPhoto() throws Exception {
        openAlbum();
        swipeTo(1);
        // Printing takes the photo on the current page, which is index 1 after the swipe.
        main.findViewById(R.id.mTvPrint).performClick();
        Intent print = shadowOf(main).getNextStartedActivity();
        assertEquals(PrintSubmitActivity.class.getName(), print.getComponent().getClassName());
        PrintPayBean bean = (PrintPayBean) print.getSerializableExtra("printpay_bean");
        assertEquals("二寸", bean.getPhotoname());
        assertEquals("101", bean.getIdnumber());
        assertEquals(4, bean.getIncludecount());
        assertTrue(bean.getUrl().endsWith("/files/101.jpg"));
        assertEquals(1, bean.getType());
        // Builds the submit screen from the intent the album started, then walks the address
        // picker by hand. The picker's result code and intent are fed back through receiveResult.
        PrintSubmitActivity submit = Robolectric.buildActivity(PrintSubmitActivity.class, print).setup().get();
        TextView address = submit.findViewById(R.id.print_submit_address);
        assertEquals("收货地址", address.getText().toString());
        address.performClick();
        Intent choose = shadowOf(submit).getNextStartedActivityForResult().intent;
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, choose).setup().get();
        RecyclerView rows = book.findViewById(R.id.swipe_target);
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.template_address_layout).performClick();
        shadowOf(submit).receiveResult(choose, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // The address line joins the name and phone with two spaces, then puts the address on a
        // new line.
        assertEquals("李四  13900000002\n浙江省杭州市西湖区文三路88号", address.getText().toString());

        main.findViewById(R.id.album_download_photo).performClick();
        // The toast shows at once but the file is written later, so waitFor polls until it holds
        // more than 60 bytes.
        assertEquals("照片已保存到手机相册", ShadowToast.getTextOfLatestToast());
        File saved = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "101.jpg");
        TestSupport.waitFor(() -> saved.length() > 60);
    }

    @Test
    public void importAsksCameraPermissionThenPicksAPhoto() throws Exception {
        openAlbum();
        // MainActivity asks for permissions at start. Granting them here leaves the import's
        // CAMERA request as the next one.
        answerPermissions(PackageManager.PERMISSION_GRANTED); // the start-up request
        main.findViewById(R.id.album_import_photo).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("需要相机权限才能拍照和选择照片，请在设置中开启",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        main.findViewById(R.id.album_import_photo).performClick();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits.
        assertEquals(23, picker.requestCode & 0xffff);
        // Returning a file URI from the picker opens the size screen with type 1 and that file's
        // path.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/me.jpg"))));
        Intent size = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(1, size.getIntExtra("type", -1));
        assertEquals("/sdcard/DCIM/me.jpg", size.getStringExtra("imagepath"));

        main.findViewById(R.id.iv_to_select).performClick();
        size = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(0, size.getIntExtra("type", -1));
    }

    @Test
    public void reloadsPageOneOnRefreshEventAndLaterResumeUntilEmpty() throws Exception {
        openAlbum();
        swipeTo(1);
        TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 4);
        // Photo 103 is removed first, so reloading page one returns two items and the total falls
        // to four.
        deleteOnServer(103);
        EventBus.getDefault().post(new RefreshEvent()); // page 1 again, at its first photo
        TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 2);
        assertEquals("1/4", label.getText().toString());
        deleteOnServer(100, 101, 102, 104);
        // A pause and resume also reloads. With every photo gone, the empty layout replaces the
        // data view and the label is hidden.
        controller.pause().resume();
        TestSupport.waitFor(() -> pages.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.album_empty_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mRlData).getVisibility());
        assertEquals(View.GONE, label.getVisibility());
    }
}
