/*
 * Copies the intent extras "recordsid" and "taskId" into StaffTaskAddRecordActivity's fields when
 * ARouter injection runs on that activity.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StaffTaskAddRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StaffTaskAddRecordActivity substitute = (StaffTaskAddRecordActivity)target;
    // The field's current value is the default, so a missing extra leaves the field unchanged.
    substitute.recordsid = substitute.getIntent().getIntExtra("recordsid", substitute.recordsid);
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
  }
}
