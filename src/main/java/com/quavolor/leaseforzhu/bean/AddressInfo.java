/*
 * Entity for the locally cached delivery address, mapped column by column by AddressInfoDao onto
 * table ADDRESS_INFO. The id stays null until the row is inserted, when the DAO writes the new row
 * id back through setId. The other five fields are nullable text columns.
 */
package com.quavolor.leaseforzhu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The locally cached delivery address, stored in table ADDRESS_INFO. The app keeps at most one
 * row and reads the first one.
 */
@Entity
public class AddressInfo {
    @Id(autoincrement = true)
    private Long id;
    private String user_name;
    private String user_phone;
    private String user_address;
    private String cast_name;
    private String addr_id;

    /**
     * AddressInfoDao.readEntity calls this with cursor columns 0 to 5 in this exact parameter
     * order, so reordering parameters would silently swap fields.
     */
    public AddressInfo(Long id, String user_name, String user_phone, String user_address,
            String cast_name, String addr_id) {
        this.id = id;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.user_address = user_address;
        this.cast_name = cast_name;
        this.addr_id = addr_id;
    }

    /**
     * Used to build a new address before inserting; leaving id null lets SQLite assign it through
     * AUTOINCREMENT.
     */
    public AddressInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return this.user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_address() {
        return this.user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getCast_name() {
        return this.cast_name;
    }

    public void setCast_name(String cast_name) {
        this.cast_name = cast_name;
    }

    public String getAddr_id() {
        return this.addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }
}
