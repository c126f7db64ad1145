/*
 * One clothing category, with a server _id and a display name, both read-only.
 */
package com.quavolor.leaseforzhu.bean;

/**
 * 服装类别
 */
public class ClassItem {
    private String _id;
    private String name;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }
}
