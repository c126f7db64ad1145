/*
 * Fills NewAddressActivity's addressBean field from its launching intent: the "addressBean" string
 * extra is parsed as JSON into an AddressBean through ARouter's SerializationService, which is
 * looked up on each inject call.
 */
package com.quavolor.leaseforzhu.address;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.bean.AddressBean;

public class NewAddressActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewAddressActivity substitute = (NewAddressActivity)target;
    if (null != serializationService) {
      // When no SerializationService is registered, the field keeps its current value, so initData
      // sees null and the screen opens in create mode.
      substitute.addressBean = serializationService.parseObject(substitute.getIntent().getStringExtra("addressBean"), new TypeWrapper<AddressBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'addressBean' in class 'NewAddressActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
