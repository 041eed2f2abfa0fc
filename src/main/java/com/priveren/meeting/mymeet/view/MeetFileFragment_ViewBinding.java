/*
 * Connects MeetFileFragment to its layout: the constructor looks up the list, refresh layout,
 * empty view and title in the given root view and stores them in the fragment's fields. It also
 * sends clicks on the back and download-all views to the fragment's onClick. unbind clears those
 * fields and listeners, and may run only once.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeetFileFragment_ViewBinding implements Unbinder {
    private MeetFileFragment target;

    /**
     * The back view is kept so unbind can remove its click listener.
     */
    private View view7f0900f4;
    /**
     * The download-all view is kept so unbind can remove its click listener.
     */
    private View view7f090050;

    public MeetFileFragment_ViewBinding(final MeetFileFragment target, View source) {
        this.target = target;

        View view;
        // Each required view must exist in source with the expected type, or binding fails with an
        // error that names the field.
        target.myRecleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'myRecleview'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0900f4 = view;
        // The debouncing listener filters rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_down, "method 'onClick'");
        view7f090050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MeetFileFragment target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myRecleview = null;
        target.smartRefreshLayout = null;
        target.rlEmpty = null;
        target.tvName = null;

        // Listeners are removed so the views no longer hold the fragment.
        view7f0900f4.setOnClickListener(null);
        view7f0900f4 = null;
        view7f090050.setOnClickListener(null);
        view7f090050 = null;
    }
}
