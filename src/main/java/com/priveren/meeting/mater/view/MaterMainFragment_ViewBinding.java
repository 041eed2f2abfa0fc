/*
 * Binds views from a MaterMainFragment layout to its fields and sends three clickable views to its
 * onClick, following ButterKnife's Unbinder contract. The constructor does every lookup and
 * listener setup at once. unbind reverses that work and may run only once, because it clears
 * target and throws on a second call.
 */
package com.priveren.meeting.mater.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MaterMainFragment_ViewBinding implements Unbinder {
  private MaterMainFragment target;

  /**
   * Held so unbind can detach the search icon's listener; view7f090050 and view7f09011b keep the
   * all_down and lin_search views for the same reason.
   */
  private View view7f09010a;

  private View view7f090050;

  private View view7f09011b;

  public MaterMainFragment_ViewBinding(final MaterMainFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is absent from source or has another
    // type, so the layout and these fields must stay in step.
    target.marerRecycleview = Utils.findRequiredViewAsType(source, R.id.mater_recycleview, "field 'marerRecycleview'", RecyclerView.class);
    target.fileRecycleview = Utils.findRequiredViewAsType(source, R.id.file_recycleview, "field 'fileRecycleview'", RecyclerView.class);
    target.smartFirst = Utils.findRequiredViewAsType(source, R.id.first_smart, "field 'smartFirst'", SmartRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.rlEmptySec = Utils.findRequiredViewAsType(source, R.id.rl_empty_sec, "field 'rlEmptySec'", RelativeLayout.class);
    target.smartSec = Utils.findRequiredViewAsType(source, R.id.smart_sec, "field 'smartSec'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view7f09010a = view;
    // All three listeners forward to the same target.onClick, which must tell the views apart by
    // id, and the debouncing wrapper drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_down, "method 'onClick'");
    view7f090050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_search, "method 'onClick'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MaterMainFragment target = this.target;
    // Nulling target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marerRecycleview = null;
    target.fileRecycleview = null;
    target.smartFirst = null;
    target.rlEmpty = null;
    target.rlEmptySec = null;
    target.smartSec = null;

    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f090050.setOnClickListener(null);
    view7f090050 = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
  }
}
