package com.quavolor.leaseforzhu.bean;

import java.io.Serializable;

/**
 * 所有网络数据的接口
 */
public interface BaseInfo extends Serializable {
}
