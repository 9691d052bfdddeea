/*
 * Holds a flash-sale session's title and its begin and end times; the times are kept as formatted
 * strings, so comparing them requires parsing first.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 抢购场次信息
 */
public class RushDetailBean implements Serializable {

    private String title;
    /**
     * 开始时间 yyyy-MM-dd HH:mm:ss
     */
    private String beginTime;
    /**
     * 结束时间 yyyy-MM-dd HH:mm:ss
     */
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
