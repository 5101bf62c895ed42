/*
 * Fills FileActivity's routed fields from its launching intent: the parcelable extra "bundle" and
 * the string extra "url". If either extra is absent, the Intent getter returns null and that field
 * stays null.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes inject is only called with a FileActivity; any other object throws
    // ClassCastException.
    FileActivity substitute = (FileActivity)target;
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
