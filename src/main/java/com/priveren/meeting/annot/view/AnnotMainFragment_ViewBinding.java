/*
 * Assigns the fragment's three view fields by looking up their ids in the given root view, failing
 * when a view is missing or of another type, and clears them again in unbind.
 */
package com.priveren.meeting.annot.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class AnnotMainFragment_ViewBinding implements Unbinder {
    private AnnotMainFragment target;

    public AnnotMainFragment_ViewBinding(AnnotMainFragment target, View source) {
        this.target = target;

        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_edit, "field 'rlEmpty'", RelativeLayout.class);
        target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AnnotMainFragment target = this.target;
        // target is nulled below, so a second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContent = null;
        target.rlEmpty = null;
        target.mRecycleview = null;
    }
}
