/*
 * Wires the fragment's views and click handling through ButterKnife. The constructor looks up each
 * required view in source, assigns the fragment's fields and routes four views' clicks to onClick.
 * unbind reverses this: it nulls the fields and detaches the listeners. It may run only once.
 */
package com.priveren.meeting.arrange.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.priveren.meeting.R;

public class ArrangeMainFragment_ViewBinding implements Unbinder {
  private ArrangeMainFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners. iv_next_mon and
   * iv_pre_mon have no matching field in the fragment.
   */
  private View rlDataChooseView;
  private View rlTopYearView;
  private View ivNextMonView;
  private View ivPreMonView;

  public ArrangeMainFragment_ViewBinding(final ArrangeMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type. The quoted text names the field in that message.
    target.tvChoooseDate = Utils.findRequiredViewAsType(source, R.id.tv_choose_date, "field 'tvChoooseDate'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.tvDataYear = Utils.findRequiredViewAsType(source, R.id.tv_date_year, "field 'tvDataYear'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.yearRecycleview = Utils.findRequiredViewAsType(source, R.id.year_recycleview, "field 'yearRecycleview'", RecyclerView.class);
    target.currRecycleview = Utils.findRequiredViewAsType(source, R.id.curr_recycleview, "field 'currRecycleview'", RecyclerView.class);
    target.rlYearEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_year, "field 'rlYearEmpty'", RelativeLayout.class);
    target.rlDateEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_currdate, "field 'rlDateEmpty'", RelativeLayout.class);
    // The view is looked up once and then cast, because it feeds both the rlDataChoose field and a
    // click listener.
    view = Utils.findRequiredView(source, R.id.rl_data_choose, "field 'rlDataChoose' and method 'onClick'");
    target.rlDataChoose = Utils.castView(view, R.id.rl_data_choose, "field 'rlDataChoose'", RelativeLayout.class);
    rlDataChooseView = view;
    // DebouncingOnClickListener ignores further clicks, across all such listeners, until the main
    // thread runs the re-enable task posted after the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top_year, "field 'rlTopYear' and method 'onClick'");
    target.rlTopYear = Utils.castView(view, R.id.rl_top_year, "field 'rlTopYear'", RelativeLayout.class);
    rlTopYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view serves only as a click source and is never assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.iv_next_mon, "method 'onClick'");
    ivNextMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre_mon, "method 'onClick'");
    ivPreMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArrangeMainFragment target = this.target;
    // A second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChoooseDate = null;
    target.mCalendarView = null;
    target.tvDataYear = null;
    target.tvDate = null;
    target.tvMonth = null;
    target.yearRecycleview = null;
    target.currRecycleview = null;
    target.rlYearEmpty = null;
    target.rlDateEmpty = null;
    target.rlDataChoose = null;
    target.rlTopYear = null;

    // Removing the listeners drops their captured reference to the fragment along with the view
    // references.
    rlDataChooseView.setOnClickListener(null);
    rlDataChooseView = null;
    rlTopYearView.setOnClickListener(null);
    rlTopYearView = null;
    ivNextMonView.setOnClickListener(null);
    ivNextMonView = null;
    ivPreMonView.setOnClickListener(null);
    ivPreMonView = null;
  }
}
