// Stand-in for Fragmentation's SupportFragment: start/pop on the host SupportActivity's stack and
// a lazy hook run once, when the fragment is first visible.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;
    private boolean mLazyDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyInit(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyInit(null);
    }

    private void lazyInit(Bundle savedInstanceState) {
        if (!mLazyDone && getView() != null && !isHidden()) {
            mLazyDone = true;
            onLazyInitView(savedInstanceState);
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void start(ISupportFragment toFragment) {
        _mActivity.push(getId(), toFragment);
    }

    public void pop() {
        getParentFragmentManager().popBackStackImmediate();
    }

    public ISupportFragment getTopFragment() {
        return SupportActivity.getTopFragment(getParentFragmentManager());
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return _mActivity.mAnimator;
    }
}
