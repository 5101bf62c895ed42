/*
 * Fills the four routed fields of PatrolBayTerminalActivity from its launch intent when the
 * activity calls ARouter.getInstance().inject. String extras become null when absent.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PatrolBayTerminalActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PatrolBayTerminalActivity substitute = (PatrolBayTerminalActivity)target;
    // Int and boolean extras default to the field's current value, so taskId stays 0 and trouble
    // stays false unless the extra is present.
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.terminalCode = substitute.getIntent().getStringExtra("terminalCode");
    substitute.terminalType = substitute.getIntent().getStringExtra("terminalType");
    substitute.trouble = substitute.getIntent().getBooleanExtra("trouble", substitute.trouble);
  }
}
