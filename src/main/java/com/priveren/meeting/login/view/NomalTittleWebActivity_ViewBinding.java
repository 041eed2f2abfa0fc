/*
 * Binds NomalTittleWebActivity. The constructor fills mWebView and tvTittle from the root view and
 * sends iv_back clicks through a debouncing listener to onClick. unbind clears those fields and
 * the listener. iv_back has no field in the activity, so backView is held here only to detach its
 * listener.
 */
package com.priveren.meeting.login.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class NomalTittleWebActivity_ViewBinding implements Unbinder {
  private NomalTittleWebActivity target;

  private View backView;

  public NomalTittleWebActivity_ViewBinding(NomalTittleWebActivity target) {
    // Uses the decor view as the root, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public NomalTittleWebActivity_ViewBinding(final NomalTittleWebActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.nomal_web, "field 'mWebView'", WebView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NomalTittleWebActivity target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvTittle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
