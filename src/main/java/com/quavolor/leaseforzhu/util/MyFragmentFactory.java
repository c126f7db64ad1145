/*
 * Maps a bottom-tab name constant to the fragment for that tab, building a new instance on every
 * call: home through HomeFragment.newInstance, the other three through their constructors.
 */
package com.quavolor.leaseforzhu.util;

import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.cart.CartFragment;
import com.quavolor.leaseforzhu.home.HomeFragment;
import com.quavolor.leaseforzhu.mine.MineFragment;
import com.quavolor.leaseforzhu.order.OrderFragment;

/**
 * 主页底部各个 tab 的 fragment，每次调用都返回新的实例
 */
public class MyFragmentFactory {

    public static BaseFragment getFragment(String name) {
        // A switch on a String throws NullPointerException when name is null.
        switch (name) {
            case Constant.FRAGMENT_YTPE_HOME:
                return HomeFragment.newInstance();
            case Constant.FRAGMENT_YTPE_CART:
                return new CartFragment();
            case Constant.FRAGMENT_YTPE_ORDER:
                return new OrderFragment();
            case Constant.FRAGMENT_YTPE_MINE:
                return new MineFragment();
            // Any name other than the four constants gives null, so callers must check the result.
            default:
                return null;
        }
    }
}
