/*
 * Connects ImplementationPlanActivity's annotated view fields to views in its layout and releases
 * them again. The one-argument constructor searches the window's decor view, so it only finds the
 * views after the layout has been set. Each lookup throws if the id is missing or the view has the
 * wrong type, naming the quoted field. unbind clears the target first and then nulls every field,
 * so a second call throws IllegalStateException.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrelix.ywmiss.os.R;

public class ImplementationPlanActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between binding and unbind. Null afterwards marks the binding as cleared.
   */
  private ImplementationPlanActivity target;

  @UiThread
  public ImplementationPlanActivity_ViewBinding(ImplementationPlanActivity target) {
    // The decor view is the root of the whole window, so the search covers the content view and
    // everything around it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImplementationPlanActivity_ViewBinding(ImplementationPlanActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message. Each assignment is independent of
    // the others.
    target.internalProjectNumber = Utils.findRequiredViewAsType(source, R.id.internal_project_number, "field 'internalProjectNumber'", TextView.class);
    target.projectName = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'projectName'", TextView.class);
    target.projectAddress = Utils.findRequiredViewAsType(source, R.id.project_address, "field 'projectAddress'", TextView.class);
    target.implementationGroup = Utils.findRequiredViewAsType(source, R.id.implementation_group, "field 'implementationGroup'", TextView.class);
    target.proRange = Utils.findRequiredViewAsType(source, R.id.pro_range, "field 'proRange'", TextView.class);
    target.constructionQuantity = Utils.findRequiredViewAsType(source, R.id.construction_quantity, "field 'constructionQuantity'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.staffing = Utils.findRequiredViewAsType(source, R.id.staffing, "field 'staffing'", TextView.class);
    // rb1 and rb2 are checked as RadioButton, so those ids must be RadioButton views in the layout
    // or binding fails.
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.groupRd = Utils.findRequiredViewAsType(source, R.id.group_rd, "field 'groupRd'", LinearLayout.class);
    target.qualifiRequirements = Utils.findRequiredViewAsType(source, R.id.qualifi_requirements, "field 'qualifiRequirements'", TextView.class);
    // Adding or removing an annotated field in the activity needs a matching line here and in
    // unbind, or that field is left unbound or is never cleared.
    target.toolConfiguration = Utils.findRequiredViewAsType(source, R.id.tool_configuration, "field 'toolConfiguration'", TextView.class);
    target.constrRequirements = Utils.findRequiredViewAsType(source, R.id.constr_requirements, "field 'constrRequirements'", TextView.class);
    target.fileCrRv = Utils.findRequiredViewAsType(source, R.id.file_cr_rv, "field 'fileCrRv'", RecyclerView.class);
    target.acceptanceCriteria = Utils.findRequiredViewAsType(source, R.id.acceptance_criteria, "field 'acceptanceCriteria'", TextView.class);
    target.fileAcRv = Utils.findRequiredViewAsType(source, R.id.file_ac_rv, "field 'fileAcRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before clearing the fields means a repeated
    // unbind reaches the null check and throws.
    ImplementationPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields sees null.
    target.internalProjectNumber = null;
    target.projectName = null;
    target.projectAddress = null;
    target.implementationGroup = null;
    target.proRange = null;
    target.constructionQuantity = null;
    target.startTime = null;
    target.endTime = null;
    target.staffing = null;
    target.rb1 = null;
    target.rb2 = null;
    target.groupRd = null;
    target.qualifiRequirements = null;
    target.toolConfiguration = null;
    target.constrRequirements = null;
    target.fileCrRv = null;
    target.acceptanceCriteria = null;
    target.fileAcRv = null;
  }
}
