/*
 * Copies the launch-intent extras into the task, status, timeout and station fields of a
 * StaffTaskBayListActivity when ARouter injects it. The activity must call inject before it reads
 * those fields.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StaffTaskBayListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StaffTaskBayListActivity substitute = (StaffTaskBayListActivity)target;
    // If an int or boolean extra is missing, the field keeps its current value. If a string extra
    // is missing, getStringExtra returns null and that becomes the field's value.
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.taskType = substitute.getIntent().getStringExtra("taskType");
    substitute.taskStatus = substitute.getIntent().getStringExtra("taskStatus");
    substitute.timeOut = substitute.getIntent().getBooleanExtra("timeOut", substitute.timeOut);
    substitute.substationCode = substitute.getIntent().getStringExtra("substationCode");
  }
}
