/*
 * Base fragment that builds instances from a class plus a Bundle, caches the arguments in
 * onCreate, and leaves the permission callbacks and refreshData as empty hooks that do nothing
 * unless a subclass overrides them.
 */
package com.quavolor.leaseforzhu.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavolor.leaseforzhu.util.PermissionUtils;

import java.util.List;

public class BaseFragment extends Fragment implements PermissionUtils.OnRequestPermissionsResultCallbacks {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Filled in onCreate from getArguments, so it is null before onCreate runs and when no Bundle
     * was set.
     */
    protected Bundle args;

    /**
     * 以动态传值的方式实例化新的fragment
     *
     * @param clazz 要实例化的fragment的class
     * @param args  此类的参数列表(这里和了一个万能的bundle)
     * @param <T>   此类
     * @return 此类的实例
     */
    public static <T extends Fragment> T newInstance(Class clazz, Bundle args) {
        Fragment instance = null;
        try {
            instance = (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // If reflective construction throws, the exception is only printed and instance stays
        // null, so this call then fails with NullPointerException; the class needs an accessible
        // no-argument constructor.
        instance.setArguments(args);
        return (T) instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    /**
     * Uses the runtime class, so a subclass reports its own name rather than BaseFragment.
     */
    public String getSimpleName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * 权限请求申请
     *
     * @param requestCode 请求码
     */
    @Override
    public void onPermissionsCallBack(int requestCode) {

    }

    /**
     * 权限请求成功的回调
     *
     * @param requestCode 请求码
     * @param perms       已授权的权限
     * @param isAllGrant  是否全部授权
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGrant) {

    }

    /**
     * 权限请求失败的回调
     *
     * @param requestCode 请求码
     * @param perms       被拒绝的权限
     * @param isAllDenied 是否全部拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }
    public void refreshData() {
    }

}
