/*
 * Hosts the app's three bottom tabs (main page, album, mine) and swaps their fragments by hiding
 * all of them and showing one, in a single transaction per switch. On creation it registers itself
 * in MyApplication.mainActivity, restores saved state, may forward a pay target to
 * OrderDetailActivity, requests runtime permissions through PermissionUtils, and runs the update
 * check only when the stored last-check day differs from today. Permission results and
 * settings-screen results are handed back to PermissionUtils. Saved state carries the day-check
 * flag and the granted-permission list, so a recreation after permissions changed restarts the app
 * from SplashActivity.
 */
package com.lorverel.photob.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorverel.photob.R;
import com.lorverel.photob.log.Logger;
import com.lorverel.photob.module.album.AlbumFragment;
import com.lorverel.photob.module.mainpage.MainpageFragment;
import com.lorverel.photob.module.mine.MineFragment;
import com.lorverel.photob.module.orderdetail.OrderDetailActivity;
import com.lorverel.photob.module.splash.SplashActivity;
import com.lorverel.photob.module.update.UpdateChecker;
import com.lorverel.photob.utils.CacheManager;
import com.lorverel.photob.utils.DateUtils;
import com.lorverel.photob.utils.ImageDownloader;
import com.lorverel.photob.utils.NetworkHelper;
import com.lorverel.photob.utils.PermissionUtils;
import com.lorverel.photob.utils.ToastUtils;
import com.lorverel.photob.utils.UserConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "主页";
    private LinearLayout albumLayout;
    private LinearLayout mainpageLayout;
    private LinearLayout mineLayout;
    private TextView albumText;
    private TextView mineText;
    private TextView mainpageText;
    private ImageView albumIcon;
    private ImageView mineIcon;
    private ImageView mainpageIcon;
    private FragmentTransaction fragmentTransaction;
    private Fragment albumFragment;
    private Fragment mineFragment;
    private Fragment mainpageFragment;
    private View tipView;
    /**
     * Request code for the runtime permission request made in onCreate.
     */
    private final int permissionRequestCode = 13;
    private final int settingsRequestCode = 14;
    private final int rationaleRequestCode = 15;
    /**
     * Time in ms of the last back press that showed the exit toast. At 0, the first press is
     * always far outside the two-second window, so it only shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Set once the daily update check has run. It is kept across recreation under the "isCheck"
     * key, and restoreState runs before the check, so a restored instance does not check again.
     */
    private boolean dateChecked = false;
    /**
     * True until the first onResume, so the album reload runs only on later resumes and not right
     * after onCreate.
     */
    private boolean firstResume = true;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static reference for other code to reach this activity; onDestroy clears it so the
        // application does not keep a destroyed activity.
        MyApplication.mainActivity = this;
        // initViews ends by showing tab 0, so every creation, including a recreation, starts on
        // the main page.
        initViews();

        if (savedInstanceState != null) {
            // This may start SplashActivity and call finish() when the granted permissions differ
            // from the saved ones. finish() does not return from onCreate, so the rest of this
            // method still runs.
            restoreState(savedInstanceState);
        }
        // 判断跳转页面
        String target = getIntent().getStringExtra("key_intent_target");
        // When launched with the pay target, opens OrderDetailActivity on top with the same target
        // and order extra, once: a recreation does not open it again. This activity stays underneath.
        if (savedInstanceState == null && TextUtils.equals(target, "target_payactivity")) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("key_intent_target", "target_payactivity");
            intent.putExtra("order", getIntent().getSerializableExtra("order"));
            startActivity(intent);
        }

        // Asks for camera, storage and phone-state permissions on every creation. The outcome is
        // forwarded to PermissionUtils in onRequestPermissionsResult.
        PermissionUtils.requestPermissions(MainActivity.this,new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        },permissionRequestCode, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            // On denial, shows a rationale that can lead to the settings screen, with code 14
            // returned via onActivityResult. Confirm (exit) finishes this activity; cancel leaves it running
            // without the permissions.
            @Override
            public void onDenied() {
                String rationaleStr = getString(R.string.need_permission_splash);

                PermissionUtils.showRationale(MainActivity.this, rationaleStr, new PermissionUtils.RationaleCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                }, settingsRequestCode);
            }
        });

        // Formats today as yyyy-MM-dd and compares it, parsed back with the same pattern, with the
        // stored last-check day. When they differ and this instance has not checked yet, today
        // becomes the stored day and UpdateChecker runs. A later launch on the same day finds
        // equal days and skips the check.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDay = format.format(date);
        if(!dateChecked && !DateUtils.isSameDay(DateUtils.parseDate(currentDay,"yyyy-MM-dd"),DateUtils.parseDate(UserConfig.getInstance().getLastCheckDate(),"yyyy-MM-dd"))){
            dateChecked = true;
            UserConfig.getInstance().setLastCheckDate(currentDay);
            UpdateChecker.from(this).checkUpdate();
        }

    }

    /**
     * Looks up the tab views, routes their clicks to onClick and picks up any fragments already
     * present under their tags before showing the main page.
     */
    private void initViews() {
        tipView = findViewById(R.id.mViewTip);
        albumLayout = (LinearLayout) this.findViewById(R.id.album_layout);
        mainpageLayout = (LinearLayout) this.findViewById(R.id.mainpage_layout);
        mineLayout = (LinearLayout) this.findViewById(R.id.mine_layout);
        albumText = (TextView) this.findViewById(R.id.album_text);
        mineText = (TextView) this.findViewById(R.id.mine_text);
        mainpageText = (TextView) this.findViewById(R.id.mainpage_text);
        albumIcon = (ImageView) this.findViewById(R.id.album_icon);
        mineIcon = (ImageView) this.findViewById(R.id.mine_icon);
        mainpageIcon = (ImageView) this.findViewById(R.id.mainpage_icon);
        albumLayout.setOnClickListener(this);
        mainpageLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        // After recreation the fragments restored by the fragment manager are taken up again.
        mainpageFragment = getSupportFragmentManager().findFragmentByTag("mainpage");
        albumFragment = getSupportFragmentManager().findFragmentByTag("album");
        mineFragment = getSupportFragmentManager().findFragmentByTag("mine");
        switchTab(0);
    }

    /**
     * Maps each tab layout to its index for switchTab. The album and mine tabs also log an
     * analytics event; the main page tab does not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_layout:
                MobclickAgent.onEvent(this,"zm_sy_xc");
                switchTab(1);
                break;
            case R.id.mainpage_layout:
                switchTab(0);
                break;
            case R.id.mine_layout:
                MobclickAgent.onEvent(this,"zm_sy_me");
                switchTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every existing fragment, resets all tab styles, then highlights the chosen tab and
     * shows its fragment, creating and adding it on first use. The add tags must match the ones
     * initViews looks up, or a recreated activity would add a second copy over the restored
     * fragment. An index outside 0 to 2 commits with every fragment hidden and no tab highlighted.
     */
    private void switchTab(int index) {
        // Kept in a field because hideAllFragments adds its hide operations to this same
        // transaction, so it must be assigned before that call.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments();
        resetTabIcons();

        switch (index) {
            case 0:
                mainpageIcon.setImageResource(R.mipmap.main_select_icon);
                mainpageText.setTextColor(getResources().getColor(R.color.mainpage_tab_textcolor));
                if (mainpageFragment == null) {
                    mainpageFragment = new MainpageFragment();
                    fragmentTransaction.add(R.id.activity_main_rootview,mainpageFragment,"mainpage");
                }
                fragmentTransaction.show(mainpageFragment);
                break;
            case 1:
                albumIcon.setImageResource(R.mipmap.album_select);
                albumText.setTextColor(getResources().getColor(R.color.mainpage_tab_textcolor));
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    fragmentTransaction.add(R.id.activity_main_rootview,albumFragment,"album");
                }
                fragmentTransaction.show(albumFragment);
                break;
            case 2:
                mineIcon.setImageResource(R.mipmap.mine_select_icon);
                mineText.setTextColor(getResources().getColor(R.color.mainpage_tab_textcolor));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.activity_main_rootview,mineFragment,"mine");
                }
                fragmentTransaction.show(mineFragment);
                break;
        }
        // commit schedules the transaction, so the fragment changes take effect after this method
        // returns, not at this line.
        fragmentTransaction.commit();
    }

    /**
     * Puts all three tabs back to the unselected icon and black text, so switchTab only has to
     * highlight one.
     */
    private void resetTabIcons() {
        mainpageIcon.setImageResource(R.mipmap.main_icon);
        mainpageText.setTextColor(getResources().getColor(R.color.black));
        albumIcon.setImageResource(R.mipmap.album);
        albumText.setTextColor(getResources().getColor(R.color.black));
        mineIcon.setImageResource(R.mipmap.mine_icon);
        mineText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * The null checks skip tabs whose fragment has never been created or restored.
     */
    private void hideAllFragments() {
        if (mainpageFragment != null) {
            fragmentTransaction.hide(mainpageFragment);
        }
        if (albumFragment != null) {
            fragmentTransaction.hide(albumFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }

    /**
     * Passes the permission outcome on to PermissionUtils, the class the onCreate request and its
     * callback were registered with.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Every request code goes to PermissionUtils, including settingsRequestCode when the user
     * returns from the settings screen opened by the rationale.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionUtils.onActivityResult(requestCode,this);
    }

    /**
     * Writes the day-check flag and the current permission list before calling super. restoreState
     * compares that list with the permissions held when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isCheck",dateChecked);
        ArrayList<String> permissions = ImageDownloader.getPermissionList(this);
        outState.putStringArrayList("permission", permissions);
        super.onSaveInstanceState(outState);
    }

    /**
     * If the permission list saved earlier differs from the current one, the app restarts at
     * SplashActivity in a fresh task and this activity finishes. Otherwise only the day-check flag
     * is taken back.
     */
    protected void restoreState(Bundle savedInstanceState) {
        dateChecked = savedInstanceState.getBoolean("isCheck");
        if (savedInstanceState != null) {
            ArrayList<String> currentPermission = ImageDownloader.getPermissionList(this);
            ArrayList<String> permissionOld = savedInstanceState.getStringArrayList("permission");
            boolean hasPermissionChanged = ImageDownloader.hasPermissionChanged(currentPermission, permissionOld);
            if (hasPermissionChanged) {
                Logger.e("某些权限被拒绝");
                Intent intent = new Intent(this, SplashActivity.class);
                // NEW_TASK with CLEAR_TASK removes the existing task, including this activity, so
                // SplashActivity becomes the only activity in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        MyApplication.mainActivity = null;
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts; repeats from a held key go to the default
        // handling. Presses at t and t+1500 clear the cache and exit. Presses at t and t+2500 show
        // the toast again and restart the window at t+2500. Back is always consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {

                CacheManager.getInstance().clearAll();
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showToast("再按一次退出证件照相机");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Refreshes the album's photos on every resume except the first. It is skipped while the
        // album tab has never been opened.
        if(!firstResume){
            if(albumFragment!=null){
                ((AlbumFragment) albumFragment).loadPhotos();
            }
        }
        firstResume = false;
        MobclickAgent.onEvent(this,"zm_sy");
        tipView.setVisibility(NetworkHelper.getInstance().isConnected()?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
