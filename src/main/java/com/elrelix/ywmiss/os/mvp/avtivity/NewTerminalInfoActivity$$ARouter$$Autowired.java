/*
 * Copies the route extras of the intent that started a NewTerminalInfoActivity into that
 * activity's fields when ARouter injects it, and fetches the SerializationService first.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewTerminalInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewTerminalInfoActivity substitute = (NewTerminalInfoActivity)target;
    // Boolean and int extras fall back to the field's current value when absent, while a missing
    // string extra sets the field to null.
    substitute.isModify = substitute.getIntent().getBooleanExtra("isModify", substitute.isModify);
    substitute.terminalCode = substitute.getIntent().getStringExtra("terminalCode");
    substitute.terminalType = substitute.getIntent().getStringExtra("terminalType");
    substitute.bayCode = substitute.getIntent().getStringExtra("bayCode");
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
  }
}
