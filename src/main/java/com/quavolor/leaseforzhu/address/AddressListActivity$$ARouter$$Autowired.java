/*
 * Fills AddressListActivity's addressBean when ARouter injects that activity. It looks up
 * ARouter's SerializationService and parses the "addressInfo" string extra into an AddressBean;
 * without that service the field is left unset and an error is logged.
 */
package com.quavolor.leaseforzhu.address;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavolor.leaseforzhu.bean.AddressBean;

public class AddressListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressListActivity substitute = (AddressListActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the AddressBean type to parseObject.
      substitute.addressBean = serializationService.parseObject(substitute.getIntent().getStringExtra("addressInfo"), new TypeWrapper<AddressBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'addressBean' in class 'AddressListActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
