/*
 * Fills PayOrderDetailActivity's dataBean from the "orderItemBean" string extra, using ARouter's
 * SerializationService to parse it into an OrderBean.DataBean. When no such service is registered,
 * it logs an error and leaves dataBean unchanged. This screen has no outId field, so only the
 * order object is injected.
 */
package com.quavolor.leaseforzhu.order.detail;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.bean.OrderBean;

public class PayOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is fetched on each inject; if it is null, the parse branch is skipped.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayOrderDetailActivity substitute = (PayOrderDetailActivity)target;
    if (null != serializationService) {
      substitute.dataBean = serializationService.parseObject(substitute.getIntent().getStringExtra("orderItemBean"), new TypeWrapper<OrderBean.DataBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'dataBean' in class 'PayOrderDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
