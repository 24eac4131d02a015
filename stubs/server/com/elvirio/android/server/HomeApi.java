/*
 * Stand-in server (see FakeServer): the calls HomeActivity and the order tab's header make at
 * start — order counts, driver profile flags, device info, watermark, newest message banner and
 * unread badge, and the app-update check.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class HomeApi extends Api {

    @Override
    void register(FakeServer s) {
        s.on("GET /m/order/executingOrdersZd", this::executingOrders);
        s.on("GET /m/tmore/driverCanBd", this::driverCanBd);
        s.on("POST /m/information/collection", this::collection);
        s.on("POST /m/perdata/waterMark", this::waterMark);
        s.on("GET /m/msgNotice/category/new", this::newestNotice);
        s.on("GET /m/msgNotice/category/{imei}", this::unreadNotices);
        // DownAppBrowser posts to the literal https://203.0.113.10:20067/xks/update/android/.
        s.on("POST /xks/update/android", this::appUpdate);
    }

    /** Whether the order (task status 0) is offered to the driver: in its offeredTo list, or its own. */
    static boolean offered(JsonObject order, String imei) {
        return num(order, "orderTaskStatus", -1) == 0
                && (contains(order, "offeredTo", imei) || imei.equals(str(order, "driverImei")));
    }

    /** Per-tab counts and the driver's control state. */
    private JsonObject executingOrders(Req r) {
        String imei = imei(r);
        JsonObject d = r.server.driver(imei);
        if (d == null) {
            return fail("司机不存在");
        }
        int system = 0, pushed = 0, question = 0, notArrived = 0, notCompleted = 0;
        for (JsonElement e : r.server.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            int status = num(o, "orderTaskStatus", -1);
            if (offered(o, imei)) {
                // The three make up the "wait receive" list and its tab badge.
                if ("1".equals(str(o, "isQuestion"))) {
                    question++;
                } else if (!str(o, "pushId").isEmpty()) {
                    pushed++;
                } else {
                    system++;
                }
            } else if (imei.equals(str(o, "driverImei"))) {
                if (status == 1 || status == 2) {
                    notArrived++;
                } else if (status == 3) {
                    notCompleted++;
                }
            }
        }
        JsonObject out = ok();
        out.addProperty("unreceiveSystemOrderNum", system);
        out.addProperty("unreceivePushedOrderNum", pushed);
        out.addProperty("questionOrderNum", question);
        out.addProperty("receivedNotarriveOrderNum", notArrived);
        out.addProperty("receivedNotcompleteOrderNum", notCompleted);
        out.addProperty("estimateOrders", num(d, "maxOrders", 0) - notArrived - notCompleted);
        out.addProperty("controlStatus", num(d, "controlStatus", 0));
        out.addProperty("allocationModel", num(d, "allocationModel", 0));
        out.addProperty("ordersControlFlag", flag(d, "ordersControlFlag", false));
        out.addProperty("isLeaveCustomer", num(d, "isLeaveCustomer", 0));
        out.addProperty("companyType", num(d, "companyType", 0));
        out.addProperty("isEnableTurnOrderStatus", num(d, "isEnableTurnOrderStatus", 0));
        return out;
    }

    /** The driver's profile and permission flags, its store and the stores it may report for. */
    private JsonObject driverCanBd(Req r) {
        String imei = imei(r);
        JsonObject d = r.server.driver(imei);
        if (d == null) {
            return fail("司机不存在");
        }
        JsonObject out = ok();
        out.addProperty("canBd", flag(d, "canBd", false));
        out.addProperty("IsZuZH", flag(d, "IsZuZH", false));
        out.addProperty("isSwitchingCustomer", flag(d, "isSwitchingCustomer", false));
        out.addProperty("ordersControlFlag", flag(d, "ordersControlFlag", false));
        for (String key : new String[]{"isSignStore", "isShareFriends", "isReadOperateData",
                "reportDescribe", "isCashOut", "companyName", "quarterName", "isCheckRider", "isCheckTable"}) {
            out.addProperty(key, str(d, key));
        }
        out.addProperty("controlStatus", num(d, "controlStatus", 0));
        out.addProperty("driverName", str(d, "name"));
        out.addProperty("driverLoginName", str(d, "cellPhone"));
        out.addProperty("defaultCustomerId", str(d, "customerId"));
        out.addProperty("unReadNoticeNum", unread(r.server, imei));

        JsonObject customer = new JsonObject();
        JsonObject store = find(r.server, "stores", "id", str(d, "customerId"));
        customer.addProperty("customerId", str(store, "id"));
        customer.addProperty("customerName", str(store, "name"));
        customer.addProperty("contactPhone", str(store, "contactPhone"));
        customer.addProperty("coordinate", str(store, "coordinate"));
        out.add("customerObj", customer);

        JsonArray list = new JsonArray();
        JsonElement ids = d.get("customerIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject st = find(r.server, "stores", "id", id.getAsString());
                if (st != null) {
                    JsonArray pair = new JsonArray();
                    pair.add(str(st, "id"));
                    pair.add(str(st, "name"));
                    list.add(pair);
                }
            }
        }
        out.add("customerList", list);
        return out;
    }

    /** Keeps the reported device model, OS and app version on the driver. */
    private JsonObject collection(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        JsonObject device = new JsonObject();
        device.addProperty("mobileType", r.param("mobileType"));
        device.addProperty("mobileSystemLevel", r.param("mobileSystemLevel"));
        device.addProperty("appLevel", r.param("appLevel"));
        d.add("device", device);
        return ok();
    }

    /** The driver's name and number for the screen watermark. */
    private JsonObject waterMark(Req r) {
        JsonObject d = driver(r);
        JsonObject data = new JsonObject();
        if (d == null) {
            JsonObject out = fail("司机不存在");
            out.add("data", data);
            return out;
        }
        data.addProperty("name", str(d, "name"));
        data.addProperty("driverNo", str(d, "driverNo"));
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The driver's newest unread message with the total unread count; data null when none. */
    private JsonObject newestNotice(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonObject newest = null;
        JsonObject newestUser = null;
        for (JsonElement e : r.server.array("msgNotices")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject u = unreadUser(n, imei);
            if (u != null && (newest == null
                    || str(n, "operateTime").compareTo(str(newest, "operateTime")) > 0)) {
                newest = n;
                newestUser = u;
            }
        }
        JsonObject out = ok();
        if (newest == null) {
            out.add("data", JsonNull.INSTANCE);
            return out;
        }
        JsonObject category = find(r.server, "msgCategories", "categoryId", str(newest, "categoryId"));
        JsonObject data = new JsonObject();
        data.addProperty("categoryName", str(category, "categoryName"));
        data.addProperty("noticeTitle", str(newest, "noticeTitle"));
        data.addProperty("nums", unread(r.server, imei));
        data.addProperty("tid", str(newest, "tid"));
        data.addProperty("noticeUserId", str(newestUser, "noticeUserId"));
        out.add("data", data);
        return out;
    }

    /** The number of the driver's unread messages (badge). */
    private JsonObject unreadNotices(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonObject out = ok();
        out.addProperty("nums", unread(r.server, imei));
        return out;
    }

    /** The published version; no envelope. */
    private JsonObject appUpdate(Req r) {
        JsonElement u = r.state().get("appUpdate");
        return u != null && u.isJsonObject() ? u.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** The message's recipient entry for the driver if still unread, else null. */
    static JsonObject unreadUser(JsonObject notice, String imei) {
        JsonElement users = notice.get("users");
        if (users == null || !users.isJsonArray()) {
            return null;
        }
        for (JsonElement e : users.getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (imei.equals(str(u, "imei")) && !"1".equals(str(u, "readState"))) {
                return u;
            }
        }
        return null;
    }

    static int unread(FakeServer s, String imei) {
        int n = 0;
        for (JsonElement e : s.array("msgNotices")) {
            if (unreadUser(e.getAsJsonObject(), imei) != null) {
                n++;
            }
        }
        return n;
    }
}
