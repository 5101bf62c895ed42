/*
 * Binds BeCompletedActivity's @BindView fields to views found by id under a root view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as that root.
 * findRequiredViewAsType fails if a view is missing or has another type, so the layout must
 * contain every id. unbind may run only once: target is cleared first, and a second call throws
 * IllegalStateException.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.ywmiss.os.R;

public class BeCompletedActivity_ViewBinding implements Unbinder {
  private BeCompletedActivity target;

  @UiThread
  public BeCompletedActivity_ViewBinding(BeCompletedActivity target) {
    // Searches the whole window, so it must run after setContentView, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeCompletedActivity_ViewBinding(BeCompletedActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when this id is absent from the layout.
    target.tvProName = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tvProName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_completeTime, "field 'tvCompleteTime'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.edOpinion = Utils.findRequiredViewAsType(source, R.id.ed_opinion, "field 'edOpinion'", EditText.class);
    target.optionLinear = Utils.findRequiredViewAsType(source, R.id.option_linear, "field 'optionLinear'", LinearLayout.class);
    // btn_submit is bound as a TextView, matching the field's declared type.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    target.submitLinear = Utils.findRequiredViewAsType(source, R.id.submit_linear, "field 'submitLinear'", LinearLayout.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
    target.btnAdopt = Utils.findRequiredViewAsType(source, R.id.btn_adopt, "field 'btnAdopt'", Button.class);
    target.btnApprove = Utils.findRequiredViewAsType(source, R.id.btn_approve, "field 'btnApprove'", LinearLayout.class);
    target.completeTime = Utils.findRequiredViewAsType(source, R.id.completeTime, "field 'completeTime'", LinearLayout.class);
    target.workflowRv = Utils.findRequiredViewAsType(source, R.id.workflow_rv, "field 'workflowRv'", RecyclerView.class);
    target.linearWorkFlow = Utils.findRequiredViewAsType(source, R.id.linear_workFlow, "field 'linearWorkFlow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeCompletedActivity target = this.target;
    // Checking target and then nulling it makes a repeated unbind fail fast instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so the activity holds no views after unbind.
    target.tvProName = null;
    target.tvCompany = null;
    target.tvCompleteTime = null;
    target.rvImage = null;
    target.edOpinion = null;
    target.optionLinear = null;
    target.btnSubmit = null;
    target.submitLinear = null;
    target.btnRefuse = null;
    target.btnAdopt = null;
    target.btnApprove = null;
    target.completeTime = null;
    target.workflowRv = null;
    target.linearWorkFlow = null;
  }
}
