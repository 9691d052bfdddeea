/*
 * Stand-in server (see WelfareServer): the user's orders after purchase.
 *
 * Table "orders": one row per order in the app's OrderBean shape plus "userId" and "paid" (an order whose
 * pay has not come through is kept with paid false and is neither listed nor counted).
 * orderStatus: 0 to ship, 1 shipped, 2 done, -1 refund pending, -2 refunded.
 * Server-only fields: remindCount/remindTime (RemindShipment), receiveTime (ConfirmReceipt), returnRemark and
 * refundIntegral (CancelOrder: the points given back so far). A "fileUrl" is stored as the bare name of a
 * file the server keeps and answered as its URL.
 *
 * Tables beside it: "refundReasons" (strings), "orderCards" (the card numbers of a virtual card line:
 * orderDetailId plus CardInfoBean's card_number, card_pwd, card_deadline), "invoices" (InvoiceBean's shape,
 * one per order; status 0 until the finance side issues it).
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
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

        // the remark image of a seeded order
        s.putFile("order-remark.png", WelfareServer.png(new Color(0x4A90E2)));

        s.route("Order/GetOrderListNew", call -> {
            int status = call.intField("status", 99);
            JsonArray list = new JsonArray();
            for (JsonObject order : paidOrders(s, call.user())) {
                int st = order.get("orderStatus").getAsInt();
                // -1 lists pending and done refunds alike, as the Me tab's refund badge counts them
                if (status == 99 || st == status || status == -1 && st < 0) {
                    list.add(answer(s, order));
                }
            }
            return call.page(list, 15);
        });

        s.route("Order/GetOrderDetail", call -> {
            JsonObject data = new JsonObject();
            data.add("order", answer(s, order(s, call, "orderId")));
            return data;
        });

        s.route("Order/RemindShipment", call -> {
            JsonObject order = order(s, call, "OrderId");
            if (order.get("orderStatus").getAsInt() != 0) {
                throw new WelfareServer.ApiError("只有待发货的订单可以提醒发货");
            }
            order.addProperty("remindCount", order.has("remindCount") ? order.get("remindCount").getAsInt() + 1 : 1);
            order.addProperty("remindTime", WelfareServer.now());
            s.log("remind shipment of " + order.get("id").getAsString());
            return null;
        });

        s.route("Order/ConfirmReceipt", call -> {
            JsonObject order = order(s, call, "OrderId");
            if (order.get("orderStatus").getAsInt() != 1) {
                throw new WelfareServer.ApiError("只有已发货的订单可以确认收货");
            }
            order.addProperty("orderStatus", 2);
            order.addProperty("receiveTime", WelfareServer.now());
            return null;
        });

        s.route("Order/GetRefundReasonList", call -> s.table("refundReasons"));

        s.route("Order/CancelOrder", call -> {
            JsonObject user = call.user();
            JsonObject order = order(s, call, "orderId");
            int status = order.get("orderStatus").getAsInt();
            if (status != 0 && status != 1) {
                throw new WelfareServer.ApiError("该订单不能退货");
            }
            JsonElement lines = call.body.isJsonObject() ? call.body.getAsJsonObject().get("details") : null;
            if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) {
                throw new WelfareServer.ApiError("请选择要退货商品");
            }
            int points = 0;
            for (JsonElement e : lines.getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject detail = detail(order, line.get("orderDetailId").getAsString());
                int num = line.has("num") ? line.get("num").getAsInt() : 0;
                int returned = returnNum(detail);
                if (num <= 0 || returned + num > detail.get("num").getAsInt()) {
                    throw new WelfareServer.ApiError("退货数量不正确");
                }
                detail.addProperty("returnNum", returned + num);
                points += detail.get("integral").getAsInt() * num;
            }
            order.addProperty("returnRemark", call.field("returnRemark"));
            if (status == 1) {
                // shipped: the goods come back first, the after-sales side refunds them
                order.addProperty("orderStatus", -1);
                return null;
            }
            // not shipped: cancelled at once, its points come back (all that is left once every line is back)
            int paid = order.get("integralAmount").getAsInt();
            int back = order.has("refundIntegral") ? order.get("refundIntegral").getAsInt() : 0;
            boolean all = true;
            for (JsonObject d : WelfareServer.rows(order.getAsJsonArray("details"))) {
                all &= returnNum(d) >= d.get("num").getAsInt();
            }
            int refund = all ? paid - back : Math.min(points, paid - back);
            order.addProperty("refundIntegral", back + refund);
            order.addProperty("orderStatus", -2);
            if (refund > 0) {
                s.addPoints(user, refund, "取消订单" + order.get("id").getAsString() + "退还积分");
            }
            return null;
        });

        s.route("Order/GetCardInfo", call -> {
            String detailId = call.required("orderDetailId", "缺少订单明细");
            boolean own = false;
            for (JsonObject order : paidOrders(s, call.user())) {
                for (JsonObject d : WelfareServer.rows(order.getAsJsonArray("details"))) {
                    own |= d.get("id").getAsString().equals(detailId) && d.has("card") && d.get("card").getAsBoolean();
                }
            }
            if (!own) {
                throw new WelfareServer.ApiError("卡券不存在");
            }
            return s.filter("orderCards", "orderDetailId", detailId);
        });

        s.route("GoodsOrderInvoice/Apply", call -> {
            JsonObject user = call.user();
            JsonObject order = order(s, call, "orderId");
            String title = call.required("title", "请输入发票抬头");
            if (s.find("invoices", "orderId", order.get("id").getAsString()) != null) {
                throw new WelfareServer.ApiError("该订单已申请过发票");
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("id", s.newId("inv"));
            invoice.add("orderId", order.get("id"));
            invoice.add("userId", user.get("userId"));
            invoice.addProperty("title", title);
            for (String f : new String[]{"tax", "address", "tel", "bank", "bankNo"}) {
                invoice.addProperty(f, call.field(f));
            }
            invoice.addProperty("status", 0);
            invoice.add("remark", JsonNull.INSTANCE);
            invoice.add("fileUrl", JsonNull.INSTANCE);
            invoice.addProperty("createTime", WelfareServer.now());
            s.table("invoices").add(invoice);
            return null;
        });

        s.route("GoodsOrderInvoice/GetOrderInvoiceInfo", call -> {
            JsonObject invoice = s.find("invoices", "orderId", order(s, call, "orderId").get("id").getAsString());
            if (invoice == null) {
                return null;
            }
            JsonObject out = invoice.deepCopy();
            if (!invoice.get("fileUrl").isJsonNull()) {
                out.addProperty("fileUrl", s.fileUrl(invoice.get("fileUrl").getAsString()));
            }
            return out;
        });
    }

    /** The signed-in user's paid order named by the field, or a refusal. */
    private static JsonObject order(WelfareServer s, WelfareServer.Call call, String field) throws WelfareServer.ApiError {
        String id = call.required(field, "缺少订单号");
        for (JsonObject order : paidOrders(s, call.user())) {
            if (order.get("id").getAsString().equals(id)) {
                return order;
            }
        }
        throw new WelfareServer.ApiError("订单不存在");
    }

    private static JsonObject detail(JsonObject order, String detailId) throws WelfareServer.ApiError {
        for (JsonObject d : WelfareServer.rows(order.getAsJsonArray("details"))) {
            if (d.get("id").getAsString().equals(detailId)) {
                return d;
            }
        }
        throw new WelfareServer.ApiError("订单明细不存在");
    }

    private static int returnNum(JsonObject detail) {
        return detail.has("returnNum") ? detail.get("returnNum").getAsInt() : 0;
    }

    /** The order as the app reads it: a kept file's name becomes its URL. */
    private static JsonObject answer(WelfareServer s, JsonObject order) {
        JsonObject out = order.deepCopy();
        if (order.has("fileUrl") && !order.get("fileUrl").isJsonNull()) {
            out.addProperty("fileUrl", s.fileUrl(order.get("fileUrl").getAsString()));
        }
        return out;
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
