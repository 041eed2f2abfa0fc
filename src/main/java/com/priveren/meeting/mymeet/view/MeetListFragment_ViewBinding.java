/*
 * Binds the views of MeetListFragment's layout into its fields and routes clicks on four views to
 * its onClick, and unbind reverses both. The constructor looks up each id in source and fails if a
 * required view is missing or has the wrong type. The four clickable views are kept in fields only
 * so unbind can detach their listeners. unbind may run once, after which target is null.
 */
package com.priveren.meeting.mymeet.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeetListFragment_ViewBinding implements Unbinder {
  private MeetListFragment target;

  private View tvNowView;
  private View tvPreView;
  private View ivBackView;
  private View ivSearchView;

  /**
   * source must be the inflated root that holds every id used here. tv_now and tv_pre are stored
   * as TextView fields and also get click listeners, while iv_back and iv_search only get
   * listeners.
   */
  public MeetListFragment_ViewBinding(final MeetListFragment target, View source) {
    this.target = target;

    View view;
    target.myRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'myRecycleview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_now, "field 'tvNow' and method 'onClick'");
    target.tvNow = Utils.castView(view, R.id.tv_now, "field 'tvNow'", TextView.class);
    tvNowView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks into one, then calls doClick, which
    // passes the tapped view on so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onClick'");
    target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", TextView.class);
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMeetName = Utils.findRequiredViewAsType(source, R.id.tv_meetname, "field 'tvMeetName'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_srarch, "field 'etSearch'", EditText.class);
    target.ivRedNow = Utils.findRequiredViewAsType(source, R.id.iv_red_now, "field 'ivRedNow'", TextView.class);
    target.ivRedPre = Utils.findRequiredViewAsType(source, R.id.iv_red_pre, "field 'ivRedPre'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeetListFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree. The listeners are
    // detached next so the views no longer hold the anonymous classes that capture target.
    target.myRecycleview = null;
    target.smartRefreshLayout = null;
    target.rlEmpty = null;
    target.tvNow = null;
    target.tvPre = null;
    target.tvMeetName = null;
    target.etSearch = null;
    target.ivRedNow = null;
    target.ivRedPre = null;

    tvNowView.setOnClickListener(null);
    tvNowView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
