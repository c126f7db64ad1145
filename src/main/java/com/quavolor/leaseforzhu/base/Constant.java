/*
 * Holds compile-time string constants: the server base address, the relative endpoint paths
 * requests are built from, fragment name strings and one key string. There is no state or
 * behavior, only static final fields.
 */
package com.quavolor.leaseforzhu.base;

/**
 * 常量
 * <p>
 */
public class Constant {
    /*
    网络框架
     */

    public static final String BASE_URL = "http://203.0.113.10/";

    /**
     * Every path begins with a version segment, and some resources exist under more than one
     * version, so the constant chosen, not the resource name, decides which version is called.
     */
    public static final String ENTERPRISES = "/v1/Enterprises";                //企业信息
    /**
     * COSTUMES_HOME and COSTUMES name the same Costumes resource, at v1 and v2.
     */
    public static final String COSTUMES_HOME = "/v1/Costumes";                   //获取首页服装列表
    public static final String COSTUMES = "/v2/Costumes";                       //加载街拍服饰
    public static final String COSTUME_DETAIL = "/v2/CostumeDetail";            //获取服装详情
    public static final String SEND_SMS_CODE = "/v1/SendSmsCode";               //发送短信获取验证码
    /**
     * Placing an order uses v2 while GET_ORDER reads the same Order resource at v3.
     */
    public static final String SET_ORDER = "/v2/Order";
    public static final String GET_ORDER = "/v3/Order";                         //获取订单
    public static final String PAY_INFO = "/v1/pay";                            //订单支付信息
    public static final String COSTUME_TYPE = "/v1/costumeTags";                //下载服装标签
    public static final String CLASS_ITEMS = "/v1/ClassItems";                  //服装类别
    public static final String CART = "/v1/Cart";                               //服装加入购物车
    public static final String BEFORE_PRICE = "/v1/BeforePrice";                //报价信息
    public static final String ACC_SECURITY = "/v1/AccountSecurity";            //修改密码
    public static final String ACCOUNT_LOGIN = "/v1/Login";                     //注册账号登录
    public static final String IMAGE_CAPTCHA = "/v1/ImageCaptcha";                     //生成验证码登录
    public static final String LOGIN = "/v1/ClientLogin";                       //客户端登录
    public static final String ADDRESS = "/v1/Address";                         //收货地址
    public static final String NOTICE = "/v1/Notice";                           //获取公告消息
    public static final String WXKF_INFO = "/v1/WxInfo";                        //获取微信信息
    public static final String HX_LOGIN = "/v1/HXLogin";                        //获取环信登录信息
    public static final String RESET_PASSWORD = "/v1/ResetPassword";            //注册页面的重置密码
    public static final String REGISTER_CODE = "/v1/SendEmailCode";             //发送邮箱验证码
    public static final String REGISTER = "/v1/Register";                       //提交注册




    /*
    其余常量
     */
    /*
    fragment的名称
     */
    public static final String FRAGMENT_YTPE_HOME = "home";
    /**
     * Plain string identifiers for the home, mine, cart and order fragments, each value a single
     * lowercase word.
     */
    public static final String FRAGMENT_YTPE_MINE = "mine";
    public static final String FRAGMENT_YTPE_CART = "cart";
    public static final String FRAGMENT_YTPE_ORDER = "order";

    /**
     * The key's value is identical to its constant name.
     */
    public static final String KEY_APP_GUIDE_VERSION = "KEY_APP_GUIDE_VERSION";


}
