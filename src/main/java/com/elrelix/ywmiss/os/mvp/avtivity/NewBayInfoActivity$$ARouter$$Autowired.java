/*
 * Copies launch extras from the screen's Intent into the autowired fields of NewBayInfoActivity
 * when ARouter injects it. The boolean and int fields keep their current value when an extra is
 * missing, while each string field becomes null.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewBayInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewBayInfoActivity substitute = (NewBayInfoActivity)target;
    // The field's own value is passed as the default, so an absent "isModify" extra leaves it
    // false. The same holds for "trouble", and for "taskId", which stays 0.
    substitute.isModify = substitute.getIntent().getBooleanExtra("isModify", substitute.isModify);
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.terminalType = substitute.getIntent().getStringExtra("terminalType");
    substitute.bayCode = substitute.getIntent().getStringExtra("bayCode");
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.substationCode = substitute.getIntent().getStringExtra("substationCode");
    substitute.trouble = substitute.getIntent().getBooleanExtra("trouble", substitute.trouble);
  }
}
