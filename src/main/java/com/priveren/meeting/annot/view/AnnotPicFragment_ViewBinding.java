/*
 * Attaches the fragment's view fields to the views found by id in the inflated layout and sends
 * clicks on the two tab labels and the back button to the fragment's single onClick. Each required
 * view lookup fails with an error naming the field if the id is missing or of the wrong type.
 * unbind reverses this: it clears the target's fields, detaches the listeners and drops its own
 * view references.
 */
package com.priveren.meeting.annot.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnnotPicFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AnnotPicFragment target;

  private View tvAnnotationsView;

  private View tvWholeView;

  private View ivBackView;

  public AnnotPicFragment_ViewBinding(final AnnotPicFragment target, View source) {
    this.target = target;

    View view;
    target.myRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'myRecycleview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_annotations, "field 'tvAnnotations' and method 'onClick'");
    target.tvAnnotations = Utils.castView(view, R.id.tv_annotations, "field 'tvAnnotations'", TextView.class);
    tvAnnotationsView = view;
    // The debouncing listener drops clicks that come too close together, so a quick double tap
    // cannot start two decryptions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_whole, "field 'tvWhole' and method 'onClick'");
    target.tvWhole = Utils.castView(view, R.id.tv_whole, "field 'tvWhole'", TextView.class);
    tvWholeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back button is bound only for its click, so the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AnnotPicFragment target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecycleview = null;
    target.smartRefreshLayout = null;
    target.tvAnnotations = null;
    target.tvWhole = null;

    // Listeners are removed so the views no longer hold the fragment through the click callbacks.
    tvAnnotationsView.setOnClickListener(null);
    tvAnnotationsView = null;
    tvWholeView.setOnClickListener(null);
    tvWholeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
