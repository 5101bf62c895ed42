/*
 * Binds three views of MilepostPlanActivity's layout to its fields, and unbind clears them again.
 * Each constructor finds each id under a root view and stores the result cast to its type. Binding
 * and unbinding go in pairs for each instance, and a second unbind fails because target is already
 * null.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.ywmiss.os.R;

public class MilepostPlanActivity_ViewBinding implements Unbinder {
  private MilepostPlanActivity target;

  @UiThread
  public MilepostPlanActivity_ViewBinding(MilepostPlanActivity target) {
    // With no root given, the activity's window decor view is searched, so the content view must
    // be set before this runs. Required lookups fail if an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MilepostPlanActivity_ViewBinding(MilepostPlanActivity target, View source) {
    this.target = target;

    target.proCycle = Utils.findRequiredViewAsType(source, R.id.proCycle, "field 'proCycle'", TextView.class);
    target.constructionPeriod = Utils.findRequiredViewAsType(source, R.id.constructionPeriod, "field 'constructionPeriod'", TextView.class);
    target.rvAuxiliaryControl = Utils.findRequiredViewAsType(source, R.id.rv_auxiliaryControl, "field 'rvAuxiliaryControl'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MilepostPlanActivity target = this.target;
    // The check runs before target is nulled, so a repeated unbind throws instead of silently
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proCycle = null;
    target.constructionPeriod = null;
    target.rvAuxiliaryControl = null;
  }
}
