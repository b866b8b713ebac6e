/*
 * Shows the user's saved addresses and lets them pick one, add or edit one, or delete several. The
 * activity builds its presenter, which fetches the list through AddressModel and hands it back
 * through showAddressList; the same list object is given to the adapter. Item clicks from
 * AddressAdapter come back to onClick. The view tag on a clicked item holds a position in that
 * list, and icontype on each bean carries the row's management state. Picking a row in normal mode
 * returns the bean to the caller with result code 66.
 */
package com.lorverel.photob.module.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverel.photob.R;
import com.lorverel.photob.bean.address.AddressBean;
import com.lorverel.photob.bean.address.AddressListBean;
import com.lorverel.photob.dialog.LoadingDialog;
import com.lorverel.photob.module.addressadd.AddAddressActivity;
import com.lorverel.photob.view.view.ListRecyclerAdapter;
import com.lorverel.photob.view.view.recycleview.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 地址列表
 */

public class AddressActivity extends Activity implements View.OnClickListener, AddressContract.AddressView {
    //接收地址bean
    public static final String ADDRESS_BEAN_KEY = "addressbean";
    /**
     * Set only through attachPresenter, which the AddressPresenterImpl constructor calls from
     * onCreate.
     */
    private AddressContract.AddressPresenter presenter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ListRecyclerAdapter adapter;
    /**
     * Assigned only in showAddressList, so it is null until the first response with non-null data
     * arrives.
     */
    private List<AddressBean> list;
    private TextView submitButton;
    //地址管理按钮
    private TextView manageButton;
    private LoadingDialog loadingDialog;
    //加载空提示
    private TextView emptyTipView;
    //标记选中的列表位置
    private int selectedIndex = -1;
    //标记是否处于管理模式
    private boolean manageMode = false;
    private ImageView backButton;
    /**
     * Shared by the add and edit launches, so onActivityResult refetches after either screen
     * closes.
     */
    private static final int REQUEST_CODE = 8;

    @Override
    public void attachPresenter(Object presenter) {
        // The cast assumes the object passed in implements AddressPresenter; anything else throws
        // ClassCastException.
        setPresenter((AddressContract.AddressPresenter) presenter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // The constructor calls attachPresenter, which fills the presenter field. initViews must
        // run before loadAddresses because the fetch shows loadingDialog at once and its result is
        // pushed into the adapter.
        new AddressPresenterImpl(this);
        initViews();
        loadAddresses();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        submitButton = (TextView) findViewById(R.id.activity_address_button);
        backButton = (ImageView) findViewById(R.id.activity_address_back);
        emptyTipView = (TextView) findViewById(R.id.activity_address_tip);
        manageButton = (TextView) findViewById(R.id.addresslist_management);
        manageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Pull-to-refresh and load-more are both disabled, so the list reloads only on create and
        // after an add, edit or delete.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(getAdapter());
    }

    private void loadAddresses() {
        presenter.fetchAddresses();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_address_button:
                // The bottom button deletes the checked rows in management mode; otherwise it
                // opens the add screen.
                if (manageMode) {
                    //启用了地址管理
                    deleteSelected();
                } else {
                    Intent intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("IsAdd_Key","新增地址");
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.activity_address_back:
                finish();
                break;
            case R.id.addresslist_management:
                manageMode = !manageMode;
                updateManageMode();
                break;
            case R.id.template_address_edit:
                // The tag is the position AddressAdapter stored when it bound the row; the range
                // check drops a tag that no longer fits after the list was replaced.
                int index = (int) view.getTag();
                if (index < list.size() && index >= 0) {
                    if (manageMode) {
                        // In management mode the icon toggles the row between unchecked (1) and
                        // checked (2); a row at 1 becomes 2 and is redrawn alone with
                        // notifyItemChanged.
                        if (list.get(index).getIcontype() == 1) {
                            list.get(index).setIcontype(2);
                        } else {
                            list.get(index).setIcontype(1);
                        }
                        adapter.notifyItemChanged(index);
                    } else {
                        // Outside management mode the icon opens the edit screen with this row's
                        // bean.
                        selectedIndex = index;
                        Intent intent = new Intent(this, AddAddressActivity.class);
                        intent.putExtra(ADDRESS_BEAN_KEY, list.get(index));
                        intent.putExtra("IsAdd_Key","编辑地址");
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
                break;
            case R.id.template_address_layout:
                if (!manageMode) {
                    //整体的布局，跳转选定值
                    selectedIndex = (int) view.getTag();
                    if (selectedIndex < list.size() && selectedIndex >= 0) {
                        Intent intent = new Intent();
                        intent.putExtra(ADDRESS_BEAN_KEY, list.get(selectedIndex));
                        // Hands the chosen bean back under ADDRESS_BEAN_KEY with result code 66
                        // and closes the screen.
                        setResult(66, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 删除选中项
     */
    private void deleteSelected() {
        // Collects the ids of beans whose icontype is 2, not their list positions.
        List<Integer> deleteIndexList = new ArrayList<>();
        for (AddressBean bean : list) {
            if (bean.getIcontype() == 2) {
                deleteIndexList.add(bean.getId());
            }
        }
        int[] deleteIndexArray = new int[deleteIndexList.size()];
        for (int i = 0; i < deleteIndexList.size(); i++) {
            deleteIndexArray[i] = deleteIndexList.get(i);
        }
        // With nothing checked, a zero-length array is still passed to the presenter.
        presenter.deleteAddresses(deleteIndexArray);
    }

    /**
     * 更新列表管理状态
     */
    private void updateManageMode() {
        // Leaving management mode sets every row to 0, which the adapter draws as the edit icon;
        // entering it sets every row to 1, unchecked.
        if (!manageMode) {
            manageButton.setText("管理");
            manageButton.setTextColor(getResources().getColor(R.color.mainpage_tab_textcolor));
            for (AddressBean bean : list) {
                bean.setIcontype(0);
            }
            submitButton.setText("新增地址");
        } else {
            manageButton.setText("取消");
            manageButton.setTextColor(getResources().getColor(R.color.login_edittext));
            for (AddressBean bean : list) {
                bean.setIcontype(1);
            }
            submitButton.setText("删除");
        }
        // A full refresh is used because every row's icon changes.
        adapter.notifyDataSetChanged();
    }

    private ListRecyclerAdapter getAdapter() {
        // Created once; passing this as the listener routes every row click to onClick.
        if (adapter == null) {
            adapter = new ListRecyclerAdapter(this);
            adapter.addDefaultTemplate(new AddressAdapter(this));
        }
        return adapter;
    }

    public void setPresenter(AddressContract.AddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The isShowing checks keep repeated show or hide calls from stacking or dismissing twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAddressList(AddressListBean bean) {
        // A response with null data leaves the list, the adapter and the empty tip as they were.
        if (bean.getData() != null) {
            list = bean.getData();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.GONE);
            } else {
                emptyTipView.setVisibility(View.GONE);
                manageButton.setVisibility(View.VISIBLE);
            }
            // Each load, including the refetch after a delete, drops management mode and clears
            // all checks.
            manageMode = false;
            updateManageMode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled add or edit, triggers a refetch.
        if(requestCode==REQUEST_CODE){
            presenter.fetchAddresses();
        }
    }
}
