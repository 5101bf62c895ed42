/*
 * Binds the activity's rl_root and webView fields to views found under a source view, by default
 * the window's decor view, and sets both fields back to null on unbind.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.ywmiss.os.R;

public class OtherFileActivity_ViewBinding implements Unbinder {
  private OtherFileActivity target;

  @UiThread
  public OtherFileActivity_ViewBinding(OtherFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherFileActivity_ViewBinding(OtherFileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or its view has another type, and the
    // error message names the field.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherFileActivity target = this.target;
    // A second unbind fails instead of clearing twice, and target is nulled first so the binding
    // keeps no reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.webView = null;
  }
}
