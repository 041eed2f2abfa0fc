/*
 * Binds MyMeetMainFragment's RecyclerView and empty-state layout from the given root view, and
 * sends debounced clicks on t_tittle to the fragment's onClick. unbind clears those fields and the
 * listener, and throws if it is called again.
 */
package com.priveren.meeting.mymeet.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class MyMeetMainFragment_ViewBinding implements Unbinder {
  private MyMeetMainFragment target;

  /**
   * Kept only so unbind can remove the click listener from the title view.
   */
  private View tTittleView;

  /**
   * Views are found under source, the fragment's inflated root, not under a window.
   */
  public MyMeetMainFragment_ViewBinding(final MyMeetMainFragment target, View source) {
    this.target = target;

    View view;
    target.myRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'myRecycleview'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_file_empty, "field 'rlEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.t_tittle, "method 'onClick'");
    tTittleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MyMeetMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here marks this binding as cleared, so a second unbind fails at the check
    // above.
    this.target = null;

    target.myRecycleview = null;
    target.rlEmpty = null;

    tTittleView.setOnClickListener(null);
    tTittleView = null;
  }
}
