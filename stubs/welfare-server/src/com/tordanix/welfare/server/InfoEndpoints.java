/*
 * Stand-in server (see WelfareServer): push messages, articles, the company profile, feedback, and
 * a PDF document it keeps at /files/welfare-guide.pdf (made at start, one page of text per line below).
 *
 * Tables: pushLogs (NoticeBean's shape plus userId); articles (ArticleBean's shape); companies;
 * feedback {id, userId, content, mobile, createTime}.
 */
package com.tordanix.welfare.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class InfoEndpoints {
    static final String[] GUIDE_PAGES = {"Welfare guide", "Points, coupons and prizes"};

    static void register(WelfareServer s) {
        s.putFile("welfare-guide.pdf", pdf(GUIDE_PAGES));

        s.route("Push/GetPushLog", call -> call.page(
                s.filter("pushLogs", "userId", call.user().get("userId").getAsString()), 20));

        s.route("Push/ChangeRead", call -> {
            message(s, call, call.required("Id", "消息不存在")).addProperty("isRead", true);
            return null;
        });

        s.route("Push/RemovePushMessage", call -> {
            s.table("pushLogs").remove(message(s, call, call.required("id", "消息不存在")));
            return null;
        });

        s.route("Article/GetArticleList", call -> call.page(s.table("articles"), 20));

        s.route("Company/GetCompanyInfo", call -> {
            JsonObject company = s.find("companies", "id", call.required("companyId", "企业不存在"));
            if (company == null) {
                throw new WelfareServer.ApiError("企业不存在");
            }
            return company;
        });

        s.route("FeedBack/Apply", call -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId("fb"));
            row.add("userId", call.user().get("userId"));
            row.addProperty("content", call.required("content", "请输入问题"));
            row.addProperty("mobile", call.required("mobile", "请输入联系电话"));
            row.addProperty("createTime", WelfareServer.now());
            s.table("feedback").add(row);
            s.log("feedback " + row);
            return null;
        });
    }

    /** The user's own push message with the id. */
    private static JsonObject message(WelfareServer s, WelfareServer.Call call, String id) throws WelfareServer.ApiError {
        JsonObject row = s.find("pushLogs", "id", id);
        if (row == null || !row.get("userId").equals(call.user().get("userId"))) {
            throw new WelfareServer.ApiError("消息不存在");
        }
        return row;
    }

    /** A PDF with one page of Helvetica text for each line. */
    static byte[] pdf(String[] pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null); // the page tree, once the kids are known
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (String text : pages) {
            String content = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + objects.size()
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.length + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
