/*
 * Binds NomalWebActivity's mWebView and back fields from the root view and clears them on unbind.
 * No click listeners are attached here, since the activity sets its own back listener.
 */
package com.priveren.meeting.login.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class NomalWebActivity_ViewBinding implements Unbinder {
  private NomalWebActivity target;

  public NomalWebActivity_ViewBinding(NomalWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NomalWebActivity_ViewBinding(NomalWebActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.nomal_web, "field 'mWebView'", WebView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", TextView.class);
  }

  @Override
  public void unbind() {
    NomalWebActivity target = this.target;
    // Throws on a second unbind, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.back = null;
  }
}
