/*
 * Plain holder for one costume line: its name, an outNum count and the sub-piece names. These are
 * the same three fields BindCostumeListBean has, except that outNum here is a nullable Integer
 * rather than an int.
 */
package com.quavolor.leaseforzhu.bean;

import java.util.List;

public class OrderSubItem {

    private String costumeName;
    private Integer outNum;
    private List<String> subCostumeNameList;

    public String getCostumeName() {
        return costumeName;
    }

    public void setCostumeName(String costumeName) {
        this.costumeName = costumeName;
    }

    public Integer getOutNum() {
        return outNum;
    }

    public void setOutNum(Integer outNum) {
        this.outNum = outNum;
    }

    public List<String> getSubCostumeNameList() {
        return subCostumeNameList;
    }

    public void setSubCostumeNameList(List<String> subCostumeNameList) {
        this.subCostumeNameList = subCostumeNameList;
    }
}
