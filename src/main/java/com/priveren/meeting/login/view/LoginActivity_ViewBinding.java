/*
 * Wires LoginActivity's views and clicks. The constructor looks up each required view by id under
 * the given root and stores it into the activity's fields. It also attaches debouncing click
 * listeners that forward to LoginActivity.onClick. unbind reverses all of it, and the views used
 * only for clicks are kept in private fields so their listeners can be detached.
 */
package com.priveren.meeting.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvLoginView;

  private View tvForgetView;

  private View allowPrivacyView;

  private View rlAgreeView;

  private View rlToggleView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has another type. The description strings name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // Filters repeat clicks that arrive in quick succession before forwarding to the activity's
    // single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_Forget' and method 'onClick'");
    target.tv_Forget = Utils.castView(view, R.id.tv_forget, "field 'tv_Forget'", TextView.class);
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    target.ivDisAgree = Utils.findRequiredViewAsType(source, R.id.iv_disagree, "field 'ivDisAgree'", ImageView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    // allow_privacy_tv, rl_agree and rl_toggle have no field in the activity, so only their click
    // listeners are bound.
    view = Utils.findRequiredView(source, R.id.allow_privacy_tv, "method 'onClick'");
    allowPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agree, "method 'onClick'");
    rlAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_toggle, "method 'onClick'");
    rlToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails with an exception instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and the listeners drops the references between the views and
    // the activity.
    target.tvLogin = null;
    target.tv_Forget = null;
    target.etName = null;
    target.etPassword = null;
    target.ivAgree = null;
    target.ivDisAgree = null;
    target.mNestedScrollView = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    allowPrivacyView.setOnClickListener(null);
    allowPrivacyView = null;
    rlAgreeView.setOnClickListener(null);
    rlAgreeView = null;
    rlToggleView.setOnClickListener(null);
    rlToggleView = null;
  }
}
