/*
 * Stand-in server (see FakeServer): messages by category (msgCategories/msgNotices, each notice
 * with one recipient entry per driver in "users") and the announcements list (announcements,
 * read state kept per driver in "readBy"). The newest-message banner and the unread badge are
 * HomeApi's.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NoticesApi extends Api {

    /** Announcements per page of /m/notice/info (the client sends no page size). */
    static final int ANNOUNCEMENT_PAGE = 5;

    @Override
    void register(FakeServer s) {
        s.on("GET /m/msgNotice/category", this::categories);
        s.on("GET /m/msgNotice/notice", this::messages);
        s.on("GET /m/msgNotice/notice/{tid}", this::message);
        s.on("GET /m/msgNotice/notice/{noticeUserId}/edit", this::toggleRead);
        s.on("DELETE /m/msgNotice/notice/{noticeUserId}", this::delete);
        s.on("GET /m/notice/info", this::announcements);
        s.on("GET /m/notice/info/{noticeId}", this::announcementRead);
    }

    /** Every category with the driver's unread count and newest message title and time. */
    private JsonObject categories(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : r.server.array("msgCategories")) {
            JsonObject c = e.getAsJsonObject();
            List<JsonObject> mine = driverMessages(r.server, imei, str(c, "categoryId"));
            JsonObject row = new JsonObject();
            row.addProperty("categoryId", str(c, "categoryId"));
            row.addProperty("categoryName", str(c, "categoryName"));
            row.addProperty("noticeTitle", mine.isEmpty() ? "" : str(mine.get(0), "noticeTitle"));
            row.addProperty("operateTime", mine.isEmpty() ? "" : str(mine.get(0), "operateTime"));
            int nums = 0;
            for (JsonObject n : mine) {
                if (HomeApi.unreadUser(n, imei) != null) {
                    nums++;
                }
            }
            row.addProperty("nums", nums);
            data.add(row);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** One page of the driver's messages in a category, newest first; count is the total. */
    private JsonObject messages(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        List<JsonObject> mine = driverMessages(r.server, imei, r.param("categoryId"));
        int pageNo = Math.max(1, intParam(r, "pageNo", 1));
        int pageSize = Math.max(1, intParam(r, "pageSize", 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
            JsonObject n = mine.get(i);
            JsonObject u = user(n, imei, null);
            JsonObject row = new JsonObject();
            row.addProperty("tid", str(n, "tid"));
            row.addProperty("noticeUserId", str(u, "noticeUserId"));
            row.addProperty("noticeCategoryId", str(n, "categoryId"));
            row.addProperty("noticeTitle", str(n, "noticeTitle"));
            row.addProperty("noticeContent", str(n, "noticeContent"));
            row.addProperty("operateTime", str(n, "operateTime"));
            row.addProperty("readState", "1".equals(str(u, "readState")) ? 1 : 0);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", mine.size());
        data.add("data", rows);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** A message's detail; reading it marks the driver's copy read. */
    private JsonObject message(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonObject n = find(r.server, "msgNotices", "tid", r.var("tid"));
        String noticeUserId = r.param("noticeUserId");
        JsonObject u = n == null ? null : user(n, imei, noticeUserId.isEmpty() ? null : noticeUserId);
        if (u == null) {
            return fail("消息不存在");
        }
        u.addProperty("readState", "1");
        JsonObject category = find(r.server, "msgCategories", "categoryId", str(n, "categoryId"));
        JsonObject data = new JsonObject();
        data.addProperty("noticeTitle", str(n, "noticeTitle"));
        data.addProperty("noticeContent", str(n, "noticeContent"));
        data.addProperty("noticeCategoryName", str(category, "categoryName"));
        data.addProperty("operateTime", str(n, "operateTime"));
        data.addProperty("createName", str(n, "createName"));
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Flips the driver's copy between read and unread (the row offers 标为已读 / 标为未读). */
    private JsonObject toggleRead(Req r) {
        JsonObject u = ownEntry(r);
        if (u == null) {
            return fail("消息不存在");
        }
        u.addProperty("readState", "1".equals(str(u, "readState")) ? "0" : "1");
        return success();
    }

    /** Removes the driver's copy of the message. */
    private JsonObject delete(Req r) {
        JsonObject u = ownEntry(r);
        if (u == null) {
            return fail("消息不存在");
        }
        for (JsonElement e : r.server.array("msgNotices")) {
            JsonElement users = e.getAsJsonObject().get("users");
            if (users != null && users.isJsonArray()) {
                users.getAsJsonArray().remove(u);
            }
        }
        return success();
    }

    /**
     * Announcements, newest first, ANNOUNCEMENT_PAGE a page (pageNo absent = 1); noticeType=newNotice
     * keeps only the unread ones. more tells whether a later page exists.
     */
    private JsonObject announcements(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        boolean onlyNew = "newNotice".equals(r.param("noticeType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.server.array("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (!onlyNew || !contains(a, "readBy", imei)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> str(a, "publicTime")).reversed());
        int pageNo = Math.max(1, intParam(r, "pageNo", 1));
        JsonArray infos = new JsonArray();
        int end = Math.min(list.size(), pageNo * ANNOUNCEMENT_PAGE);
        for (int i = (pageNo - 1) * ANNOUNCEMENT_PAGE; i < end; i++) {
            JsonObject a = list.get(i);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"noticeId", "noticeTitle", "noticeContent", "noticeTypeName",
                    "companyName", "publicTime"}) {
                info.addProperty(key, str(a, key));
            }
            info.addProperty("readStatus", contains(a, "readBy", imei) ? 1 : 0);
            infos.add(info);
        }
        JsonObject out = ok();
        out.addProperty("more", end < list.size());
        out.add("noticeInfos", infos);
        return out;
    }

    /** Marks an announcement read by the driver. */
    private JsonObject announcementRead(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonObject a = find(r.server, "announcements", "noticeId", r.var("noticeId"));
        if (a == null) {
            return fail("公告不存在");
        }
        if (!contains(a, "readBy", imei)) {
            JsonElement readBy = a.get("readBy");
            if (readBy == null || !readBy.isJsonArray()) {
                readBy = new JsonArray();
                a.add("readBy", readBy);
            }
            readBy.getAsJsonArray().add(imei);
        }
        return ok();
    }

    /** The client refreshes its list only on msg "success". */
    private static JsonObject success() {
        JsonObject out = ok();
        out.addProperty("msg", "success");
        return out;
    }

    /** The driver's messages (of the category, when given), newest first. */
    private static List<JsonObject> driverMessages(FakeServer s, String imei, String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("msgNotices")) {
            JsonObject n = e.getAsJsonObject();
            if ((categoryId.isEmpty() || categoryId.equals(str(n, "categoryId"))) && user(n, imei, null) != null) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing((JsonObject n) -> str(n, "operateTime")).reversed());
        return list;
    }

    /** The message's recipient entry of the driver (with that noticeUserId, when given), or null. */
    private static JsonObject user(JsonObject notice, String imei, String noticeUserId) {
        JsonElement users = notice.get("users");
        if (users == null || !users.isJsonArray()) {
            return null;
        }
        for (JsonElement e : users.getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (imei.equals(str(u, "imei")) && (noticeUserId == null || noticeUserId.equals(str(u, "noticeUserId")))) {
                return u;
            }
        }
        return null;
    }

    /** The recipient entry {noticeUserId} if it is the requesting driver's, else null. */
    private static JsonObject ownEntry(Req r) {
        String imei = imei(r);
        if (imei.isEmpty()) {
            return null;
        }
        for (JsonElement e : r.server.array("msgNotices")) {
            JsonObject u = user(e.getAsJsonObject(), imei, r.var("noticeUserId"));
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    private static int intParam(Req r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
