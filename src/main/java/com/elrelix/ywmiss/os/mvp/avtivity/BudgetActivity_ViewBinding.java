/*
 * Binds BudgetActivity.rvBudget to R.id.rv_budget, searching the window's decor view by default,
 * and nulls it again in unbind. The lookup fails if the view is missing, and a second unbind
 * throws IllegalStateException.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.ywmiss.os.R;

public class BudgetActivity_ViewBinding implements Unbinder {
  private BudgetActivity target;

  @UiThread
  public BudgetActivity_ViewBinding(BudgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BudgetActivity_ViewBinding(BudgetActivity target, View source) {
    this.target = target;

    target.rvBudget = Utils.findRequiredViewAsType(source, R.id.rv_budget, "field 'rvBudget'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BudgetActivity target = this.target;
    // Clearing target first makes any repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBudget = null;
  }
}
