/*
 * Entity for the logged-in user, kept in table USER_INFO. The id stays null until a row is
 * inserted and is then set to the new row id. unionID, nickName, avatarUrl, token and phone are
 * nullable text with no checks.
 */
package com.quavolor.leaseforzhu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user, stored in table USER_INFO. The app keeps at most one row and reads the
 * first one.
 */
@Entity
public class UserInfo {
    /**
     * Boxed Long so that null can mean not yet inserted; AUTOINCREMENT then picks the key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String unionID;
    private String nickName;
    private String avatarUrl;
    private String token;
    private String phone;

    /**
     * Lets a DAO build the entity from one row in a single call, with the parameters in column
     * order.
     */
    public UserInfo(Long id, String unionID, String nickName, String avatarUrl, String token,
            String phone) {
        this.id = id;
        this.unionID = unionID;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.token = token;
        this.phone = phone;
    }

    /**
     * Used to build a new user before the first insert, leaving id null.
     */
    public UserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnionID() {
        return this.unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
