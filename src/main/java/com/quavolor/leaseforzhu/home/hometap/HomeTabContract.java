/*
 * Pairs the presenter calls that fetch a category's costumes, first page or more pages, with the
 * view callbacks that report each result. A first-page result replaces the list, and a more-pages
 * result extends it.
 */
package com.quavolor.leaseforzhu.home.hometap;

import com.quavolor.leaseforzhu.base.BasePresenter;
import com.quavolor.leaseforzhu.base.BaseView;
import com.quavolor.leaseforzhu.bean.CostumeItemBean;

import java.util.List;

/**
 * @描述: PresenterView 协議約定 子頁面管理接口
 */
public interface HomeTabContract {

    interface Presenter extends BasePresenter {
        //获取当前分类第一页服装列表
        void getCostumes(String cId, int pageNo, int pageSize);
        //获取当前分类更多服装列表
        void getCostumesMore(String cId, int pageNo, int pageSize);

    }

    /**
     * Both success callbacks take the page count and the page number reported by the server.
     */
    interface View extends BaseView {
        //获取当前分类第一页服装列表成功
      void getCostumesSuccess(List<CostumeItemBean> costumeItemBeanList, int totalPage, int currentPage);
        //获取当前分类第一页服装列表失败
       void getCostumesFail(String msg);

        //获取更多成功刷新
        void getCostumesMoreSuccess(List<CostumeItemBean> costumeItemBeanList, int totalPage, int currentPage);
        //获取更多数据失败
        void getCostumesMoreFail(String msg);
    }
}
