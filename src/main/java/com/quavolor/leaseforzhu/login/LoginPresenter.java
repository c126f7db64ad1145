/*
 * Handles the two ways of signing in. loginWx asks UMShareAPI for the SHARE_MEDIA.WEIXIN profile
 * and passes its nickname, unionid and icon URL to the view. clientLogin posts those three values
 * to Constant.LOGIN, and accountLogin posts a username and password to Constant.ACCOUNT_LOGIN.
 * Both server calls run on the io scheduler and return on the main thread. Both report success
 * through the same clientLoginSuccess callback with the server's phone and token. The only state
 * is the context, activity and view given to the constructor.
 */
package com.quavolor.leaseforzhu.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quavolor.leaseforzhu.base.Constant;
import com.quavolor.leaseforzhu.bean.LoginBean;
import com.quavolor.leaseforzhu.network.ApiManager;
import com.quavolor.leaseforzhu.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    private Context mContext;
    private Activity mActivity;
    /**
     * Receives every outcome callback from all three flows, and is never cleared.
     */
    private LoginContract.View mView;


    public LoginPresenter(Context mContext, Activity mActivity, LoginContract.View mView) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mView = mView;
    }

    @Override
    public void loginWx() {
        // The activity is needed so the SDK can run the platform's authorisation. Results come
        // back only through the listener below.
        UMShareAPI.get(mContext).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e(TAG, "loginWx onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Reads the profile map under the keys "name", "unionid" and "iconurl". A missing
                // key yields null here, and clientLogin later turns null into "".
                String nickName = data.get("name");
                String unionID = data.get("unionid");
                String avatarUrl = data.get("iconurl");


                Log.e(TAG, "登录成功");
                // Passes the raw values on without contacting the server; whether clientLogin
                // follows is up to the view.
                mView.LoginSuccess(nickName, unionID, avatarUrl);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Log.e(TAG, "登录失败 message==" + throwable.getMessage());
                // The message is forwarded as is and may be null.
                mView.LoginFail(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                // Cancellation is only logged; the view receives no callback for it.
                Log.e(TAG, "loginWx onCancel");
            }
        });
    }

    /**
     * 微信登录
     */
    @Override
    public void clientLogin(String nickName, String unionID, String avatarUrl, String phoneNumber) {
        // Nulls become "" so the request map never holds a null value; for example, a null
        // nickName is sent as "nickName" -> "".
        Map<String, String> map = new HashMap<>();
        map.put("nickName", nickName != null ? nickName : "");
        map.put("unionID",  unionID  != null ? unionID  : "");
        map.put("avatarUrl",avatarUrl!= null ? avatarUrl: "");
        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) lets
        // the view callbacks touch the UI.
        ApiManager.getInstance().SeviceApi().doLogin(Constant.LOGIN, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    // The Disposable is not stored, so this presenter has no handle to stop the
                    // request once it starts.
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(LoginBean loginBean) {
                        LogUtils.e(TAG, "loginBean===" + loginBean.getCode() + "," + loginBean.getMsg());
                        // Success needs all three checks to pass. For example, code 200 with null
                        // userData goes to the fail branch with the server's msg.
                        if (loginBean.getCode() == 200 && loginBean.getData() != null && loginBean.getData().getUserData() != null) {
                            // Phone and token come from the response. The other three are the
                            // original arguments, which may still be null rather than the "" that
                            // was sent.
                            mView.clientLoginSuccess(loginBean.getData().getUserData().getPhone(),
                                    loginBean.getData().getToken(), nickName, unionID, avatarUrl);
                        } else {
                            mView.clientLoginFail(loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e.getMessage());
                        mView.clientLoginFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {}
                });
    }


    /**
     * 账号密码登录
     */
    public void accountLogin(String username, String userpassword ) {
        // Values are put as given, with no null substitution, unlike clientLogin.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", userpassword);

        ApiManager.getInstance().SeviceApi().accountLogin(Constant.ACCOUNT_LOGIN, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(LoginBean loginBean) {
                        LogUtils.e(TAG, "accountLogin===" + loginBean.getCode() + "," + loginBean.getMsg());
                        if (loginBean.getCode() == 200
                                && loginBean.getData() != null
                                && loginBean.getData().getUserData() != null) {
                            // Reuses the WEIXIN success callback: username fills the nickname
                            // slot, and unionID and avatarUrl are empty strings.
                            mView.clientLoginSuccess(
                                    loginBean.getData().getUserData().getPhone(),
                                    loginBean.getData().getToken(),
                                    username,
                                    "",   // unionID 传空
                                    ""    // avatarUrl 传空
                            );
                        } else {
                            mView.clientLoginFail(loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures reach the view with the throwable's message,
                        // which may be null; nothing is logged here.
                        mView.clientLoginFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {}
                });
    }


}
