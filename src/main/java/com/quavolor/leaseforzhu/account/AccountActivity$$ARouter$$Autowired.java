/*
 * Fills AccountActivity's orderList from the Intent that started it. The "orderList" extra is read
 * as a string and parsed into a list of CartBean.CartItemBean by the routing library's
 * SerializationService. If no such service can be found, the field is left as it was and an error
 * is logged.
 */
package com.quavolor.leaseforzhu.account;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AccountActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AccountActivity substitute = (AccountActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full generic list type, so the parser knows
      // the element class to build.
      substitute.orderList = (java.util.List<com.quavolor.leaseforzhu.bean.CartBean.CartItemBean>) serializationService.parseObject(substitute.getIntent().getStringExtra("orderList"), new TypeWrapper<java.util.List<com.quavolor.leaseforzhu.bean.CartBean.CartItemBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderList' in class 'AccountActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
