/*
 * Copies the int extras processId, typeId and flag from the launching Intent into a
 * LeaveApprovalActivity, which must call this before it reads those fields.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LeaveApprovalActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LeaveApprovalActivity substitute = (LeaveApprovalActivity)target;
    // A missing extra keeps the field's current value, because that value is the default passed to
    // getIntExtra.
    substitute.processId = substitute.getIntent().getIntExtra("processId", substitute.processId);
    substitute.typeId = substitute.getIntent().getIntExtra("typeId", substitute.typeId);
    substitute.flag = substitute.getIntent().getIntExtra("flag", substitute.flag);
  }
}
