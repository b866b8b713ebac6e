/*
 * Shows album photos in a horizontal paging RecyclerView, where PagingScrollHelper's page index is
 * used directly as the list index. Pages come from the presenter through showAlbumList, which
 * replaces the list on page 1 and appends later pages. A page change near the end of the loaded
 * list requests the next page, and a RefreshEvent from EventBus reloads from page 1. Share, print
 * and download act on the current photo; import asks for the camera permission and opens the
 * picker; delete confirms in a dialog and then asks the presenter.
 */
package com.lorverel.photob.module.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lorverel.photob.R;
import com.lorverel.photob.base.BaseFragment;
import com.lorverel.photob.bean.album.ALbumBean;
import com.lorverel.photob.bean.album.AlbumListBean;
import com.lorverel.photob.bean.pay.PrintPayBean;
import com.lorverel.photob.event.RefreshEvent;
import com.lorverel.photob.module.imagepicker.ImagePicker;
import com.lorverel.photob.module.printsubmit.PrintSubmitActivity;
import com.lorverel.photob.module.selectsize.SelectSizeActivity;
import com.lorverel.photob.utils.DialogCallbacks;
import com.lorverel.photob.utils.DialogHelper;
import com.lorverel.photob.utils.ImageDownloader;
import com.lorverel.photob.utils.PermissionUtils;
import com.lorverel.photob.utils.ToastUtils;
import com.lorverel.photob.view.view.HorizontalPageLayoutManager;
import com.lorverel.photob.view.view.ListRecyclerAdapter;
import com.lorverel.photob.view.view.PagingScrollHelper;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述: 相册页面
 */

public class AlbumFragment extends BaseFragment implements View.OnClickListener, AlbumContract.AlbumView {
    private static final String TAG = "相册";
    private AlbumContract.AlbumPresenter presenter;
    private View view;
    private TextView pageNumText;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView importButton;
    private TextView downloadButton;
    private TextView printButton;
    LinearLayout wxShareButton;
    //其中一项被点击的位置
    private int selectedIndex;
    private ListRecyclerAdapter adapter;
    /**
     * Given to the adapter with setList in initViews; showAlbumList changes this same object in
     * place instead of replacing it.
     */
    private List<ALbumBean> list = new ArrayList<>();
    private PagingScrollHelper pagingHelper = new PagingScrollHelper();

    private HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 1);

    /**
     * Request codes handed to PermissionUtils for the camera permission and for the settings
     * screen opened from the rationale.
     */
    private final int REQUEST_CAMERA_PERMISSION = 13;
    private final int REQUEST_SETTINGS = 14;

    private LinearLayout dataLayout;

    //加载的总条目数
    private int totalCount = -1;
    //加载页码，返回的nextCursor不为0时页码加一
    private int pageNo = 1;

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((AlbumContract.AlbumPresenter) presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment returns a detached root view.
        view = inflater.inflate(R.layout.fragment_album, null);
        // loadPhotos checks presenter for null, so nothing loads unless attachPresenter has been
        // called by this point.
        new AlbumPresenter(this);
        initViews();
        loadPhotos();
        // The registration check stops a recreated view from registering twice; onDestroy removes
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void initViews() {
        wxShareButton = (LinearLayout) view.findViewById(R.id.mTvWx);
        wxShareButton.setOnClickListener(this);
        dataLayout = (LinearLayout) view.findViewById(R.id.mRlData);
        printButton = (TextView) view.findViewById(R.id.mTvPrint);
        printButton.setOnClickListener(this);
        emptyLayout = (LinearLayout) view.findViewById(R.id.album_empty_layout);
        importButton = (TextView) view.findViewById(R.id.album_import_photo);
        pageNumText = (TextView) view.findViewById(R.id.album_pageNum);
        recyclerView = (RecyclerView) view.findViewById(R.id.album_viewpager);
        downloadButton = (TextView) view.findViewById(R.id.album_download_photo);
        downloadButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        view.findViewById(R.id.iv_to_select).setOnClickListener(this);
        // The adapter and layout manager are set before the helper is attached to the
        // RecyclerView.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
        adapter.setList(list);
        pagingHelper.setUpRecycleView(recyclerView);
        //自动加载下一页
        pagingHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                //到第index页了，回调从索引0开始
                pageNumText.setText((index + 1) + "/" + totalCount);
                // With 10 photos loaded and totalCount 25, reaching index 9 gives 10 >= 10 and 10
                // < 25, so page pageNo is requested and the counter reads "10/25".
                if (index + 1 >= list.size() && list.size() < totalCount) {
                    //滑动到序列末端，加载下一页
                    presenter.loadPage(pageNo);
                }
            }
        });
    }

    /**
     * 加载相册
     */
    public void loadPhotos() {
        if (presenter != null) {
            // A (re)load starts again at page 1, which replaces the list.
            pageNo = 1;
            presenter.loadPage(pageNo);
        }
    }

    /**
     * 收到事件后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Runs on the main thread, so the reload and the view updates that follow happen there.
        loadPhotos();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.mTvWx://分享到微信
                // The check skips sharing when the page index is past the loaded list, for example
                // when the list is empty.
                int wxShareIndex = pagingHelper.getPageIndex();
                if (list.size() - 1 >= wxShareIndex) {
                    UMImage image = new UMImage(getActivity(), list.get(wxShareIndex).getImage());
                    // The image doubles as its own thumbnail; all four share callbacks are empty,
                    // so no result is reported.
                    image.setThumb(image);
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {

                                }
                            })
                            .share();
                    MobclickAgent.onEvent(getActivity(), "zm_sy_xc_share");
                }
                break;
            case R.id.mTvPrint: //打印
                int printIndex = pagingHelper.getPageIndex();
                // Copies the current photo's spec name, id as a string, include count and image
                // URL into a PrintPayBean of type 1 for the print screen.
                if (list.size() - 1 >= printIndex) {
                    ALbumBean printTemplateBean = list.get(printIndex);
                    PrintPayBean printPayBean = new PrintPayBean();
                    printPayBean.setPhotoname(printTemplateBean.getSpecName());
                    printPayBean.setIdnumber(printTemplateBean.getId() + "");
                    printPayBean.setIncludecount(printTemplateBean.getIncludeCount());
                    printPayBean.setUrl(printTemplateBean.getImage());
                    printPayBean.setType(1);
                    Intent payPrintIntent = new Intent(getActivity(), PrintSubmitActivity.class);
                    payPrintIntent.putExtra("printpay_bean", printPayBean);
                    startActivity(payPrintIntent);
                    MobclickAgent.onEvent(getActivity(), " zm_sy_xc_print");
                }
                break;
            case R.id.album_download_photo:
                MobclickAgent.onEvent(getActivity(), " zm_sy_xc_down");
                int currentPosition = pagingHelper.getPageIndex();
                if (list.size() - 1 >= currentPosition) {
                    // The image URL and the photo id as a string go to ImageDownloader; the toast
                    // is shown right after that call returns.
                    ImageDownloader.download(list.get(currentPosition).getImage(), list.get(currentPosition).getId() + "", context);
                    ToastUtils.showMessage(getString(R.string.download_success), false);
                }
                break;
            case R.id.album_import_photo:
                MobclickAgent.onEvent(context, " zm_sy_xc_add");
                // When granted, the picker opens and its result arrives in onActivityResult under
                // ImagePicker.REQUEST_CODE; when denied, a rationale is shown with empty callbacks
                // and REQUEST_SETTINGS.
                PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ImagePicker.open(AlbumFragment.this, 1, false);
                    }

                    @Override
                    public void onDenied() {
                        PermissionUtils.showRationale(getActivity(), getString(R.string.need_permission_camera), new PermissionUtils.RationaleCallback() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, REQUEST_SETTINGS);
                    }
                });
                break;
            case R.id.album_delete_layout:
                DialogHelper.showDeleteDialog(context, new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        // The tag is read only after the user confirms and is used as the index of
                        // the photo to delete.
                        selectedIndex = (Integer) v.getTag();
                        presenter.deletePhoto("" + list.get(selectedIndex).getId());
                        MobclickAgent.onEvent(getActivity(), "zm_sy_xc_delete");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.iv_to_select:
                MobclickAgent.onEvent(getActivity(), "zm_sy_xc_make");
                Intent intent = new Intent(getActivity(), SelectSizeActivity.class);
                // Type 0 opens size selection with no image; onActivityResult opens it with type 1
                // and a picked image path.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    public void setPresenter(AlbumContract.AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 展示相册列表
     */
    @Override
    public void showAlbumList(AlbumListBean bean) {
        // Page 1 replaces the list and shows its first photo; later pages append. pageNo advances
        // only when nextCursor is non-zero.
        totalCount = bean.getTotal();
        if (pageNo == 1) list.clear();
        list.addAll(bean.getData());
        adapter.notifyDataSetChanged();
        if (pageNo == 1) pagingHelper.scrollToPosition(0);
        updateEmptyState();
        // After the first page, with a non-zero nextCursor, pageNo becomes 2, and the next
        // end-of-list swipe requests page 2.
        if (bean.getNextCursor() != 0)
            pageNo++;
        pageNumText.setText((pagingHelper.getPageIndex() + 1) + "/" + totalCount);
    }

    /**
     * 照片被删除
     */
    @Override
    public void onPhotoDeleted() {
        // Removes the item locally instead of reloading. With 5 photos and index 4 deleted, 4 is
        // past the new last index 3, so the pager moves to 3.
        adapter.getList().remove(selectedIndex);
        adapter.notifyDataSetChanged();
        if (selectedIndex > adapter.getList().size() - 1) {
            pagingHelper.scrollToPosition(adapter.getList().size() - 1);
        }
        ToastUtils.showMessage("删除成功！", false);
        // The total is decremented locally so the counter stays right without a new request.
        totalCount--;
        pageNumText.setText((pagingHelper.getPageIndex() + 1) + "/" + totalCount);
        updateEmptyState();
    }

    /**
     * 更新列表空状态
     */
    private void updateEmptyState() {
        // An empty list shows only the empty layout and hides both the photo area and the counter.
        emptyLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        dataLayout.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        pageNumText.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private ListRecyclerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ListRecyclerAdapter(context);
            // The item binder gets this fragment as its click listener.
            adapter.addDefaultTemplate(new AlbumItemBinder(this));
        }
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PermissionUtils before the picker result is handled.
        PermissionUtils.onActivityResult(requestCode, getActivity());
        if (requestCode == ImagePicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> mPictureList = Matisse.obtainPathResult(data);
            // Only the first picked path is used, and only when it is non-empty.
            if (mPictureList != null && mPictureList.size() > 0) {
                if (!TextUtils.isEmpty(mPictureList.get(0))) {
                    Intent intent = new Intent(context, SelectSizeActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("imagepath", mPictureList.get(0));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to PermissionUtils, which received REQUEST_CAMERA_PERMISSION in
        // onClick.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under TAG starts here and ends in onPause, so the two calls stay paired.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);
        MobclickAgent.onEvent(getActivity(), "zm_photo");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
    }
}
