/*
 * Binds MeetDetListFragment's list, content panel, empty panel and title from a given root view
 * into its fields. It also hooks the back icon to onClick through a debouncing listener. unbind
 * clears the fields and detaches the listener, and can be called only once.
 */
package com.priveren.meeting.mymeet.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class MeetDetListFragment_ViewBinding implements Unbinder {
    private MeetDetListFragment target;

    private View view2131297040;

    /**
     * Only this two-argument constructor exists, so the caller must supply the fragment's root
     * view to search.
     */
    public MeetDetListFragment_ViewBinding(final MeetDetListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.myRecleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'myRecleview'", RecyclerView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // Kept so unbind can detach the listener later.
        view2131297040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MeetDetListFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myRecleview = null;
        target.rlContent = null;
        target.rlEmpty = null;
        target.tvName = null;

        // Detaching means the back view stops calling into the fragment after unbinding.
        view2131297040.setOnClickListener(null);
        view2131297040 = null;
    }
}
