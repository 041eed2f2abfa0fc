// Stand-in for Fragmentation's SupportActivity: a stack of fragments in one container of the
// activity's FragmentManager, each added with addToBackStack and run at once.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    FragmentAnimator mAnimator;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        push(containerId, toFragment);
    }

    /** Hides the top fragment, adds toFragment over it. */
    void push(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment top = (Fragment) getTopFragment();
        if (top != null) {
            ft.hide(top);
        }
        ft.add(containerId, (Fragment) toFragment, toFragment.getClass().getName()).addToBackStack(null).commit();
        fm.executePendingTransactions();
    }

    public void startWithPop(ISupportFragment toFragment) {
        int containerId = ((Fragment) getTopFragment()).getId();
        getSupportFragmentManager().popBackStackImmediate();
        push(containerId, toFragment);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public ISupportFragment getTopFragment() {
        return getTopFragment(getSupportFragmentManager());
    }

    /** The last added fragment of the stack that is not hidden. */
    static ISupportFragment getTopFragment(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && !f.isHidden()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mAnimator = fragmentAnimator;
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }
}
