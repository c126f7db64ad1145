/*
 * Defines how the costume detail screen and its presenter talk to each other. The presenter loads
 * a costume's detail, adds a costume to the cart and loads customer-service data. It reports each
 * outcome back through a matching success or failure callback on the view.
 */
package com.quavolor.leaseforzhu.detail;

import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.CostumeDetailBean;

import java.util.List;

public interface DetailContract {

    interface View extends BaseView{
        //获取服装详情成功
        void getCostumeDetailSuccess(List<CostumeDetailBean.DetailBean> list);
        //获取服装详情失败
        void getCostumeDetailFail(String msg);
        //加入购物车成功
        public void addCartSuccess();
        //加入购物车失败
        public void addCartFail(String msg);
        //获取客服信息成功
        public void getWxDataSuccess(String wxData);
        //获取客服信息失败
        public void getWxDataFail(String msg);
    }

    /**
     * Extending BaseView gives implementers its setPresenter method as well as the three requests
     * below.
     */
    interface Presenter extends BaseView{
        //获取服装详情
        void getCostumeDetail(String id);
        //加入购物车
        public void addCart(String costumeId,String number);
        //获取客服信息
        public void getWxData();
    }

}
