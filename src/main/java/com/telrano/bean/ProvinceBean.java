package com.telrano.bean;

/**
 * A row of the province table.
 */
public class ProvinceBean {
    private String id;
    private String province;
    private String provinceID;
    private String version;

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
