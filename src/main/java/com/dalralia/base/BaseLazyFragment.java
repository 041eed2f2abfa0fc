package com.dalralia.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Loads its data once, the first time the fragment is visible.
 */
public abstract class BaseLazyFragment extends SupportFragment {

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onLazyLoadData();
    }

    protected abstract void onLazyLoadData();
}
