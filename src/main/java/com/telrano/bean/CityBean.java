package com.telrano.bean;

/**
 * A row of hat_city, or of hat_area with the area in city and cityId.
 */
public class CityBean {
    private String id;
    private String city;
    private String cityId;
    private String father;
    private String code;

    public void setId(String id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
