package com.quavolor.leaseforzhu.bean;

/**
 * 微信客服信息，data 为二维码图片地址
 */
public class WxKfInfoBean extends RPCObject<String> {
}
