package com.landaria.echatsdk.connect.model;

import com.landaria.echatsdk.model.BaseModel;

/**
 * A message the connection publishes on the chat channel.
 */
public class Model extends BaseModel {
}
