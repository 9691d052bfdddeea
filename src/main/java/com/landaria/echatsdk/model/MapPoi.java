package com.landaria.echatsdk.model;

import java.io.Serializable;

/**
 * A place picked on the map for location sharing.
 */
public class MapPoi extends BaseModel implements Serializable {
    public String title;
    public String address;
    public double latitude;
    public double longitude;
}
