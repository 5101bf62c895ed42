/*
 * Copies the launching Intent's extras into the @Autowired fields of ProjectStatusChangeActivity
 * when ARouter inject is called. projectId is read with getLongExtra, so the caller must put it as
 * a long. If an int is stored under that key, Android's Bundle returns the default instead,
 * leaving the field unchanged.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProjectStatusChangeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProjectStatusChangeActivity substitute = (ProjectStatusChangeActivity)target;
    substitute.projectId = substitute.getIntent().getLongExtra("projectId", substitute.projectId);
    substitute.projectStatus = substitute.getIntent().getIntExtra("projectStatus", substitute.projectStatus);
    substitute.projectName = substitute.getIntent().getStringExtra("projectName");
    substitute.projectNumber = substitute.getIntent().getStringExtra("projectNumber");
  }
}
