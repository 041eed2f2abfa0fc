/*
 * Hosts six tab screens in one container behind a bottom bar of six buttons. A tab click goes
 * through switchToFragment, which skips the current tab, clears the back stack down to one entry,
 * puts the tab's main fragment on top, then recolors the bar and sets the chosen icon. index and
 * lastFragment record that choice and are saved and restored with the instance state. Back presses
 * pop screens opened above a tab; otherwise two presses within two seconds close the activity.
 * While started, the activity listens on EventBus for upgrade events and for a Boolean that shows
 * or hides a red dot.
 */
package com.priveren.meeting.mymeet.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.annot.view.AnnotMainFragment;
import com.priveren.meeting.arrange.view.ArrangeMainFragment;
import com.priveren.meeting.base.BaseActivity;
import com.priveren.meeting.mater.view.MaterMainFragment;
import com.priveren.meeting.mymeet.bean.ReplaceFragmentBean;
import com.priveren.meeting.mymeet.bean.UpgradeEvent;
import com.priveren.meeting.refer.view.ReferMainFragment;
import com.priveren.meeting.set.view.SetMainFragment;
import com.priveren.meeting.utils.UpgradeUtil;
import com.dalralia.base.BaseFragment;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMeetActivity extends BaseActivity {
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;
    /**
     * Position of the highlighted tab, from 0 to 5. changeClickState keeps it in step, and it is
     * written to the saved state.
     */
    private int index = 0;
    /**
     * Tab class chosen most recently; re-selecting it does nothing, even when a screen opened from
     * it is on top.
     */
    private Class<? extends ISupportFragment> lastFragment = MyMeetMainFragment.class;
    @BindView(R.id.fram_part)
    FrameLayout frameLayout;
    /**
     * ivList, rlList and tvList hold the tabs in the same order, and the positions 0 to 5 used in
     * onClick index all three in parallel.
     */
    @BindViews({R.id.iv_mymeet, R.id.iv_meet_set, R.id.iv_meet_mater, R.id.iv_meet_annot, R.id.iv_meet_refer, R.id.iv_meet_plan})
    List<ImageView> ivList;
    @BindViews({R.id.rl_mymeet, R.id.rl_set, R.id.rl_mater, R.id.rl_annot, R.id.rl_refer, R.id.rl_meet_plan})
    List<RelativeLayout> rlList;
    @BindViews({R.id.tv_mymeet, R.id.tv_set, R.id.tv_mater, R.id.tv_meet_annot, R.id.tv_refer, R.id.tv_meet_plan})
    List<TextView> tvList;
    @BindView(R.id.iv_red_oval)
    ImageView ivRedOval;

    /**
     * Runs on the main thread, and only while the activity is registered, between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgrade(UpgradeEvent upgradeEvent) {
        UpgradeUtil.upgrade(upgradeEvent, this);
    }

    /**
     * Any Boolean posted on the default bus reaches this method: true shows the dot, and false
     * removes it from the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Boolean show) {
        ivRedOval.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mymeet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The root fragment is added only on a fresh start and only if none exists yet; after
        // recreation, the fragment manager restores the stack itself.
        if (savedInstanceState == null) {
            if (findFragment(MyMeetMainFragment.class) == null) {
                loadRootFragment(R.id.fram_part, MyMeetMainFragment.newInstance());
            }
        }
        setFragmentAnimator(new DefaultHorizontalAnimator());
        // Colors the bar for index and resets every icon to its unselected image.
        changeClickState(index);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        // With no back stack, or with a tab fragment on top, back goes to the double-press exit;
        // a screen opened above a tab is popped.
        if (fm.getBackStackEntryCount() == 0) {
            exit();
        } else {
            if (isShow(MyMeetMainFragment.class) || isShow(SetMainFragment.class) || isShow(MaterMainFragment.class)
                    || isShow(AnnotMainFragment.class) || isShow(ReferMainFragment.class)
                    || isShow(ArrangeMainFragment.class)) {
                exit();
            } else {
                fm.popBackStack();
            }
        }
    }

    private void exit() {
        // Two presses 1500 ms apart close the activity; presses 2500 ms apart only show the toast
        // again and restart the two-second window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showShort("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplaceFragmentBean event) {

    }

    /**
     * Each button maps to its tab class, a factory, its position in the three lists and its
     * selected icon.
     */
    @OnClick({R.id.rl_mymeet, R.id.rl_set, R.id.rl_mater, R.id.rl_annot, R.id.rl_refer, R.id.rl_meet_plan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mymeet:
                switchToFragment(
                        MyMeetMainFragment.class,
                        MyMeetMainFragment::newInstance,
                        0,
                        R.mipmap.iv_mymeet
                );
                break;

            case R.id.rl_set:
                switchToFragment(
                        SetMainFragment.class,
                        SetMainFragment::newInstance,
                        1,
                        R.mipmap.iv_set_choose
                );
                break;

            case R.id.rl_mater:
                switchToFragment(
                        MaterMainFragment.class,
                        MaterMainFragment::newInstance,
                        2,
                        R.mipmap.iv_mater_choose
                );
                break;

            case R.id.rl_annot:
                switchToFragment(
                        AnnotMainFragment.class,
                        AnnotMainFragment::newInstance,
                        3,
                        R.mipmap.iv_annot_choose
                );
                break;

            case R.id.rl_refer:
                switchToFragment(
                        ReferMainFragment.class,
                        ReferMainFragment::newInstance,
                        4,
                        R.mipmap.iv_refer_choose
                );
                break;

            case R.id.rl_meet_plan:
                switchToFragment(
                        ArrangeMainFragment.class,
                        ArrangeMainFragment::newInstance,
                        5,
                        R.mipmap.iv_plan_choose
                );
                break;
            default:
                break;
        }

    }

    private <T extends BaseFragment> void switchToFragment(
            Class<T> clazz,
            ISupplier<T> mainFragmentSupplier,
            int position,
            int iconResId
    ) {
        // Compares Class objects by identity, so tapping the tab already chosen returns before any
        // fragment is created or popped.
        if (clazz == lastFragment) {
            return;
        }
        // The fragment is created only here, through the supplier. The selected icon is set after
        // changeClickState because that call resets all six icons.
        startFragWithPop(mainFragmentSupplier.get());
        changeClickState(position);
        Drawable selectedIcon = ContextCompat.getDrawable(this, iconResId);
        ivList.get(position).setImageDrawable(selectedIcon);
        lastFragment = clazz;
    }

    public void startFragWithPop(ISupportFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is queued rather than run at once, so the count stays fixed during the
        // loop: with 3 entries it queues 2 pops, leaving one for startWithPop to replace with the
        // new fragment.
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
            fm.popBackStack();
        }
        startWithPop(fragment);
    }

    /**
     * @param clazz the tab fragment class to check
     * @param <T>   the type of the class
     * @return {@code true} if the top fragment is of the given class,
     * {@code false} if there is no top fragment or it is of another class.
     */
    private <T extends BaseFragment> boolean isShow(Class<T> clazz) {
        boolean res = false;
        // Any exception while reading the top fragment is swallowed, and the result stays false.
        try {
            ISupportFragment topFragment = getTopFragment();
            if (topFragment == null) {
                return false;
            }
            res = topFragment.getClass() == clazz;
        } catch (Exception e) {
            // ignore
        }
        return res;
    }

    private void changeClickState(int position) {
        this.index = position;
        // Loops up to rlList.size(), so tvList needs at least as many entries. The chosen tab gets
        // a color_fd9a33 background with white text, and the rest get white with color_666 text.
        for (int i = 0; i < rlList.size(); i++) {
            RelativeLayout ll = rlList.get(i);
            TextView tv = tvList.get(i);
            ll.setBackgroundColor(
                    i == position
                            ? ContextCompat.getColor(this, R.color.color_fd9a33)
                            : ContextCompat.getColor(this, R.color.white)
            );
            tv.setTextColor(
                    i == position
                            ? ContextCompat.getColor(this, R.color.white)
                            : ContextCompat.getColor(this, R.color.color_666));
        }
        // All six icons go back to their unselected images; callers that want a selected icon set
        // it afterwards.
        ivList.get(0).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.iv_mymeet_nomal));
        ivList.get(1).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.iv_set));
        ivList.get(2).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.iv_meet_mater));
        ivList.get(3).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.iv_annot));
        ivList.get(4).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.iv_refer));
        ivList.get(5).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.iv_plan));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the highlight and the current tab class from the keys written in
        // onSaveInstanceState; the icons are left unselected.
        changeClickState(savedInstanceState.getInt("index"));
        lastFragment = (Class<? extends ISupportFragment>) savedInstanceState.getSerializable("lastFragment");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putSerializable("lastFragment", lastFragment);
    }

    /**
     * Defers creating a tab fragment until switchToFragment knows the tab has changed; the method
     * references in onClick satisfy it.
     */
    public interface ISupplier<T> {
        T get();
    }
}
