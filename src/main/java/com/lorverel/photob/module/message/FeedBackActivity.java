/*
 * Runs a chat-like feedback screen: the user's own messages and the replies fill one RecyclerView,
 * the text field and image button send new entries through the presenter, and a downward swipe or
 * the close views end the screen. Paging flows from loadPage through FeedBackPresenter and
 * FeedBackModel back into showList, which replaces the list for page 1 and puts older pages on
 * top. The fields loadingMore, feedBackList, firstLoad, lastResponse and imageUrl carry state
 * between these callbacks and the lifecycle methods. The presenter must be attached in onCreate
 * before onResume, because onResume calls presenter.loadPage or loadImage.
 */
package com.lorverel.photob.module.message;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorverel.photob.R;
import com.lorverel.photob.bean.message.FeedBackBean;
import com.lorverel.photob.bean.message.FeedBackListBean;
import com.lorverel.photob.bean.picture.FkPhotosBean;
import com.lorverel.photob.dialog.LoadingDialog;
import com.lorverel.photob.dialog.PicturePreviewDialog;
import com.lorverel.photob.module.imagepicker.ImagePicker;
import com.lorverel.photob.module.message.feedback.FeedBackLeftAdapter;
import com.lorverel.photob.module.message.feedback.FeedBackRightAdapter;
import com.lorverel.photob.utils.ImageDownloader;
import com.lorverel.photob.utils.PermissionUtils;
import com.lorverel.photob.utils.ScrollHelper;
import com.lorverel.photob.utils.ToastUtils;
import com.lorverel.photob.utils.TypeUtils;
import com.lorverel.photob.view.view.ListRecyclerAdapter;
import com.lorverel.photob.view.view.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.lorverel.photob.view.view.recycleview.swipetoloadlayout.OnRefreshListener;
import com.lorverel.photob.view.view.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar views and for chat rows, and as the load-more
 * listener of the swipe layout.
 */
public class FeedBackActivity extends FragmentActivity implements View.OnClickListener,
        FeedBackContract.FeedBackContractView, OnRefreshListener, OnLoadMoreListener {

    RecyclerView recyclerView;
    SwipeToLoadLayout swipeLayout;
    LinearLayout noDataLayout;
    ImageView imageButton;
    ImageView sendButton;
    ImageView cancelButton;
    EditText feedbackInput;
    RelativeLayout contentLayout;
    ImageView noDataImage;
    TextView noDataText;
    RelativeLayout closeLayout;
    LinearLayout applyLayout;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;

    private FeedBackContract.FeedBackContractPresenter presenter;

    public LoadingDialog loadingDialog;
    private ListRecyclerAdapter adapter;
    /**
     * 上一次列表请求获取到的实体类
     */
    private FeedBackListBean feedBackList;
    /**
     * 是否正在请求加载
     */
    private boolean loadingMore = false;

    /**
     * Request code handed to PermissionUtils for the camera permission request made in showDialog.
     */
    private final int permissionRequestCode = 13;

    /**
     * Request code handed to PermissionUtils.showRationale when the camera permission is denied.
     */
    private final int rationaleRequestCode = 14;

    /**
     * 键盘监听类
     */
    private ScrollHelper scrollHelper;

    /**
     * Casts the untyped BaseView argument to the feedback presenter; passing any other type throws
     * ClassCastException.
     */
    @Override
    public void attachPresenter(Object o) {
        attachPresenter((FeedBackContract.FeedBackContractPresenter) o);
    }

    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is created before init and before onResume, so showLoading and hideLoading
        // find it from the first load on.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        setContentView(R.layout.activity_feedback);
        init();
        // FeedBackPresenter's constructor already calls attachPresenter(this), so this call stores
        // the same presenter a second time; init must run first because later callbacks touch the
        // views it looks up.
        attachPresenter(new FeedBackPresenter(this));
        // An "imageurl" extra means the screen was opened to send that picture. The next onResume
        // sends it once instead of loading page 1.
        imageUrl = this.getIntent().getStringExtra("imageurl");
        // Returning true consumes every touch on contentLayout, so the click listener that init
        // sets on the same view never gets its clicks.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        upY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        upX = event.getX();
                        upY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release more than 25 px below the press closes the screen, e.g. down
                        // at y=100 and last move at y=130. Without a MOVE event, upY equals downY,
                        // so a plain tap does not close it.
                        if (upY - downY > 0 && Math.abs(upY - downY) > 25) {
                            // 向下

                            FeedBackActivity.this.finish();
                            overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                        }
                        if (upY - downY < 0
                                && Math.abs(upY - downY) > 25) {

                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_content:
                //no-op

                break;
            case R.id.iv_image:
                showDialog();
                break;
            case R.id.iv_send:
                // Type 3 and an empty image mean a text-only entry; the presenter ignores empty
                // text and rejects text over 300 characters.
                presenter.sendFeedBack(feedbackInput.getText().toString(), "", 3);
                feedbackInput.setText("");
                // hideKeyboard also clears the field, so the text must be read before either
                // clear.
                hideKeyboard(feedbackInput,this);
                break;
            case R.id.iv_cancel:
            case R.id.ll:
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;
            case R.id.ll_notada:
                presenter.loadPage(1);  // 重新加载第一页
                break;
            default:
                // Any other clicked view is taken as a chat row: its tag under
                // listview_tp_first_index must hold the row's position as an Integer, or the
                // unboxing fails.
                int position = (int) view.getTag(R.id.listview_tp_first_index);
                FeedBackBean feedBackBean = (FeedBackBean) adapter.getList().get(position);
                String imgurl = feedBackBean.getImages();

                ArrayList<FkPhotosBean> pathList = new ArrayList<>();
                // Collects the image of every row whose msgType is not "text", in list order;
                // width and height are set to 0.
                for (FeedBackBean fb : (List<FeedBackBean>)adapter.getList()){
                    if (!"text".equals(fb.getMsgType())){
                        FkPhotosBean fkbean = new FkPhotosBean();
                        fkbean.setImage(fb.getImages());
                        fkbean.setW(0);
                        fkbean.setH(0);
                        pathList.add(fkbean);
                    }
                }

                if (imagePreviewDialog == null) {
                    imagePreviewDialog = new PicturePreviewDialog(this);
                }
                //计算当前点击的图片是被集合中的第几个
                int current_index = 0;
                for (int i = 0; i < pathList.size(); i++) {
                    String path = pathList.get(i).getImage();
                    if (imgurl.equals(path)) {
                        current_index = i;
                        break;
                    }
                }
                imagePreviewDialog.setPictures(pathList);

                imagePreviewDialog.setIndex(current_index);

                imagePreviewDialog.show();

                break;
        }
    }


    float downX, downY, upX, upY;

    public void attachPresenter(FeedBackContract.FeedBackContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog shown here is hidden again by showList, onFeedbackSent or a failed loadImage.
        showLoading();


        // imageUrl is cleared once handed on, so later resumes load page 1 again.
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                loadImage(imageUrl);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Cleared even when loadImage threw, so the same picture is never resent on a later
            // resume.
            imageUrl = null;
        } else {
            presenter.loadPage(1);
        }
    }

    private String imageUrl;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent, so a picture sent to an already open screen is handed
        // on there.
        this.imageUrl = intent.getStringExtra("imageurl");

    }


    @Override
    public void init() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_notada);
        imageButton = (ImageView) findViewById(R.id.iv_image);
        sendButton = (ImageView) findViewById(R.id.iv_send);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        closeLayout = (RelativeLayout) findViewById(R.id.ll);
        applyLayout = (LinearLayout) findViewById(R.id.button_apply1);

        noDataLayout.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Rows are drawn by the template registered for their view type: "feed" rows by
        // FeedBackRightAdapter, which also receives this activity, and "response" rows by
        // FeedBackLeftAdapter.
        adapter = new ListRecyclerAdapter(this);
        adapter.addTemplate(TypeUtils.getViewType("feed"), new FeedBackRightAdapter(this));
        adapter.addTemplate(TypeUtils.getViewType("response"), new FeedBackLeftAdapter());
        swipeLayout.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Pull-to-refresh is off; only load-more is on, and it asks for the page named by the last
        // cursor in onLoadMore.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        noDataLayout.setVisibility(View.GONE);
        noDataText.setText("数据加载中.....");

        // The keyboard callbacks scroll the input bar up by the keyboard height less the status
        // bar, e.g. a 800 px keyboard and a 60 px status bar give scrollTo(0, 740), and back to 0
        // on hide.
        scrollHelper = new ScrollHelper(applyLayout);
        scrollHelper.setScrollCallback(new ScrollHelper.ScrollCallback() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                applyLayout.scrollTo(0, keyboardHeight - ImageDownloader.getStatusBarHeight(FeedBackActivity.this));
            }

            @Override
            public void onKeyboardHide() {
                applyLayout.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void showList(FeedBackListBean feedBackListBean, String msg) {
        // Each result, success or failure, stops the load-more spinner, hides the dialog and frees
        // loadingMore so the next request can start.
        stopLoadingMore();
        hideLoading();
        // A failed load keeps the previous page, so onLoadMore still finds its cursor.
        if (feedBackListBean != null) feedBackList = feedBackListBean;
        loadingMore = false;
        if (feedBackListBean == null) {
            // The error layout appears only when nothing is shown yet; with rows already listed, a
            // non-empty message is shown as a toast instead.
            if (adapter.getList() == null || adapter.getList().size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText("网络跟着你的bug私奔了");
            }
            if (adapter.getList() != null && adapter.getList().size() > 0 && !TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        } else {
            // A page 1 of two or more items ending in a "response" stores that reply; any other
            // page clears it. After the first load, the reply is also removed here and re-added
            // 2 s later.
            lastResponse = null;
            // Example: page 1 with five rows whose last row is a "response" stores row 4 as
            // lastResponse; on any load after the first, that row is also dropped from the data
            // before display.
            if (feedBackListBean.getPageNo() == 1 && feedBackListBean.getData().size() > 1 && "response".equals(feedBackListBean.getData().get(feedBackListBean.getData().size() - 1).getFeedbackType())) {
                lastResponse = feedBackListBean.getData().get(feedBackListBean.getData().size() - 1);
                if (!firstLoad) {
                    feedBackListBean.getData().remove(feedBackListBean.getData().size() - 1);
                }
            }

            // Page 1 (the newest rows) replaces the list and scrolls to its last row. Later pages
            // hold older rows: they go on top through addAllFirst and scroll to row 0.
            if (feedBackListBean.getPageNo() == 1) {
                adapter.clear();
                adapter.addAllLast(feedBackListBean.getData());
                noDataLayout.setVisibility(View.GONE);
                // Scrolls to the newest row at the bottom, size minus one, e.g. row 49 of 50.
                recyclerView.scrollToPosition(adapter.getList().size() - 1);//最后一行
            } else if (feedBackListBean.getPageNo() > 1) {
                adapter.addAllFirst(feedBackListBean.getData());
                recyclerView.scrollToPosition(0);
                noDataLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // Load-more follows each page: on while nextCursor != 0, off when 0 (no more pages).
            swipeLayout.setLoadMoreEnabled(feedBackListBean.getNextCursor() != 0);
            if (feedBackListBean.getNextCursor() == 0) {
                // With no further page, any running load-more animation is stopped too.
                swipeLayout.setLoadingMore(false);
            }
            if (firstLoad) {
                firstLoad = false;
            } else {
                // 延迟后把最后一条回复追加到列表末尾
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // lastResponse is read when the delay ends, so an older page that arrives
                        // within those two seconds sets it to null and the reply is not appended.
                        if (lastResponse != null && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                            adapter.insert(adapter.getList().size(), lastResponse);
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(adapter.getList().size() - 1);
                        }
                    }
                }, 2000);
            }
        }
    }


    @Override
    public void onFeedbackSent(boolean success) {
        hideLoading();
        if (success) {
            // 提交成功
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // If a load is already running, the dialog shown here stays until that load's showList
        // hides it.
        showLoading();
        if (!loadingMore) {
            loadingMore = true;
            presenter.loadPage(1);
        } else {
            stopLoadingMore();
        }
    }

    /**
     * 是否为首次加载
     */
    private boolean firstLoad = true;
    private FeedBackBean lastResponse;

    @Override
    public void onLoadMore() {
        if (!loadingMore) {
            loadingMore = true;
            // Uses the cursor of the last page received; before any page has arrived it passes 0.
            int next_cursor = feedBackList != null ? feedBackList.getNextCursor() : 0;
            presenter.loadPage(next_cursor);
        } else {
            stopLoadingMore();
        }
    }

    private void stopLoadingMore() {
        swipeLayout.setLoadingMore(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter.destroy clears the presenter's view, so model callbacks that arrive after this
        // point no longer reach this activity.
        scrollHelper.release();
        presenter.destroy();
        presenter = null;
    }

    private PicturePreviewDialog imagePreviewDialog;

    private void showDialog() {
        // Granting the camera permission opens the picker; a denial shows a rationale whose
        // confirm button opens the picker as well, and cancel does nothing.
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.open(FeedBackActivity.this, 1);
            }

            @Override
            public void onDenied() {
                PermissionUtils.showRationale(FeedBackActivity.this, getString(R.string.need_permission_camera), new PermissionUtils.RationaleCallback() {
                    @Override
                    public void onConfirm() {
                        ImagePicker.open(FeedBackActivity.this, 1);
                    }

                    @Override
                    public void onCancel() {
                        // 用户取消了
                    }
                }, rationaleRequestCode);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so PermissionUtils can handle results of screens it
        // started.
        PermissionUtils.onActivityResult(requestCode, this);
        if (requestCode == ImagePicker.REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first picked path is used; an empty or missing result sends nothing.
            List<String> list = Matisse.obtainPathResult(data);
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
                try {
                    loadImage(list.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on to PermissionUtils, which runs the onGranted or onDenied
        // callback given in showDialog.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadImage(String url) throws FileNotFoundException {
        File file = new File(url);

        // A missing or undecodable file sends nothing; only the loading dialog is hidden.
        if (file.exists()) {
            // The stream is closed in the finally block whether decoding succeeds, fails or runs
            // out of memory.
            FileInputStream inputstream = new FileInputStream(url);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = false;  // 为false的时候才会真正加载图片
            // Decodes at half width and height, e.g. 4000x3000 becomes 2000x1500, a quarter of the
            // pixels.
            op.inSampleSize = 2;

            Bitmap bm;
            try {
                bm = BitmapFactory.decodeStream(inputstream, null, op);
            } catch (OutOfMemoryError e) {

                // Running out of memory is treated like an undecodable file: loading is hidden and
                // nothing is sent.
                bm = null;
            } finally {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bm == null) {
                hideLoading();
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            if (file.length() > 300 * 1024) { // 块图先做一次主动的质量压缩
                bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            }

            // Sends the original file path, not the decoded bitmap, as the image with empty text
            // and type 3.
            presenter.sendFeedBack("", url, 3);
            // Frees the bitmap's pixel memory once the check is done.
            bm.recycle();
        } else {
            hideLoading();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void hideKeyboard(EditText editText, Context context) {
        // Hides the soft keyboard through the window token of the given field and then clears that
        // field.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setText("");
    }

    /**
     * Shows the dialog only if it exists and is not showing, so repeated calls do not stack.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, so extra calls after a load has finished do nothing.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
