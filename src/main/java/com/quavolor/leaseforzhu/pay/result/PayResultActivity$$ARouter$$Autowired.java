/*
 * Copies the outId and price string extras from the launching Intent into the matching
 * PayResultActivity fields, and each field keeps its current value when the Intent has no extras
 * bundle or lacks that key.
 */
package com.quavolor.leaseforzhu.pay.result;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayResultActivity substitute = (PayResultActivity)target;
    // The null check covers only a missing bundle; the default passed to getString covers a
    // missing key.
    substitute.outId = substitute.getIntent().getExtras() == null ? substitute.outId : substitute.getIntent().getExtras().getString("outId", substitute.outId);
    substitute.price = substitute.getIntent().getExtras() == null ? substitute.price : substitute.getIntent().getExtras().getString("price", substitute.price);
  }
}
