/*
 * Runs the login screen. On a launch where the isAgree preference is still false it first shows a
 * protocol dialog. It tracks a consent checkbox built from two images, and on the login tap it
 * checks the fields and posts the credentials to ManagementService/doService. A successful reply
 * is saved to SPUtils and leads to GestureLockActivity or MyMeetActivity, then this screen closes.
 * A soft keyboard listener scrolls the form above the keyboard, UpgradeEvents arrive only between
 * onStart and onStop, and quick repeated taps on rl_toggle open ChangeNetPop.
 */
package com.priveren.meeting.login.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.base.BaseActivity;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.login.weight.ChangeNetPop;
import com.priveren.meeting.login.weight.ProtocolDialog;
import com.priveren.meeting.login.weight.ProtocolRejctDialog;
import com.priveren.meeting.mymeet.bean.EasyBean;
import com.priveren.meeting.mymeet.bean.LoginBean;
import com.priveren.meeting.mymeet.bean.UpgradeEvent;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.set.view.GestureLockActivity;
import com.priveren.meeting.utils.ActivityUtil;
import com.priveren.meeting.utils.ParamsUtil;
import com.priveren.meeting.utils.PermitUtil;
import com.priveren.meeting.utils.SoftKeyboardListener;
import com.priveren.meeting.utils.UpgradeUtil;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_forget)
    TextView tv_Forget;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.iv_disagree)
    ImageView ivDisAgree;

    /**
     * Tap counter for rl_toggle. It counts taps that arrive less than 1000 ms after the previous
     * one and resets on any slower tap.
     */
    private int mCount=0;
    /**
     * Time of the last rl_toggle tap in ms. Starting at 0 means the very first tap always counts
     * as slow and resets mCount.
     */
    private long clickTime=0;
    /**
     * Request code for UserAgreementActivity. onActivityResult compares against it to pick out
     * that result.
     */
    private int proCode=0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before the rest of the setup, so the protocol dialog appears as soon as the screen
        // is built.
        gotoUserAgreement();
        // Coming back with from=exit refills the stored userCode and empties the password field,
        // so only the password has to be typed again.
        if (getIntent().hasExtra("from") &&getIntent().getStringExtra("from").equals("exit") ){
            etName.setText(SPUtils.getInstance().getString("userCode"));
            if (!TextUtils.isEmpty(etPassword.getText().toString()) ){
                etPassword.getText().clear();
            }
        }
        //监听键盘
        SoftKeyboardListener.with(this).registerListener(
                new SoftKeyboardListener.OnSoftKeyboardListener() {
                    @Override
                    public void onKeyboardShow(int keyboardHeight) {
                        //当键盘弹起时，计算滚动距离
                        Rect rect = new Rect();
                        // The visible frame's bottom is the top edge of the keyboard, in window
                        // coordinates.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        int[] location = new int[2];
                        mNestedScrollView.getLocationInWindow(location);
                        // How far the scroll view's bottom runs past the keyboard. A view spanning
                        // y=200 to 1800 with the visible bottom at 1100 gives 700, which scrolls
                        // the lower part of the form into view.
                        int scrollHeight = (location[1] + mNestedScrollView.getHeight()) - rect.bottom;
                        mNestedScrollView.scrollTo(0, scrollHeight);
                    }
                    @Override
                    public void onKeyboardHide() {
                        //当键盘隐藏的时候滚动回顶部
                        mNestedScrollView.scrollTo(0, 0);
                    }
                }
        );
    }


    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when an object registers twice, so this check makes repeated onStart
        // calls harmless. Together with onStop, it limits upgrade events to the time the screen is
        // visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the keyboard listener does not outlive the
        // activity.
        SoftKeyboardListener.with(this).unregisterListener();
    }

    /**
     * Handled on the main thread, with this activity passed to UpgradeUtil as the context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgrade(UpgradeEvent event) {
        UpgradeUtil.upgrade(event, this);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * One handler for all five clickable views. The ButterKnife binding sends each view's clicks
     * here, and the switch picks the branch by view id.
     */
    @OnClick({R.id.tv_forget,R.id.tv_login,R.id.rl_agree,R.id.allow_privacy_tv,R.id.rl_toggle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_toggle:
                // Eleven taps, each less than a second apart, reach the popup. The first resets
                // mCount to 0 and the next ten raise it to 10.
                if (System.currentTimeMillis() - clickTime < 1000) {
                    mCount++;
                } else {
                    mCount = 0;
                }
                clickTime = System.currentTimeMillis();
                if (mCount >= 10) {
                    new XPopup.Builder(LoginActivity.this)
                            .dismissOnTouchOutside(false)
                            .asCustom(new ChangeNetPop(this))
                            .show();
                    // Reset, so another run of quick taps is needed to open the popup again.
                    mCount = 0;
                }
                break;
            case R.id.rl_agree:
                // Each branch that touches these shows one image and hides the other. ivAgree
                // being visible is what the login check reads as consent.
                if (ivAgree.getVisibility()==View.VISIBLE){
                    ivDisAgree.setVisibility(View.VISIBLE);
                    ivAgree.setVisibility(View.GONE);

                }else {
                    ivAgree.setVisibility(View.VISIBLE);
                    ivDisAgree.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_forget:
                // Opens the password reset page in NomalWebActivity, which loads whatever address
                // it receives in the url extra.
                Intent i=new Intent(this,NomalWebActivity.class);
                i.putExtra("url","https://password.example/self-service/common/resetPassword");
                startActivity(i);
                break;
            case R.id.allow_privacy_tv:

                // The result comes back in onActivityResult, which sets the checkbox from the
                // result code.
                startActivityForResult(new Intent(this,UserAgreementActivity.class),proCode);
                break;
            case R.id.tv_login:
                // Each check returns early with a toast, so no request is sent until account,
                // password and consent are all present. Input made only of whitespace counts as
                // empty.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtils.showShort("请输入账户名");
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }

                if (ivAgree.getVisibility()!=View.VISIBLE){
                    ToastUtils.showShort("请勾选同意协议");
                    return;
                }

                // methodName selects the login action, and the trimmed credentials go in as
                // userCode and passWord. ParamsUtil flattens the map into the parameter string.
                HashMap<String, String> map = new HashMap<>();
                final String userCode= etName.getText().toString().trim();
                map.put("methodName", "login");
                map.put("userCode", userCode);
                map.put("passWord", etPassword.getText().toString().trim());
                String params = ParamsUtil.hashmap2Params(map);
                OkhttpMethod.getInstance(this).doPost("ManagementService/doService", params, new OkhttpMethod.NetCallback() {
                    @Override
                    public void onFailure(String string) {
                        ToastUtils.showShort("登录失败");
                    }
                    @Override
                    public void onSuccess(String string) {
                        // A reply counts as a login only when it parses to a LoginBean with a
                        // non-empty userId. Anything else falls through to the error branch.
                        LoginBean bean = GsonUtils.fromJson(string, LoginBean.class);
                        if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                            // These SPUtils values hold the session for this app. userCode is also
                            // what initView restores after an exit.
                            SPUtils.getInstance().put("userId",bean.getUserId());
                            SPUtils.getInstance().put("sessionId",bean.getSessionId());
                            SPUtils.getInstance().put("userCode",userCode);
                            SPUtils.getInstance().put("usename",bean.getUserName());
                            SPUtils.getInstance().put("flag",bean.getFlag());
                            ToastUtils.showShort("登录成功");
                            SPUtils.getInstance().put("isLogin",true);

                            //判断手势是否设置了
                            ActivityUtil.setPreference(LoginActivity.this,"gesture_lock_isset_type",null);
                            ActivityUtil.setPreference(LoginActivity.this,"gesture_lock_isset_value",null);
                            // Unless the stored gesture type equals init_2 (case ignored), the
                            // user goes to GestureLockActivity with type=first and from=login.
                            // Otherwise the user goes straight to MyMeetActivity.
                            if (!ActivityUtil.getPreference(LoginActivity.this,"gesture_lock_isset_type","null").equalsIgnoreCase("init_2")){

                                Intent intent = new Intent(LoginActivity.this, GestureLockActivity.class);
                                intent.putExtra("type","first");
                                intent.putExtra("from","login");
                                startActivity(intent);

                            }else{
                                startActivity(new Intent(LoginActivity.this,MyMeetActivity.class));

                            }
                            // Closing this screen keeps Back from returning to the login form
                            // after a successful login.
                            finish();

                        } else {
                            // The same reply is parsed again as an EasyBean to show the server's
                            // error message. If there is none, a generic failure toast is shown.
                            EasyBean errorBean = GsonUtils.fromJson(string, EasyBean.class);
                            if (errorBean != null && !TextUtils.isEmpty(errorBean.getErrorMsg())){
                                ToastUtils.showShort(errorBean.getErrorMsg());
                            }else {
                                ToastUtils.showShort("登录失败");
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than PRIVACY_AGREECODE clears the consent checkbox. The agreement
        // code sets it.
        if (requestCode==proCode){
            if (resultCode==UserAgreementActivity.PRIVACY_AGREECODE){
                ivDisAgree.setVisibility(View.GONE);
                ivAgree.setVisibility(View.VISIBLE);
            }else {
                ivDisAgree.setVisibility(View.VISIBLE);
                ivAgree.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用户协议
     */
    private ProtocolDialog protocolDialog;
    /**
     * Shows the dialog only while isAgree is false, and accepting stores true so later launches
     * skip it. Rejecting opens ProtocolRejctDialog, whose own reject button shows the first dialog
     * again.
     */
    private void gotoUserAgreement(){
        if (!SPUtils.getInstance().getBoolean("isAgree",false)){
            // Kept in a field so the reject dialog's callback can show this same dialog again.
            protocolDialog=new ProtocolDialog(this, new ProtocolDialog.JumpListen() {
                @Override
                public void jumpService() {
                    go2WebActivity(0);

                }

                @Override
                public void jumpPrivacy() {
                    go2WebActivity(1);
                }

                @Override
                public void configClick() {
                    // Storing consent here is what stops gotoUserAgreement from showing the dialog
                    // on the next start.
                    SPUtils.getInstance().put("isAgree",true);
                }

                @Override
                public void rejectClick() {
                    new ProtocolRejctDialog(LoginActivity.this, new ProtocolRejctDialog.JumpListen() {
                        @Override
                        public void jumpService() {
                            go2WebActivity(0);
                        }

                        @Override
                        public void jumpPrivacy() {
                            go2WebActivity(1);
                        }

                        @Override
                        public void rejectClick() {
                            protocolDialog.show();
                        }

                        @Override
                        public void configClick() {
                        }
                    }).show();
                }
            });
            protocolDialog.show();
        }
    }

    private void checkPermissions() {
        PermitUtil.requestExStorage(LoginActivity.this, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

        }
        });
    }

    /**
     * Opens the fixed agreement page in NomalWebActivity through its url extra. Both the service
     * and privacy links come through here.
     */
    private void go2WebActivity(int type) {
        Intent i = new Intent(this, NomalWebActivity.class);
        i.putExtra("url", "https://agreement.example/public/agreement/cs_agreement.html");
        startActivity(i);
    }

}
