/*
 * Stand-in server (see WelfareServer): sign-in, the user's session and the system settings.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

class UserEndpoints {

    static void register(WelfareServer s) {
        s.route("User/SendSmsForLogin", call -> {
            String mobile = call.required("mobile", "请输入手机号");
            String code = s.newCode();
            s.smsCodes.put(mobile, code);
            s.log("SMS to " + mobile + ": " + code);
            return null;
        });

        s.route("User/Login", call -> {
            JsonObject user;
            if (call.field("workNo") != null) {
                user = s.find("users", "workNo", call.field("workNo"));
                if (user == null || !user.get("password").getAsString().equalsIgnoreCase(call.field("password"))) {
                    throw new WelfareServer.ApiError("工号或密码错误");
                }
            } else {
                String mobile = call.required("Mobile", "请输入手机号");
                String code = s.smsCodes.get(mobile);
                if (code == null || !code.equals(call.field("VerificationCode"))) {
                    throw new WelfareServer.ApiError("验证码错误");
                }
                JsonObject owner = s.find("users", "mobile", mobile);
                if (call.field("userId") != null) {
                    // binds the mobile to the job-number user who has none yet
                    user = s.find("users", "userId", call.field("userId"));
                    if (user == null) {
                        throw new WelfareServer.ApiError("用户不存在");
                    }
                    if (owner != null && owner != user) {
                        throw new WelfareServer.ApiError("该手机号已被其他账号绑定");
                    }
                    user.addProperty("mobile", mobile);
                    user.addProperty("needsUpdateMobile", false);
                } else if (owner == null) {
                    throw new WelfareServer.ApiError("该手机号未注册");
                } else {
                    user = owner;
                }
                s.smsCodes.remove(mobile);
            }
            JsonObject bean = userBean(s, user);
            bean.addProperty("ticket", s.newTicket(user.get("userId").getAsString()));
            return bean;
        });

        s.route("User/GetLoveTags", call -> {
            JsonObject data = new JsonObject();
            data.add("loveTags", call.user().get("loveTags"));
            return data;
        });

        s.route("User/SaveLoveTags", call -> {
            JsonArray tags = new JsonArray();
            String chosen = call.field("Tags");
            if (chosen != null) {
                for (String tag : chosen.split(",")) {
                    tags.add(tag);
                }
            }
            call.user().add("loveTags", tags);
            return null;
        });

        s.route("User/GetUserIntegral", call -> {
            JsonObject user = call.user();
            JsonObject data = new JsonObject();
            data.add("userIntegral", user.get("intergral"));
            data.addProperty("userVirtualAccountIntegral", 0);
            data.add("isCardUser", user.get("cardUser"));
            // the day the Me tab greets: the birthday ("yyyy-MM-dd") in this year
            String birthday = user.get("birthday").getAsString();
            data.addProperty("birthday", birthday.length() == 10 ? LocalDate.now().getYear() + birthday.substring(4) : birthday);
            data.add("userEnergyValue", user.get("energyValue"));
            data.add("headImageUrl", user.get("headImageUrl"));
            JsonObject company = s.find("companies", "id", user.get("companyId").getAsString());
            data.add("company", company == null ? null : company.get("address"));
            data.addProperty("customerUnReadNum", 0);
            return data;
        });

        s.route("User/JudgeIsHasPayPassword", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("isHasPayPassword", !call.user().get("payPassword").getAsString().isEmpty());
            return data;
        });

        s.route("System/GetSystemConfig", call -> s.db.get("systemConfig"));

        s.route("Push/GetUnReadNum", call -> {
            int unread = 0;
            for (JsonElement e : s.filter("pushLogs", "userId", call.user().get("userId").getAsString())) {
                if (!e.getAsJsonObject().get("isRead").getAsBoolean()) {
                    unread++;
                }
            }
            return unread;
        });
    }

    /** The user as the app's UserBean reads it, with the company's name and address. */
    static JsonObject userBean(WelfareServer s, JsonObject user) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"userId", "userName", "mobile", "companyId", "intergral", "cardUser",
                "needsUpdateMobile", "headImageUrl", "birthday"}) {
            if (user.has(key)) {
                bean.add(key, user.get(key));
            }
        }
        JsonObject company = s.find("companies", "id", user.get("companyId").getAsString());
        if (company != null) {
            bean.add("companyName", company.get("name"));
            bean.add("companyAddress", company.get("address"));
        }
        return bean;
    }
}
