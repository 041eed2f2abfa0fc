/*
 * Connects SetMainFragment to its layout: the constructor finds five views by id and stores them
 * in the fragment's fields, then finds six clickable rows and gives them one shared listener that
 * forwards to the fragment's onClick. unbind() reverses this by clearing the fields and listeners.
 * It can run only once; a second call throws.
 */
package com.priveren.meeting.set.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

/**
 * Binds the views of SetMainFragment and routes its six row taps to onClick.
 */
public class SetMainFragment_ViewBinding implements Unbinder {
  /**
   * Each id must exist in the layout, as findRequiredView throws otherwise; the order only fixes
   * the index in clickViews.
   */
  private static final int[] CLICK_IDS = {R.id.rl_service, R.id.rl_privacy, R.id.tv_download,
      R.id.tv_exit, R.id.rl_gesture, R.id.rl_finger};

  private SetMainFragment target;

  private View[] clickViews = new View[CLICK_IDS.length];

  public SetMainFragment_ViewBinding(final SetMainFragment target, View source) {
    this.target = target;

    // rl_finger is both a stored field and one of the click ids.
    target.rlFinger = Utils.findRequiredViewAsType(source, R.id.rl_finger, "field 'rlFinger' and method 'onClick'", RelativeLayout.class);
    target.switchFinger = Utils.findRequiredViewAsType(source, R.id.switch_finger, "field 'switchFinger'", SwitchCompat.class);
    target.switchGesture = Utils.findRequiredViewAsType(source, R.id.switch_gesture, "field 'switchGesture'", SwitchCompat.class);
    target.tvUseName = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUseName'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // One listener serves all six rows; a debouncing listener ignores clicks that follow another
    // before its posted reset runs, so fast double taps reach onClick once.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    // The field is cleared before the views, so any later unbind finds null and throws.
    SetMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinger = null;
    target.switchFinger = null;
    target.switchGesture = null;
    target.tvUseName = null;
    target.tvVersion = null;

    // clickViews holds exactly one view per id in CLICK_IDS.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
