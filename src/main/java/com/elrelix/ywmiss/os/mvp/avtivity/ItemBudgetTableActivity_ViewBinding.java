/*
 * Binds ItemBudgetTableActivity's single RecyclerView field from the window's decor view and
 * clears it in unbind. The lookup throws if rv_item_budget is missing or is not a RecyclerView.
 * unbind nulls the target first, so a second call throws IllegalStateException.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.ywmiss.os.R;

public class ItemBudgetTableActivity_ViewBinding implements Unbinder {
  private ItemBudgetTableActivity target;

  @UiThread
  public ItemBudgetTableActivity_ViewBinding(ItemBudgetTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemBudgetTableActivity_ViewBinding(ItemBudgetTableActivity target, View source) {
    this.target = target;

    target.rvItemBudget = Utils.findRequiredViewAsType(source, R.id.rv_item_budget, "field 'rvItemBudget'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemBudgetTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItemBudget = null;
  }
}
