package com.quavolor.leaseforzhu.bean;

/**
 * EventBus 事件：flag 为 true 时刷新列表
 */
public class RefreshBean {
    private final boolean flag;

    public RefreshBean(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
