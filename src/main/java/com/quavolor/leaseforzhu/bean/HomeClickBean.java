/*
 * greenDAO entity that stores one costume id per row, each row given its own auto-incremented key.
 */
package com.quavolor.leaseforzhu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HomeClickBean {
    /**
     * Boxed Long so it can be null; a null id on insert lets the database assign the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String costumeId;

    public HomeClickBean(Long id, String costumeId) {
        this.id = id;
        this.costumeId = costumeId;
    }

    public HomeClickBean(String costumeId) {
        this.costumeId = costumeId;
    }

    public HomeClickBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCostumeId() {
        return costumeId;
    }

    public void setCostumeId(String costumeId) {
        this.costumeId = costumeId;
    }
}
