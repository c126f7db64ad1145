/*
 * Fills OrderDetailActivity's two autowired fields from its launching Intent. It looks up
 * ARouter's SerializationService and has it parse the "orderItemBean" string extra into an
 * OrderBean.DataBean. If no such service is registered, it logs an error and leaves dataBean as it
 * is. outId is then read from the Intent extras, and the current value is kept when the key or the
 * extras are absent.
 */
package com.quavolor.leaseforzhu.order.detail;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.bean.OrderBean;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject rather than once.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    if (null != serializationService) {
      substitute.dataBean = serializationService.parseObject(substitute.getIntent().getStringExtra("orderItemBean"), new TypeWrapper<OrderBean.DataBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'dataBean' in class 'OrderDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The existing outId is the default, so a launch without extras or without the key leaves it
    // null.
    substitute.outId = substitute.getIntent().getExtras() == null ? substitute.outId : substitute.getIntent().getExtras().getString("outId", substitute.outId);
  }
}
