/*
 * Stand-in server (see WelfareServer): the signed-in user's delivery addresses.
 *
 * Table "addresses": the app's AddressBean shape plus "userId". Saving one as default makes the
 * user's other addresses not default.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonObject;

class AddressEndpoints {

    static void register(WelfareServer s) {
        s.route("ReceivingAddress/GetReceivingDetailList", call -> s.filter("addresses", "userId", userId(call)));

        s.route("ReceivingAddress/Save", call -> {
            String userId = userId(call);
            JsonObject row;
            if (call.field("ReceivingAddressId") == null) {
                row = new JsonObject();
                row.addProperty("id", s.newId("addr"));
                row.addProperty("userId", userId);
                s.table("addresses").add(row);
            } else {
                row = own(s, call.field("ReceivingAddressId"), userId);
            }
            row.addProperty("linkMan", call.required("LinkMan", "请输入联系人"));
            row.addProperty("linkTel", call.required("LinkTel", "请输入联系电话"));
            row.addProperty("provider", call.required("Provider", "请选择省市区"));
            row.addProperty("city", call.field("City"));
            row.addProperty("area", call.field("Area"));
            row.addProperty("address", call.required("Address", "请输入详细地址"));
            row.addProperty("postCode", call.field("PostCode"));
            boolean isDefault = "true".equalsIgnoreCase(call.field("IsDefault"));
            if (isDefault) {
                for (JsonObject other : WelfareServer.rows(s.filter("addresses", "userId", userId))) {
                    other.addProperty("isDefault", false);
                }
            }
            row.addProperty("isDefault", isDefault);
            return null;
        });

        s.route("ReceivingAddress/Remove", call -> {
            s.table("addresses").remove(own(s, call.required("ReceivingAddressId", "地址不存在"), userId(call)));
            return null;
        });
    }

    private static String userId(WelfareServer.Call call) throws WelfareServer.ApiError {
        return call.user().get("userId").getAsString();
    }

    /** The user's address of that id. */
    private static JsonObject own(WelfareServer s, String id, String userId) throws WelfareServer.ApiError {
        JsonObject row = s.find("addresses", "id", id);
        if (row == null || !row.get("userId").getAsString().equals(userId)) {
            throw new WelfareServer.ApiError("地址不存在");
        }
        return row;
    }
}
