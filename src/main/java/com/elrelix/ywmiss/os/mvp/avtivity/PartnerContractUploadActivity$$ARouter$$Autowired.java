/*
 * Looks up ARouter's SerializationService, then sets a PartnerContractUploadActivity's productId
 * from the "productId" int extra on its launching intent when ARouter injects it; without that
 * extra the field keeps its current value as the default.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PartnerContractUploadActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PartnerContractUploadActivity substitute = (PartnerContractUploadActivity)target;
    substitute.productId = substitute.getIntent().getIntExtra("productId", substitute.productId);
  }
}
