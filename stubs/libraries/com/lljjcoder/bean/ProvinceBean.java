/*
 * Stand-in for the city picker's (com.lljjcoder, not served by any registry here) province: its
 * name and cities, as in the picker's data file.
 */
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
