/*
 * Settings screen that shows the user name and app version, with switches for fingerprint and
 * gesture lock plus links to agreements, downloads and logout. Neither switch is clickable;
 * clicking its row starts a fingerprint check or GestureLockActivity, and the switch changes only
 * after the result. The fingerprint callback flips the stored "enable_finger" flag, and a
 * GestureBean posted on EventBus sets the gesture switch. EventBus registration in initView is
 * paired with unregistering in onDestroy.
 */
package com.priveren.meeting.set.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.fingerprint.FingerprintCallback;
import com.priveren.meeting.fingerprint.FingerprintVerifyManager;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.NomalTittleWebActivity;
import com.priveren.meeting.set.bean.GestureBean;
import com.priveren.meeting.utils.ActivityUtil;
import com.priveren.meeting.utils.ConstantUtils;
import com.dalralia.base.BaseFragment;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetMainFragment extends BaseFragment {
    @BindView(R.id.rl_finger)
    RelativeLayout rlFinger;
    @BindView(R.id.switch_finger)
    SwitchCompat switchFinger;

    @BindView(R.id.switch_gesture)
    SwitchCompat switchGesture;
    @BindView(R.id.tv_usename)
    TextView tvUseName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    private FingerprintVerifyManager.Builder builder;

    /**
     * On success the stored flag is read twice before it is written, so both the switch and the
     * store get its inverse: a stored false makes the switch checked and stores true.
     */
    private FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        @Override
        public void onSucceeded() {
            ToastUtils.showShort("验证成功");
            switchFinger.setChecked(!SPUtils.getInstance().getBoolean("enable_finger",false));
            SPUtils.getInstance().put("enable_finger",!SPUtils.getInstance().getBoolean("enable_finger",false));
        }

        @Override
        public void onFailed() {
            ToastUtils.showShort("验证失败");
        }

        @Override
        public void onUsepwd() {
        ToastUtils.showShort("密码验证");
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort("取消指纹识别");
        }

        @Override
        public void onHwUnavailable() {

        }

        @Override
        public void onNoneEnrolled() {

        }
    };

    public static SetMainFragment newInstance(){
        return new SetMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_main;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        switchGesture.setClickable(false);
        // Checked only when the stored type is "init_2", the value GestureLockActivity.init writes
        // whenever any gesture type is stored.
        switchGesture.setChecked(ActivityUtil.getPreference(getContext(), "gesture_lock_isset_type", "null").equalsIgnoreCase("init_2"));
       tvUseName.setText(SPUtils.getInstance().getString("usename"));
       tvVersion.setText(AppUtils.getAppVersionName());
    }

    @Override
    protected void loadData() {
        // The rl_finger click needs builder, and that row is shown only when getEnableFinger
        // reports true.
        builder = new FingerprintVerifyManager.Builder(_mActivity);
        builder.callback(fingerprintCallback)
                .fingerprintColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .build();
        if (builder.getEnableFinger()){
            rlFinger.setVisibility(View.VISIBLE);
            switchFinger.setClickable(false);
            switchFinger.setChecked(SPUtils.getInstance().getBoolean("enable_finger",false));
        }
    }

    @OnClick({R.id.rl_service,R.id.rl_privacy,R.id.tv_download,R.id.tv_exit,R.id.rl_gesture,R.id.rl_finger})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finger:
                builder.startVerify();
                break;
            case R.id.rl_service:
                go2WebActivity(0);
                break;
            case R.id.rl_privacy:
                go2WebActivity(1);
                break;
            case R.id.tv_download:
                start(DownFileFragment.newInstance());
                break;
            case R.id.tv_exit:
                // Logout deletes whatever exists at FILE_PATH and clears the gesture and
                // fingerprint settings. It then opens LoginActivity with from=exit and marks the
                // user logged out before closing the host activity.
                if (FileUtils.isFileExists(ConstantUtils.FILE_PATH)){
                    FileUtils.delete(ConstantUtils.FILE_PATH);
                }
               ActivityUtil.setPreference(getContext(), "gesture_lock_isset_type", null);
               ActivityUtil.setPreference(getContext(), "gesture_lock_isset_value", null);
                SPUtils.getInstance().put("enable_finger",false);
                Intent intent=new Intent(getContext(), LoginActivity.class);
                intent.putExtra("from","exit");
                startActivity(intent);
                SPUtils.getInstance().put("isLogin",false);
                _mActivity.finish();
                break;
            case R.id.rl_gesture:
                // Gesture changes are allowed only when the stored "flag" is "Y", the same
                // condition under which GestureLockActivity shows its ignore button; otherwise the
                // click does nothing.
                if (!TextUtils.isEmpty(SPUtils.getInstance().getString("flag")) &&
                        SPUtils.getInstance().getString("flag").equals("Y")) {
                    // A checked switch launches the "cancel" flow, which clears the stored keys on
                    // success. An unchecked switch clears them first, so the "set" flow starts
                    // from the no-gesture prompt.
                    if (switchGesture.isChecked()) {
                        Intent lockIntent = new Intent(getContext(), GestureLockActivity.class);
                        lockIntent.putExtra("type","cancel");
                        startActivity(lockIntent);
                    } else {
                        ActivityUtil.setPreference(getContext(), "gesture_lock_isset_type", null);
                        ActivityUtil.setPreference(getContext(), "gesture_lock_isset_value", null);
                        Intent lockIntent = new Intent(getContext(), GestureLockActivity.class);
                        lockIntent.putExtra("type","set");
                        startActivity(lockIntent);
                    }
                }
                break;
        }
    }

    private void go2WebActivity(int position) {
        // Position 0 selects the first title and any other value the second; the url extra is the
        // same for both.
        Intent intent = new Intent(mActivity, NomalTittleWebActivity.class);
        intent.putExtra("url", "https://portal.example/public/agreement/service_agreement.html");
        intent.putExtra("tittle", position==0?"用户协议":"隐私协议");
        startActivity(intent);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GestureBean event) {
        switchGesture.setChecked(event.isState());
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        //返回一个默认垂直Y轴动画
        return new DefaultVerticalAnimator();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
