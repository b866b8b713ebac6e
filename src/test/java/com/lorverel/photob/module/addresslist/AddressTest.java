/*
 * Robolectric tests of the address list screen, run against an ApiStandIn server holding two
 * addresses. Their rows appear in the swipe_target list once the first fetch completes. The tests
 * cover opening the add and edit screens, the reload after a result, returning a tapped row to the
 * caller, and manage mode. In manage mode the edit icon toggles a delete mark and the bottom
 * button deletes the marked rows. The helpers reach views inside a row by adapter position, so the
 * row must be laid out when they are called.
 */
package com.lorverel.photob.module.addresslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.lorverel.photob.*;
import com.lorverel.photob.bean.address.AddressBean;
import com.lorverel.photob.bean.address.AddressListBean;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.module.addressadd.AddAddressActivity;
import com.lorverel.photob.view.view.MultiTypeAdapter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import apistub.ApiStandIn;

import static com.lorverel.photob.R.id.*;
import static com.lorverel.photob.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private ApiStandIn server;
    private AddressActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        list = activity.findViewById(swipe_target);
        // The fetch completes off the main thread, so waitFor keeps idling the looper until both
        // rows are attached.
        waitFor(() -> list.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(int i, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and this
        // line would then throw.
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private MultiTypeAdapter<?> adapter() {
        return (MultiTypeAdapter<?>) list.getAdapter();
    }

    private View v(int id) {
        return activity.findViewById(id);
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private void waitIcon(int i, int res) throws Exception {
        // Polls instead of asserting once, so an icon change applied on a later looper pass still
        // counts.
        waitFor(() -> shadowOf(((ImageView) row(i, template_address_edit)).getDrawable()).getCreatedFromResId() == res);
    }

    @Test
    public void listOpensEditorRefetchesAndReturnsTappedRow() throws Exception {
        assertEquals("张三", text(row(0, template_address_name)));
        assertEquals("浙江省杭州市西湖区文三路88号", text(row(1, template_address_address)));
        ShadowActivity shadow = shadowOf(activity);

        v(activity_address_button).performClick();
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), add.intent.getComponent().getClassName());
        // One IsAdd_Key extra tells the editor whether it adds or edits. Editing also passes that
        // row's AddressBean.
        assertEquals("新增地址", add.intent.getStringExtra("IsAdd_Key"));
        row(1, template_address_edit).performClick();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals("编辑地址", edit.intent.getStringExtra("IsAdd_Key"));
        assertEquals("李四", ((AddressBean) edit.intent.getSerializableExtra("addressbean")).getRecipientsName());

        // Keeps a reference to the current list object. The refetch replaces it, so a different
        // reference shows that the reload finished.
        Object shown = adapter().getList();
        shadow.receiveResult(edit.intent, 0, null); // even a cancel refetches
        waitFor(() -> adapter().getList() != shown);

        activity.showAddressList(new AddressListBean()); // a reload without data keeps the list
        // Outside manage mode, tapping a row finishes the screen with result code 66 and that
        // row's AddressBean.
        row(0, template_address_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(66, shadow.getResultCode());
        assertEquals("张三", ((AddressBean) shadow.getResultIntent().getSerializableExtra("addressbean")).getRecipientsName());
    }

    @Test
    public void manageMarksDeleteAndReloadUntilEmpty() throws Exception {
        v(addresslist_management).performClick();
        // Manage mode swaps each row's edit icon for an unchecked delete mark, and tapping the
        // mark checks that row.
        waitIcon(0, R.mipmap.delete_unchoice);
        row(1, template_address_edit).performClick();
        waitIcon(1, R.mipmap.delete_choice);

        // In manage mode this button deletes the marked row 1 and reloads, which leaves only the
        // first address.
        v(activity_address_button).performClick();
        waitFor(() -> adapter().getItemCount() == 1);
        assertEquals("张三", text(row(0, template_address_name)));
        assertEquals("新增地址", text(v(activity_address_button))); // manage mode ended

        v(addresslist_management).performClick();
        waitIcon(0, R.mipmap.delete_unchoice);
        row(0, template_address_edit).performClick();
        v(activity_address_button).performClick();
        // Deleting the last address shows the empty tip and hides the manage switch.
        waitFor(() -> adapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, v(activity_address_tip).getVisibility());
        assertEquals(View.GONE, v(addresslist_management).getVisibility());
    }

    @Test
    public void refusedOrFailedDeleteToasts() throws Exception {
        v(addresslist_management).performClick();
        v(activity_address_button).performClick(); // nothing marked
        waitFor(() -> "请选择要删除的地址".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was deleted and manage mode stays on, so the button still reads as delete.
        assertEquals(2, adapter().getItemCount());
        assertEquals("删除", text(v(activity_address_button)));
        Constants.BASE_URL = "http://127.0.0.1:1/s/adr/"; // no server there
        v(activity_address_button).performClick();
        waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is also dismissed after a failed request, not only after a successful
        // one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
