/*
 * Connects a MyMeetActivity to its layout. The constructor finds the frame container, the red oval
 * image and six row layouts, and gives each row a debounced click listener that calls the
 * activity's onClick. It then gathers the rows, their text labels and their icons into three lists
 * on the activity. The rows with listeners are also kept in this object's own fields so that
 * unbind can detach them. unbind clears the activity's fields and the listeners, and calling it a
 * second time throws IllegalStateException.
 */
package com.priveren.meeting.mymeet.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class MyMeetActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that null is also how a
   * repeated unbind is detected.
   */
  private MyMeetActivity target;

  /**
   * Each of these View fields holds a row that got a click listener; it is kept only so unbind can
   * remove that listener later.
   */
  private View rlSetView;

  private View rlMymeetView;

  private View rlMaterView;

  private View rlAnnotView;

  private View rlReferView;

  private View rlMeetPlanView;

  /**
   * Searches the activity's whole window decor view, so the activity's layout must already be
   * inflated into the window when this runs.
   */
  public MyMeetActivity_ViewBinding(MyMeetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is looked up under source; the required lookups throw instead of returning null when
   * an id is missing or has the wrong type, and the quoted string names the field or method in
   * that error.
   */
  public MyMeetActivity_ViewBinding(final MyMeetActivity target, View source) {
    this.target = target;

    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fram_part, "field 'frameLayout'", FrameLayout.class);
    target.ivRedOval = Utils.findRequiredViewAsType(source, R.id.iv_red_oval, "field 'ivRedOval'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_set, "method 'onClick'");
    rlSetView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mymeet, "method 'onClick'");
    rlMymeetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mater, "method 'onClick'");
    rlMaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_annot, "method 'onClick'");
    rlAnnotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refer, "method 'onClick'");
    rlReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_meet_plan, "method 'onClick'");
    rlMeetPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The same six rows are looked up again as RelativeLayouts, in the order mymeet, set, mater,
    // annot, refer, meet_plan. This differs from the order in which listeners were attached, so
    // index 0 of rlList is the rl_mymeet row. Required lookups never yield null, so the null
    // filter leaves all six entries.
    target.rlList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_mymeet, "field 'rlList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_set, "field 'rlList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_mater, "field 'rlList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_annot, "field 'rlList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_refer, "field 'rlList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_meet_plan, "field 'rlList'", RelativeLayout.class));
    // tvList and ivList use the same index order as rlList, so position i in all three lists is
    // the same row; for example, index 1 is the set row's text and icon.
    target.tvList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_mymeet, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mater, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_meet_annot, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_refer, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_meet_plan, "field 'tvList'", TextView.class));
    target.ivList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_mymeet, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_meet_set, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_meet_mater, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_meet_annot, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_meet_refer, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_meet_plan, "field 'ivList'", ImageView.class));
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so the activity's fields can still
    // be cleared below.
    MyMeetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.ivRedOval = null;
    target.rlList = null;
    target.tvList = null;
    target.ivList = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // stored view is released.
    rlSetView.setOnClickListener(null);
    rlSetView = null;
    rlMymeetView.setOnClickListener(null);
    rlMymeetView = null;
    rlMaterView.setOnClickListener(null);
    rlMaterView = null;
    rlAnnotView.setOnClickListener(null);
    rlAnnotView = null;
    rlReferView.setOnClickListener(null);
    rlReferView = null;
    rlMeetPlanView.setOnClickListener(null);
    rlMeetPlanView = null;
  }
}
