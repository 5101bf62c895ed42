/*
 * Copies the "addTask", "model" and "taskId" extras from TaskProcedureActivity's intent into its
 * @Autowired fields when ARouter inject is called. The two int fields are passed as their own
 * defaults, so they keep their current values when an extra is absent.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;

public class TaskProcedureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskProcedureActivity substitute = (TaskProcedureActivity)target;
    substitute.addTask = (AddTask) substitute.getIntent().getParcelableExtra("addTask");
    substitute.model = substitute.getIntent().getIntExtra("model", substitute.model);
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
  }
}
