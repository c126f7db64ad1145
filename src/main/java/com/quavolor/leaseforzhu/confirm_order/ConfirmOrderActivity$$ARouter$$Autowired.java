/*
 * Fills ConfirmOrderActivity's route fields from the Intent that started it. inject casts the
 * target and looks up a SerializationService through ARouter. It uses that service to turn the
 * JSON strings in the "orderList" and "accountBean" extras into typed objects, and reads
 * "totalPrice" and "day" directly. If no service is found, both object fields keep their current
 * values and an error is logged.
 */
package com.quavolor.leaseforzhu.confirm_order;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.bean.AccountBean;
import com.quavolor.leaseforzhu.bean.CartBean;

import java.util.List;

public class ConfirmOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfirmOrderActivity substitute = (ConfirmOrderActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full List<CartBean.CartItemBean> type at
      // runtime, so the parser can build list elements of the right class.
      substitute.orderList = (List<CartBean.CartItemBean>)serializationService.parseObject(substitute.getIntent().getStringExtra("orderList"), new TypeWrapper<List<CartBean.CartItemBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'orderList' in class 'ConfirmOrderActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }

    // The field's own value is the default, so a missing extra leaves totalPrice as it was, which
    // is 0 on a fresh activity.
    substitute.totalPrice = substitute.getIntent().getIntExtra("totalPrice", substitute.totalPrice);

    // The null check is needed because getExtras() returns null when the Intent carries no extras;
    // in that case day is left unchanged.
    substitute.day = substitute.getIntent().getExtras() == null ? substitute.day : substitute.getIntent().getExtras().getString("day", substitute.day);

    if (null != serializationService) {
      substitute.accountBean = serializationService.parseObject(substitute.getIntent().getStringExtra("accountBean"), new TypeWrapper<AccountBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'accountBean' in class 'ConfirmOrderActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
