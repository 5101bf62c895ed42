/*
 * When ARouter injects MultiSelectedStaffActivity, this copies taskId, isAddTask and isOps from
 * the intent extras of the same names.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MultiSelectedStaffActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MultiSelectedStaffActivity supply = (MultiSelectedStaffActivity) target;
    // Each read falls back to the field's current value, so a missing extra keeps the initial
    // value: 0 for taskId and false for both flags.
    supply.taskId = supply.getIntent().getIntExtra("taskId", supply.taskId);
    supply.isAddTask = supply.getIntent().getBooleanExtra("isAddTask", supply.isAddTask);
    supply.isOps = supply.getIntent().getBooleanExtra("isOps", supply.isOps);
  }
}
