/*
 * Gives fragments a common lifecycle skeleton. The subclass's layout is inflated, ButterKnife
 * binds its views, then initView runs, and only after that the lazy-loading parent's
 * onViewCreated. loadData runs whenever the parent triggers onLazyLoadData, and the view binding
 * is released in onDestroy.
 */
package com.dalralia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BaseFragment extends BaseLazyFragment {


    protected View mView;
    private Unbinder unbinder;
    protected Activity mActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes first so the bound fields are set before initView uses them; super runs
        // last so the parent finds the views ready.
        unbinder = ButterKnife.bind(this, view);

        initView();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLazyLoadData() {
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    protected abstract void loadData();

    protected abstract int getLayoutId();

    protected abstract void initView();


    /**
     * Matches by substring of the top fragment's simple class name, e.g. "Home" matches both
     * "HomeFragment" and "MyHomeFragment"; no top fragment or any exception yields false.
     */
    public boolean isShowFront(String name) {
        try {
            ISupportFragment iSupportFragment = getTopFragment();
            if (iSupportFragment == null)
                return false;
            return iSupportFragment.getClass().getSimpleName().contains(name);
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Loading hooks do nothing by default; subclasses override them as needed.
     */
    public void showLoading() {

    }

    public void dissMiss() {

    }


    public void shuoLoadingPop() {

    }

    public void dissMissLoadingPop() {

    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Zero-offset translation, so fragment transitions show no visible movement
        return new TranslateAnimation(0, 0, 0, 0);
    }

}
