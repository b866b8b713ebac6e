/*
 * Shows the user's profile screen with avatar, nickname and menu entries, routing taps to other
 * activities, a logout confirmation or a share request. Each call to loadUserInfo creates a new
 * MinePresenterImpl, whose constructor calls back into attachPresenter. That is how presenter
 * becomes set before onResume uses it. Presenter results arrive through the MineView methods,
 * which show or hide the loading dialog, pop a message dialog, or open the share dialog. Analytics
 * page timing starts in onResume and ends in onPause under the same TAG.
 */
package com.lorverel.photob.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.lorverel.photob.R;
import com.lorverel.photob.base.BaseFragment;
import com.lorverel.photob.bean.share.ShareAppBean;
import com.lorverel.photob.bean.share.ShareContent;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.dialog.LoadingDialog;
import com.lorverel.photob.module.about.AboutActivity;
import com.lorverel.photob.module.help.HelpActivity;
import com.lorverel.photob.module.login.LoginActivity;
import com.lorverel.photob.module.login.LoginModel;
import com.lorverel.photob.module.message.FeedBackActivity;
import com.lorverel.photob.module.orderlist.OrderListActivity;
import com.lorverel.photob.module.share.ShareDialog;
import com.lorverel.photob.utils.CacheManager;
import com.lorverel.photob.utils.DialogCallbacks;
import com.lorverel.photob.utils.DialogHelper;
import com.lorverel.photob.utils.NetworkHelper;
import com.lorverel.photob.utils.UserConfig;
import com.lorverel.photob.utils.fresco.ImageLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.MineView {

    /**
     * Page name passed to analytics. onPageStart and onPageEnd must use the same value.
     */
    private static final String TAG = "我的";

    private View view;

    private MineContract.MinePresenter presenter;

    private LinearLayout orderLayout;

    private LinearLayout aboutLayout;

    private LinearLayout shareLayout;

    private LinearLayout feedbackLayout;

    private LinearLayout logoutLayout;

    private LinearLayout helpLayout;

    private SimpleDraweeView userHead;
    private View tipView;

    private LoadingDialog loadingDialog;

    private ShareDialog shareHelper;

    private TextView nicknameView;


    /**
     * Reached from the presenter's constructor; the cast assumes the object is a MinePresenter.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((MineContract.MinePresenter)presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, null);
        // initViews must run first, because loadUserInfo writes into userHead and nicknameView and
        // needs mContext for the share dialog.
        initViews();
        loadUserInfo();
        return view;
    }

    /**
     * Caches the views and routes all their taps to onClick.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(mContext);
        tipView = view.findViewById(R.id.mViewTip);
        orderLayout = view.findViewById(R.id.mine_order_layout);
        feedbackLayout = view.findViewById(R.id.mine_feedback_layout);
        aboutLayout = view.findViewById(R.id.mine_about_layout);
        logoutLayout = view.findViewById(R.id.mine_logout_layout);
        shareLayout = view.findViewById(R.id.mine_share_layout);
        userHead = view.findViewById(R.id.mine_user_head);
        nicknameView = view.findViewById(R.id.mine_nickname);
        helpLayout = view.findViewById(R.id.mine_help_layout);

        orderLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        userHead.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    /**
     * Each run replaces the presenter and share dialog with new instances, then refreshes the
     * avatar and nickname from the cache. It runs from onCreateView, again from onResume, and
     * after a successful re-login following logout.
     */
    private void loadUserInfo() {
        new MinePresenterImpl(this);
        shareHelper = new ShareDialog(mContext);
        // The cached avatar is shown whether or not the user is logged in, with default_avatar as
        // the placeholder.
        ImageLoader.getInstance().display(userHead,CacheManager.getInstance().getAvatar(), R.mipmap.default_avatar);
        if(UserConfig.getInstance().isLoggedIn()){
            nicknameView.setText(CacheManager.getInstance().getNickname());
        }else{
            nicknameView.setText("未登录");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logout entry is shown only while logged in, and this is rechecked on every resume.
        if(UserConfig.getInstance().isLoggedIn()){
            logoutLayout.setVisibility(View.VISIBLE);
        }else{
            logoutLayout.setVisibility(View.GONE);
        }
        loadUserInfo();
        // Safe to call here because loadUserInfo on the line above has just set presenter through
        // attachPresenter.
        presenter.requestServerMessage();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
        // The tip view is visible while the network is connected and hidden when it is not.
        tipView.setVisibility(!NetworkHelper.getInstance().isConnected() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_user_head:
                // Tapping the avatar opens login only when logged out; when logged in it does
                // nothing.
                if(!UserConfig.getInstance().isLoggedIn()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.mine_order_layout:
                startActivity(new Intent(mContext, OrderListActivity.class));
                break;
            case R.id.mine_feedback_layout:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.mine_about_layout:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.mine_logout_layout:
                // Logout happens only after the user confirms; cancelling leaves everything
                // unchanged.
                DialogHelper.showConfirm(mContext, new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        // The token is cleared in both Constants and UserConfig, and the user is
                        // marked logged out, before the cache is wiped.
                        Constants.TOKEN = "";
                        UserConfig.getInstance().setToken("");
                        UserConfig.getInstance().setLoggedIn(false);
                        CacheManager.getInstance().clearAll();
                        logoutLayout.setVisibility(View.GONE);
                        // A new login call follows the logout. Only its success refreshes the
                        // avatar and nickname; an error leaves the screen showing the cleared
                        // state.
                        new LoginModel().login(new LoginModel.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                loadUserInfo();
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.mine_share_layout:
                // The presenter shows loading, fetches share data, and calls showShareContent if
                // data arrives.
                presenter.requestShareApp();
                break;
            case R.id.mine_help_layout:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    public void setPresenter(MineContract.MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The isShowing checks make show and hide idempotent, so repeated calls from overlapping
        // requests do not show the dialog twice or dismiss one that is not showing.
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // Both dialog callbacks are empty, so confirming or cancelling only closes the message.
        DialogHelper.showMessage(mContext, message, new DialogCallbacks.ConfirmCallback() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void showShareContent(ShareAppBean bean) {
        // Copies the server's share fields into a ShareContent before opening the share dialog,
        // passing an empty string as the second argument.
        ShareContent content = new ShareContent();
        content.setIcon(bean.getIcon());
        content.setLinkUrl(bean.getUrl());
        content.setSummary(bean.getSummary());
        content.setTitle(bean.getTitle());
        shareHelper.showShare(content, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share dialog, when one exists, after the
        // superclass has handled them.
        if(shareHelper != null){
            shareHelper.onActivityResult(requestCode,resultCode,data);
        }
    }
}
