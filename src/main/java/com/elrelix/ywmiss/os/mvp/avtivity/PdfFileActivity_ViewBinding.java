/*
 * Binds PdfFileActivity's rlRoot and webView fields to the views with ids rl_root and webView,
 * searching the window's decor view when no source view is given. unbind clears both fields and
 * the stored target, so a second unbind throws IllegalStateException.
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

public class PdfFileActivity_ViewBinding implements Unbinder {
  private PdfFileActivity target;

  @UiThread
  public PdfFileActivity_ViewBinding(PdfFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfFileActivity_ViewBinding(PdfFileActivity target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing or the view is not of the requested
    // type.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.webView = null;
  }
}
