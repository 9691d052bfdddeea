/*
 * Stand-in for the city picker's (com.lljjcoder, not served by any registry here) district.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    private String id;
    private String name;

    public String getName() {
        return name;
    }
}
