/*
 * Process-wide static store for search text, category id, a min and max count, an enterprise id
 * and a token, shared by any code without needing instances.
 */
package com.quavolor.leaseforzhu.bean;

import com.quavolor.leaseforzhu.dao.DbCore;

import java.util.List;

public class SaveData {
    private final static String TAG = SaveData.class.getSimpleName();
    private static String searchText;//主界面搜索内容
    private static String cID;//分类ID
    private static int max;
    private static int min;
    /**
     * Starts as an empty string rather than null, so the getter returns non-null until a caller
     * sets null.
     */
    private static String enterprise_id = "";
    public static String token;

    public static String getEnterprise_id() {
        return enterprise_id;
    }

    public static void setEnterprise_id(String enterprise_id) {
        SaveData.enterprise_id = enterprise_id;
    }

    public static String getSearchText() {
        return searchText;
    }

    public static void setSearchText(String searchText) {
        SaveData.searchText = searchText;
    }

    public static String getCId() {
        return cID;
    }

    public static void setSearchCId(String cId) {
        SaveData.cID = cId;
    }

    public static void setMaxCount(int max) {
        SaveData.max = max;
    }

    public static void setMinCount(int min) {
        SaveData.min = min;
    }

    public static int getMax() {
        return max;
    }

    public static int getMin() {
        return min;
    }

    /**
     * Queries the UserInfo table on each call and returns the first row's token, or an empty
     * string when no row exists.
     */
    public static String getToken() {
        List<UserInfo> list = DbCore.getDaoSession().getUserInfoDao().queryBuilder().list();
        if (list != null && list.size() > 0) {
            return list.get(0).getToken();
        }
        return "";
    }

    /**
     * Writes the public static token field.
     */
    public static void setToken(String token) {
        SaveData.token = token;
    }

}
