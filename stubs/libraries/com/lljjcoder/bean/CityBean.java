/*
 * Stand-in for the city picker's (com.lljjcoder, not served by any registry here) city: its name
 * and districts, as in the picker's data file.
 */
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private String id;
    private String name;
    private List<DistrictBean> cityList;

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
