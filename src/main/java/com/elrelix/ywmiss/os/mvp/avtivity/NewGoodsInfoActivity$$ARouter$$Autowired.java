/*
 * Copies the integer extra "id" from NewGoodsInfoActivity's intent into its id field; when the
 * extra is missing, the field keeps its current value, which is passed as the default.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewGoodsInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewGoodsInfoActivity substitute = (NewGoodsInfoActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
