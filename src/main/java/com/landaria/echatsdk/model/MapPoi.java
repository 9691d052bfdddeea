package com.landaria.echatsdk.model;

/**
 * A place picked on the map for location sharing.
 */
public class MapPoi extends BaseModel {
    public String title;
    public String address;
}
