/*
 * Butterknife binding for SearchFileFragment. The constructor looks up each required view in
 * source by id, stores it in the matching fragment field, and sends clicks on iv_search and
 * iv_back to the fragment's onClick. unbind undoes this and works only once, since a second call
 * finds target null and throws.
 */
package com.priveren.meeting.refer.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchFileFragment_ViewBinding implements Unbinder {
  private SearchFileFragment target;

  /**
   * view7f0900f4 keeps the iv_back view and view7f09010a the iv_search view, so that unbind can
   * detach their click listeners.
   */
  private View view7f0900f4;

  private View view7f09010a;

  public SearchFileFragment_ViewBinding(final SearchFileFragment target, View source) {
    this.target = target;

    View view;
    // The description strings only label the error raised when the layout lacks a required id or
    // the view has the wrong type.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.first_smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview_list, "field 'mRecycleview'", RecyclerView.class);
    target.emptyLin = Utils.findRequiredViewAsType(source, R.id.lin_sec_empty, "field 'emptyLin'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_srarch, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view7f09010a = view;
    // Butterknife's debouncing listener drops rapid repeat clicks before doClick reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.mRecycleview = null;
    target.emptyLin = null;
    target.editText = null;
    target.ivSearch = null;

    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
  }
}
