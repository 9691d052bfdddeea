/*
 * Wraps org.json so that parsing never throws: invalid input gives an object holding the raw text
 * under "error".
 */
package com.landaria.echatsdk.sdk.pro;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * 解析json，失败时返回带error字段的对象
     *
     * @param input json
     * @return jsonobject
     */
    public static JSONObject parseJson(String input) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(input);
        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                // putOpt skips null values, so a null input yields an empty object with no error
                // key.
                jsonObject.putOpt("error", input);
            } catch (JSONException ex) {
            }
        }
        return jsonObject;
    }

    public static String toJsonString(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }
}
