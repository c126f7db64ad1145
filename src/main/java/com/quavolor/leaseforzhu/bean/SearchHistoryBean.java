package com.quavolor.leaseforzhu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.util.Date;

/**
 * One search keyword with the time it was last searched, stored in table SEARCH_HISTORY_BEAN.
 * The keyword is unique, so there is at most one row per keyword.
 */
@Entity
public class SearchHistoryBean {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String keyword;
    private Date updateTime;

    public SearchHistoryBean(Long id, String keyword, Date updateTime) {
        this.id = id;
        this.keyword = keyword;
        this.updateTime = updateTime;
    }

    public SearchHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
