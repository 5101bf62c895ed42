/*
 * Connects the dispatch screen's view fields to the views in its layout and disconnects them
 * again. The constructor looks up each id under the given root and assigns it to the matching
 * DispatchActivity field, failing if a view is missing or of another class. unbind nulls the same
 * fields so the activity no longer holds its views. A binding can be unbound once, and every field
 * assigned in the constructor must be cleared in unbind.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.ywmiss.os.R;

public class DispatchActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind sets it to null; that null is how a second unbind is detected.
   */
  private DispatchActivity target;

  @UiThread
  public DispatchActivity_ViewBinding(DispatchActivity target) {
    // The one-argument form searches the window's decor view, so any view in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispatchActivity_ViewBinding(DispatchActivity target, View source) {
    this.target = target;

    // Each lookup casts to the given class and fails with the quoted field name when the id is
    // absent or the view has another type, so a layout change shows up here rather than as a later
    // null.
    target.etProNum = Utils.findRequiredViewAsType(source, R.id.et_pro_num, "field 'etProNum'", EditText.class);
    target.etProName = Utils.findRequiredViewAsType(source, R.id.et_pro_name, "field 'etProName'", EditText.class);
    target.startTimePro = Utils.findRequiredViewAsType(source, R.id.startTime_pro, "field 'startTimePro'", TextView.class);
    target.endTimePro = Utils.findRequiredViewAsType(source, R.id.endTime_pro, "field 'endTimePro'", TextView.class);
    target.demandStartTime = Utils.findRequiredViewAsType(source, R.id.demand_startTime, "field 'demandStartTime'", TextView.class);
    target.demandEndTime = Utils.findRequiredViewAsType(source, R.id.demand_endTime, "field 'demandEndTime'", TextView.class);
    target.threeAddressClick = Utils.findRequiredViewAsType(source, R.id.threeAddress_click, "field 'threeAddressClick'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_customerName, "field 'etCustomerName'", EditText.class);
    target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customerPhone, "field 'etCustomerPhone'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etDetails = Utils.findRequiredViewAsType(source, R.id.et_details, "field 'etDetails'", EditText.class);
    // The spinners are only found here; adapters and selection listeners have to be set by the
    // activity.
    target.spDemandType = Utils.findRequiredViewAsType(source, R.id.spDemandType, "field 'spDemandType'", Spinner.class);
    target.spOrderType = Utils.findRequiredViewAsType(source, R.id.spOrderType, "field 'spOrderType'", Spinner.class);
    target.spProType = Utils.findRequiredViewAsType(source, R.id.spProType, "field 'spProType'", Spinner.class);
    target.spSubProjectType = Utils.findRequiredViewAsType(source, R.id.spSubProjectType, "field 'spSubProjectType'", Spinner.class);
    // The group and its two buttons are bound separately, so the activity can read either the
    // group's checked id or each button directly.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.demandAddress = Utils.findRequiredViewAsType(source, R.id.demand_address, "field 'demandAddress'", LinearLayout.class);
    target.proStartTime = Utils.findRequiredViewAsType(source, R.id.pro_startTime, "field 'proStartTime'", LinearLayout.class);
    target.submitLinear = Utils.findRequiredViewAsType(source, R.id.submit_linear, "field 'submitLinear'", LinearLayout.class);
    // The RecyclerView is only found, not configured; its layout manager and adapter must come
    // from the activity.
    target.workflowRv = Utils.findRequiredViewAsType(source, R.id.workflow_rv, "field 'workflowRv'", RecyclerView.class);
    // The class given to each lookup must agree with the field's type in DispatchActivity and with
    // the widget in the layout. btnSubmit is bound as a TextView and btnApprove as a LinearLayout,
    // so changing either widget requires a matching change here.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    target.linearWorkFlow = Utils.findRequiredViewAsType(source, R.id.linear_workFlow, "field 'linearWorkFlow'", LinearLayout.class);
    target.btnApprove = Utils.findRequiredViewAsType(source, R.id.btn_approve, "field 'btnApprove'", LinearLayout.class);
    target.proEndTime = Utils.findRequiredViewAsType(source, R.id.pro_endTime, "field 'proEndTime'", LinearLayout.class);
    target.startTimeDemand = Utils.findRequiredViewAsType(source, R.id.startTimeDemand, "field 'startTimeDemand'", LinearLayout.class);
    target.endTimeDemand = Utils.findRequiredViewAsType(source, R.id.endTimeDemand, "field 'endTimeDemand'", LinearLayout.class);
    target.edOpinion = Utils.findRequiredViewAsType(source, R.id.ed_opinion, "field 'edOpinion'", EditText.class);
    // No click listeners are attached in this class; only the references are assigned.
    target.btnAdopt = Utils.findRequiredViewAsType(source, R.id.btn_adopt, "field 'btnAdopt'", Button.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
    target.optionLinear = Utils.findRequiredViewAsType(source, R.id.option_linear, "field 'optionLinear'", LinearLayout.class);
  }

  /**
   * CallSuper requires an overriding unbind to call this version, so the fields below are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still has
    // the activity to work on.
    DispatchActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes this binding drop its reference to the activity.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added above needs a matching
    // line in this list.
    target.etProNum = null;
    target.etProName = null;
    target.startTimePro = null;
    target.endTimePro = null;
    target.demandStartTime = null;
    target.demandEndTime = null;
    target.threeAddressClick = null;
    target.etAddress = null;
    target.etCustomerName = null;
    target.etCustomerPhone = null;
    target.etContent = null;
    target.etDetails = null;
    target.spDemandType = null;
    target.spOrderType = null;
    target.spProType = null;
    target.spSubProjectType = null;
    target.radioGroup = null;
    target.rb1 = null;
    target.rb2 = null;
    target.demandAddress = null;
    target.proStartTime = null;
    target.submitLinear = null;
    target.workflowRv = null;
    target.btnSubmit = null;
    target.linearWorkFlow = null;
    target.btnApprove = null;
    target.proEndTime = null;
    target.startTimeDemand = null;
    target.endTimeDemand = null;
    target.edOpinion = null;
    target.btnAdopt = null;
    target.btnRefuse = null;
    target.optionLinear = null;
  }
}
