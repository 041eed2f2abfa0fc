/*
 * Binds MeetVoteFragment's list, refresh layout, empty view and title into its fields and sends
 * iv_back clicks to its onClick. unbind undoes both and throws if it is called a second time.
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

public class MeetVoteFragment_ViewBinding implements Unbinder {
  private MeetVoteFragment target;

  private View ivBackView;

  /**
   * Each lookup fails if source lacks the id or the view has another type, so source must be the
   * fragment's inflated layout root.
   */
  public MeetVoteFragment_ViewBinding(final MeetVoteFragment target, View source) {
    this.target = target;

    View view;
    target.myRecleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'myRecleview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // iv_back is not stored on the fragment; the view is kept here only so unbind can remove this
    // listener, which captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeetVoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecleview = null;
    target.smartRefreshLayout = null;
    target.rlEmpty = null;
    target.tvName = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
