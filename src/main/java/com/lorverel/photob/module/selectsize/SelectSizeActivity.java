/*
 * Shows a list of photo size specs fetched through the presenter, lets the user pick one, and then
 * either opens the camera with the chosen spec id or asks the presenter to build previews of an
 * existing image for that spec. The intent's type extra picks between these two paths, and
 * imagePath is read only when type is 1. The presenter reports back through showSpecList,
 * showPreview, showError and showLoading/hideLoading, which update the shared list, the adapter
 * and the loading dialog. Both the search layout and the more-specs button forward type and
 * imagePath to the search screen.
 */
package com.lorverel.photob.module.selectsize;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorverel.photob.R;
import com.lorverel.photob.base.BaseActivity;
import com.lorverel.photob.bean.preview.PreviewPhotoListBean;
import com.lorverel.photob.bean.size.SelectSizeBean;
import com.lorverel.photob.dialog.LoadingDialog;
import com.lorverel.photob.module.camera.CameraActivity;
import com.lorverel.photob.module.editphoto.EditPhotoActivity;
import com.lorverel.photob.module.search.SearchActivity;
import com.lorverel.photob.utils.ImageDownloader;
import com.lorverel.photob.utils.ToastUtils;
import com.lorverel.photob.view.view.ListRecyclerAdapter;
import com.lorverel.photob.view.view.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择尺寸
 */
public class SelectSizeActivity extends BaseActivity implements View.OnClickListener,SelectSizeContract.SelectSizeView {
    private static final String TAG="选择尺寸";
    /**
     * Backing list shared with the adapter. showSpecList replaces it wholesale, and each entry's
     * isChecked flag (0 or 1) marks the one selected spec.
     */
    private List<SelectSizeBean> list=new ArrayList<>();
    private RecyclerView recyclerView;
    private ListRecyclerAdapter specAdapter;
    private TextView nextButton;
    TextView moreSpecButton;
    private ImageView backButton;
    private LoadingDialog loadingDialog;
    private LinearLayout searchLayout;

    public static final String TYPE="type";
    public static final String SPEC_ID="specid";
    public static final String IMAGE_PATH="imagepath";
    private int type;//0为打开拍照界面，1为用imagePath生成预览
    /**
     * Stays 0 until a row is tapped, and next() treats 0 as "nothing chosen yet".
     */
    private int specId=0;
    /**
     * Set only when type is 1, and null otherwise; openSearch passes it on either way.
     */
    private String imagePath;
    //Presenter
    private SelectSizeContract.Presenter presenter;
    @Override
    public void attachPresenter(Object presenter) {
        // The base interface hands over an Object, so this cast throws ClassCastException for
        // anything that is not a SelectSizeContract.Presenter.
        this.presenter = (SelectSizeContract.Presenter) presenter;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_size);
        // The presenter's constructor calls attachPresenter, so creating it is enough to set presenter
        // before initData uses it.
        new SelectSizePresenter(this);
        // initView creates specAdapter, which showSpecList fills later.
        initView();
        initData();

    }
    private void initData() {
        // The spec request is asynchronous and delivers on the main thread, so showSpecList runs
        // only after onCreate returns, when the intent extras below have already been read.
        presenter.loadSpecs();

        Intent intent=getIntent();
        // A missing extra defaults to 0, which is the camera path.
        type=intent.getIntExtra(TYPE,0);
        if (type==1){
            imagePath=intent.getStringExtra(IMAGE_PATH);
        }
    }
    private void initView() {
        loadingDialog=new LoadingDialog(this, LoadingDialog.TYPE_NOT_CANCELABLE);
        searchLayout=findViewById(R.id.select_size_searchlayout);
        searchLayout.setOnClickListener(this);
        backButton= (ImageView) findViewById(R.id.select_size_back);
        backButton.setOnClickListener(this);
        moreSpecButton= (TextView) findViewById(R.id.selectacticity_morespec);
        moreSpecButton.setOnClickListener(this);
        nextButton=findViewById(R.id.select_size_next_btn);
        nextButton.setOnClickListener(this);
        recyclerView=findViewById(R.id.select_size_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
        // Tapping a row marks it as the only checked entry, records its id and advances at once.
        specAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // NO_POSITION comes back when the view is no longer bound to an adapter position,
                // for example during a layout change; indexing the list with -1 would throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Every flag is cleared first so that exactly one entry ends up checked. For
                // example, tapping position 2 after position 0 leaves only index 2 set to 1.
                for (int i=0;i<list.size();i++){
                    list.get(i).setIsChecked(0);
                }
                list.get(position).setIsChecked(1);
                // The same list is set again and all rows are redrawn, so SelectSizeAdapter
                // recolors both the old and the new selection.
                specAdapter.setList(list);
                specAdapter.notifyDataSetChanged();
                specId=list.get(position).getId();
                // A tap selects and advances in one step, taking the same path as the next button.
                next();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.select_size_back:
                finish();
                break;
            case R.id.select_size_next_btn:
                //下一步
                next();
                break;
            case R.id.select_size_searchlayout:
                openSearch();
                break;
            case R.id.selectacticity_morespec:
                openSearch();
                break;
        }
    }
    /**
     * 下一步
     */
    private void next(){
        // Fires when no row has been tapped since the screen opened.
        if (specId==0){
            ToastUtils.showToast("请选择尺寸！");
        }else {
            if (type==0){
                //打开拍照界面
                Intent intent =new Intent(this, CameraActivity.class);
                intent.putExtra(SPEC_ID,specId);
                startActivity(intent);
            }
            else {
                //生成预览
                String pervireFileName=ImageDownloader.getFileName(imagePath);
                // The int id is sent as a string. The presenter shows the loading dialog and later
                // calls showPreview or showError.
                presenter.generatePreview(pervireFileName,""+specId);
            }
        }
    }
    /**
     * Builds the adapter once and registers SelectSizeAdapter as its default row template, so
     * repeated calls return the same instance.
     */
    private ListRecyclerAdapter createAdapter() {
        if (specAdapter== null) {
            specAdapter = new ListRecyclerAdapter(this);
            specAdapter.addDefaultTemplate(new SelectSizeAdapter(this));
        }
        return specAdapter;
    }
    @Override
    public void showSpecList(List<SelectSizeBean> spec) {
        // This keeps the presenter's list reference instead of copying it, so later selection
        // changes write into that list.
        this.list=spec;
        specAdapter.setList(list);
        specAdapter.notifyDataSetChanged();
    }
    @Override
    public void showPreview(PreviewPhotoListBean previewPhotoListBeen) {
        // A null or empty photo list is ignored: no screen opens and no message appears.
        if (previewPhotoListBeen.getPhotoList()!=null&&previewPhotoListBeen.getPhotoList().size()!=0){
            Intent intent=new Intent(SelectSizeActivity.this, EditPhotoActivity.class);
            // The bean goes in as an intent extra, so it must be Serializable or Parcelable.
            intent.putExtra("previewphotolist",previewPhotoListBeen);
            startActivity(intent);
        }
    }
    @Override
    public void showError(String error) {
        ToastUtils.showMessage(error,true);
    }
    @Override
    public void showLoading() {
        // Showing only when the dialog is not already visible, and dismissing only when it is,
        // keeps repeated calls harmless. loadingDialog is null only before initView runs.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
        // Logs a custom event on every resume, not only once per creation.
        MobclickAgent.onEvent(this,"zm_size");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    /**
     * 打开搜索界面
     */
    private void openSearch(){
        Intent intent=new Intent(this, SearchActivity.class);
        // Passes on the same mode and image path that this screen received.
        intent.putExtra(TYPE,type);
        intent.putExtra(IMAGE_PATH,imagePath);
        startActivity(intent);
    }
}
