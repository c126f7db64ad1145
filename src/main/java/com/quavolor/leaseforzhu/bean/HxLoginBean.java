package com.quavolor.leaseforzhu.bean;

/**
 * 环信登录返回
 */
public class HxLoginBean extends JsonBase {
}
