/*
 * Connects ReferMainFragment to its layout. The constructor looks up each view by id and stores it
 * in the fragment's fields. Taps on the back, download-all and search views are routed to onClick
 * through debouncing listeners. unbind undoes all of this, and it can succeed only once.
 */
package com.priveren.meeting.refer.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReferMainFragment_ViewBinding implements Unbinder {
  private ReferMainFragment target;

  private View ivBackSecView;

  private View allDownView;

  private View linSearchView;

  public ReferMainFragment_ViewBinding(final ReferMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type. Its message
    // names the field.
    target.firstRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview_list, "field 'firstRecycleview'", RecyclerView.class);
    target.secRecycleview = Utils.findRequiredViewAsType(source, R.id.sec_recycleview, "field 'secRecycleview'", RecyclerView.class);
    target.linSecEmpty = Utils.findRequiredViewAsType(source, R.id.lin_sec_empty, "field 'linSecEmpty'", LinearLayout.class);
    target.smartSec = Utils.findRequiredViewAsType(source, R.id.smart_sec, "field 'smartSec'", SmartRefreshLayout.class);
    target.smartFirst = Utils.findRequiredViewAsType(source, R.id.first_smart, "field 'smartFirst'", SmartRefreshLayout.class);
    target.linHasSec = Utils.findRequiredViewAsType(source, R.id.lin_has_sec, "field 'linHasSec'", LinearLayout.class);
    target.thirdRecycleview = Utils.findRequiredViewAsType(source, R.id.third_recycleview, "field 'thirdRecycleview'", RecyclerView.class);
    View view;
    // Click views are kept in fields so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_back_sec, "method 'onClick'");
    ivBackSecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_down, "method 'onClick'");
    allDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_search, "method 'onClick'");
    linSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReferMainFragment target = this.target;
    // The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields means code running after unbind finds null views.
    target.firstRecycleview = null;
    target.secRecycleview = null;
    target.linSecEmpty = null;
    target.smartSec = null;
    target.smartFirst = null;
    target.linHasSec = null;
    target.thirdRecycleview = null;

    // Removing the listeners drops the views' references back to the fragment.
    ivBackSecView.setOnClickListener(null);
    ivBackSecView = null;
    allDownView.setOnClickListener(null);
    allDownView = null;
    linSearchView.setOnClickListener(null);
    linSearchView = null;
  }
}
