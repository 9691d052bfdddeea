/*
 * Stand-in server (see WelfareServer): the user's orders after purchase.
 *
 * Table "orders": one row per order in the app's OrderBean shape plus "userId" and "paid" (an order whose
 * pay has not come through is kept with paid false and is neither listed nor counted).
 * orderStatus: 0 to ship, 1 shipped, 2 done, -1 refund pending, -2 refunded.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OrderEndpoints {

    static void register(WelfareServer s) {
        s.route("Order/GetOrderInfo", call -> {
            int toShip = 0, shipped = 0, refund = 0;
            for (JsonObject order : paidOrders(s, call.user())) {
                int status = order.get("orderStatus").getAsInt();
                if (status == 0) {
                    toShip++;
                } else if (status == 1) {
                    shipped++;
                } else if (status < 0) {
                    refund++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("delivered", toShip);
            data.addProperty("shipped", shipped);
            data.addProperty("refunded", refund);
            return data;
        });
    }

    /** The user's paid orders, newest first. */
    static List<JsonObject> paidOrders(WelfareServer s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : WelfareServer.rows(s.filter("orders", "userId", user.get("userId").getAsString()))) {
            if (!order.has("paid") || order.get("paid").getAsBoolean()) {
                out.add(0, order);
            }
        }
        return out;
    }
}
