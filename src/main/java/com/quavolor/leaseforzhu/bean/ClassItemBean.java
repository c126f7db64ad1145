package com.quavolor.leaseforzhu.bean;

/**
 * 类别细目
 */
public class ClassItemBean extends RPCDataList<ClassItem>{

}
