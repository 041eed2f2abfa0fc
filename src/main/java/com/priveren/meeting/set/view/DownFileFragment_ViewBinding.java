/*
 * Binds DownFileFragment's view fields and click handling to a layout. The constructor finds each
 * view by id under source and casts it into the fragment's field. It then attaches a debouncing
 * listener that forwards the click to target.onClick. The six clicked views are also kept here so
 * unbind can later detach their listeners. unbind must follow the constructor exactly once: it
 * nulls the fragment's fields and listeners, and a second call throws.
 */
package com.priveren.meeting.set.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class DownFileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private DownFileFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; iv_back has no fragment
   * field, so ivBackView is its sole reference here.
   */
  private View tvNowView;
  private View tvPreView;
  private View tvDelAllView;
  private View tvDelConfigView;
  private View tvDelCancelView;
  private View ivBackView;

  public DownFileFragment_ViewBinding(final DownFileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source, and the quoted text names the field or
    // method in that error, so a layout lacking any of these ids fails at bind time rather than
    // later.
    target.myRecycleview = Utils.findRequiredViewAsType(source,
        R.id.recycleview, "field 'myRecycleview'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source,
        R.id.rl_file_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source,
        R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source,
        R.id.tv_now, "field 'tvDowning' and method 'onClick'");
    target.tvDowning = Utils.castView(view, R.id.tv_now, "field 'tvDowning'", TextView.class);
    tvNowView = view;
    // Clicks on every one of these views go to the single target.onClick, which must tell them
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.tv_pre, "field 'tvDownCom' and method 'onClick'");
    target.tvDownCom = Utils.castView(view, R.id.tv_pre, "field 'tvDownCom'", TextView.class);
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.tv_del_all, "field 'tvDelAll' and method 'onClick'");
    target.tvDelAll = Utils.castView(view, R.id.tv_del_all, "field 'tvDelAll'", TextView.class);
    tvDelAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.tv_del_config, "field 'tvDelConfig' and method 'onClick'");
    target.tvDelConfig = Utils.castView(view, R.id.tv_del_config, "field 'tvDelConfig'", TextView.class);
    tvDelConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.tv_del_cancel, "field 'tvDelCancel' and method 'onClick'");
    target.tvDelCancel = Utils.castView(view, R.id.tv_del_cancel, "field 'tvDelCancel'", TextView.class);
    tvDelCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is wired for iv_back; no fragment field is assigned.
    view = Utils.findRequiredView(source,
        R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownFileFragment target = this.target;
    // target is cleared first, so a second call hits this check instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecycleview = null;
    target.rlEmpty = null;
    target.rlContent = null;
    target.tvDowning = null;
    target.tvDownCom = null;
    target.tvDelAll = null;
    target.tvDelConfig = null;
    target.tvDelCancel = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the fragment.
    tvNowView.setOnClickListener(null);
    tvNowView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    tvDelAllView.setOnClickListener(null);
    tvDelAllView = null;
    tvDelConfigView.setOnClickListener(null);
    tvDelConfigView = null;
    tvDelCancelView.setOnClickListener(null);
    tvDelCancelView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
