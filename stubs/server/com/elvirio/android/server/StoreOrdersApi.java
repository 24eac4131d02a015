/*
 * Stand-in server (see FakeServer): the driver's accepted orders from arrival at the store to
 * delivery — the per-tab lists, arrive, pick up, meal code, transfer, leave store, deliver and
 * problem reports. Distances are straight-line metres between "lat,lng" texts; an action that
 * needs the driver near a place answers with the distance when it is past MAX_METRES and the
 * driver has not confirmed.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class StoreOrdersApi extends Api {

    /** How far from the store (pick up, leave) or the customer (deliver) the driver may be. */
    static final int MAX_METRES = 500;

    @Override
    void register(FakeServer s) {
        s.on("GET /m/order/driverhasreceived", this::received);
        s.on("POST /m/order/arrived", this::arrived);
        s.on("POST /m/order/start", this::start);
        s.on("POST /m/mealCode/list", this::mealCode);
        s.on("GET /m/order/orientatedTurn", this::transferDrivers);
        s.on("POST /m/order/orientatedTurn", this::transferTo);
        s.on("POST /m/order/driverorder", this::release);
        s.on("GET /m/order/leaveCus", this::leaveMode);
        s.on("POST /m/order/leaveCus", this::leave);
        s.on("GET /m/order/tradeAreaLeaveCus", this::leavableStores);
        s.on("POST /m/order/tradeAreaLeaveCus", this::leaveStores);
        s.on("POST /m/order/complete", this::complete);
        s.on("POST /m/issueOrders/operation", this::report);
    }

    /** The driver's orders for a tab: 1 waiting to arrive or pick up (1, 2), 2 arrived (2), 3 picked up (3). */
    private JsonObject received(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        String tab = r.param("taskStatus");
        List<Integer> statuses = "1".equals(tab) ? Arrays.asList(1, 2)
                : "2".equals(tab) ? Arrays.asList(2) : "3".equals(tab) ? Arrays.asList(3) : new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject o : orders(r.server, imei)) {
            if (statuses.contains(num(o, "orderTaskStatus", -1))) {
                JsonObject row = o.deepCopy();
                row.addProperty("remarks", str(o, "memoInfo"));
                list.add(row);
            }
        }
        JsonObject out = ok();
        out.add("executingOrderInfos", list);
        return out;
    }

    /** Arrival at the store for one order or a comma list: each of the driver's status-1 orders goes to 2. */
    private JsonObject arrived(Req r) {
        String imei = imei(r);
        int n = 0;
        for (String id : r.param("orderId").split(",")) {
            JsonObject o = own(r, imei, id.trim());
            if (o != null && num(o, "orderTaskStatus", -1) == 1) {
                o.addProperty("orderTaskStatus", 2);
                o.addProperty("arriveTime", r.param("arriveTime"));
                OrdersApi.trace(r.server, o, "司机到店", driver(r), driver(r));
                n++;
            }
        }
        return n > 0 ? ok() : fail("没有待到店的订单");
    }

    /** Pick up (status 2 to 3); too far from the store asks for a forced resubmission (submitType 1). */
    private JsonObject start(Req r) {
        String imei = imei(r);
        JsonObject o = own(r, imei, r.param("orderId"));
        if (o == null || num(o, "orderTaskStatus", -1) != 2) {
            return fail("订单不是待取餐状态");
        }
        long far = metres(r.param("coordinate"), str(o, "reservedPlaceCoordinate"));
        if (!"1".equals(r.param("submitType")) && far > MAX_METRES) {
            JsonObject out = fail("超出取餐范围，是否确认取餐？");
            out.addProperty("result", "distanceFalse");
            out.addProperty("distance", far);
            return out;
        }
        o.addProperty("orderTaskStatus", 3);
        o.addProperty("serviceStartTime", r.param("serviceStartTime"));
        o.addProperty("leftStore", "0");
        r.server.driver(imei).addProperty("isLeaveCustomer", 0);
        OrdersApi.trace(r.server, o, "司机取餐", driver(r), driver(r));
        return ok();
    }

    /** The order's pickup code and number, as the store issued them. */
    private JsonObject mealCode(Req r) {
        JsonObject o = find(r.server, "orders", "orderId", r.param("orderId"));
        if (o == null || str(o, "takenCode").isEmpty()) {
            return fail("暂无取餐码");
        }
        JsonObject data = new JsonObject();
        data.addProperty("takenCode", str(o, "takenCode"));
        data.addProperty("takenNos", str(o, "takenNos"));
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Element 0 is the undirected transfer; then the other drivers of the driver's store. */
    private JsonObject transferDrivers(Req r) {
        JsonObject me = driver(r);
        if (me == null) {
            return fail("司机不存在");
        }
        JsonArray data = new JsonArray();
        data.add(entry("", "不定向转单"));
        for (JsonElement e : r.server.array("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (d != me && str(d, "customerId").equals(str(me, "customerId"))) {
                data.add(entry(str(d, "driverId"), str(d, "name")));
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Directed transfer: the order, not yet picked up, becomes the chosen driver's. */
    private JsonObject transferTo(Req r) {
        String imei = imei(r);
        JsonObject o = own(r, imei, r.param("orderId"));
        JsonObject to = find(r.server, "drivers", "driverId", r.param("driverIdTo"));
        if (o == null || num(o, "orderTaskStatus", -1) > 2) {
            return fail("订单不可转单");
        }
        if (to == null || imei.equals(str(to, "imei"))) {
            return fail("请选择其他骑手");
        }
        o.addProperty("driverImei", str(to, "imei"));
        o.addProperty("isTurnToSend", "1");
        OrdersApi.trace(r.server, o, "定向转单", driver(r), to);
        return ok();
    }

    /** Undirected transfer: the order goes back to be offered to the other drivers of its store. */
    private JsonObject release(Req r) {
        JsonObject me = driver(r);
        JsonObject o = own(r, imei(r), r.param("orderId"));
        if (me == null || o == null || num(o, "orderTaskStatus", -1) > 2) {
            return fail("订单不可转单");
        }
        if (num(me, "isEnableTurnOrderStatus", 0) == 1) {
            return fail("不允许不定向转单");
        }
        JsonArray offered = new JsonArray();
        for (JsonElement e : r.server.array("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (d != me && contains(d, "customerIds", str(o, "customerId"))) {
                offered.add(str(d, "imei"));
            }
        }
        o.addProperty("driverImei", "");
        o.addProperty("orderTaskStatus", 0);
        o.add("offeredTo", offered);
        o.addProperty("isTurnToSend", "1");
        OrdersApi.trace(r.server, o, "不定向转单", me, null);
        return ok();
    }

    /** Whether the driver has left; type 1 when the picked-up orders wait at several stores. */
    private JsonObject leaveMode(Req r) {
        JsonObject me = driver(r);
        if (me == null) {
            return fail("司机不存在");
        }
        JsonObject out = ok();
        out.addProperty("status", str(me, "isLeaveCustomer"));
        out.addProperty("type", unleftStores(r.server, imei(r)).size() > 1 ? "1" : "0");
        return out;
    }

    /**
     * Leaves the store of the picked-up orders. Orders still to pick up need numType
     * num_unchecked; a driver far from the store needs disType distance_unchecked.
     */
    private JsonObject leave(Req r) {
        String imei = imei(r);
        Set<String> stores = unleftStores(r.server, imei);
        if (r.server.driver(imei) == null || stores.isEmpty()) {
            return leaveFail("2", "没有取餐订单，不可离店", null);
        }
        if (!"num_unchecked".equals(r.param("numType"))) {
            for (JsonObject o : orders(r.server, imei)) {
                int st = num(o, "orderTaskStatus", -1);
                if (st == 1 || st == 2) {
                    return leaveFail("num_exception", "您有订单还未取餐", null);
                }
            }
        }
        if (!"distance_unchecked".equals(r.param("disType"))) {
            JsonObject store = find(r.server, "stores", "id", stores.iterator().next());
            long far = metres(r.param("coordinate"), str(store, "coordinate"));
            if (far > MAX_METRES) {
                return leaveFail("distance_exception", "未到门店地址", far);
            }
        }
        markLeft(r.server, imei, stores);
        JsonObject out = ok();
        out.addProperty("status", "1");
        out.addProperty("msg", "离店成功");
        return out;
    }

    private static JsonObject leaveFail(String status, String msg, Long distance) {
        JsonObject out = fail(msg);
        out.addProperty("status", status);
        if (distance != null) {
            out.addProperty("distance", distance);
        }
        return out;
    }

    /** The stores whose picked-up orders the driver has not left yet. */
    private JsonObject leavableStores(Req r) {
        JsonArray list = new JsonArray();
        for (String id : unleftStores(r.server, imei(r))) {
            JsonObject store = find(r.server, "stores", "id", id);
            JsonObject item = new JsonObject();
            item.addProperty("customerId", id);
            item.addProperty("customerName", str(store, "name"));
            list.add(item);
        }
        JsonObject out = ok();
        out.add("dataList", list);
        return out;
    }

    /** Leaves the chosen stores (ids), or all of them when departing to deliver (leaveType 1). */
    private JsonObject leaveStores(Req r) {
        String imei = imei(r);
        Set<String> stores = unleftStores(r.server, imei);
        if (!"1".equals(r.param("leaveType"))) {
            stores.retainAll(Arrays.asList(r.param("ids").split(",")));
        }
        if (stores.isEmpty()) {
            return leaveFail("2", "没有可离店的门店", null);
        }
        markLeft(r.server, imei, stores);
        JsonObject out = ok();
        out.addProperty("status", "1");
        out.addProperty("msg", "离店成功");
        return out;
    }

    /**
     * Delivery (status 3 to 4). Far from the customer without submitType 1 answers distanceFalse;
     * an order whose store was not left answers checkTure with the coordinate the server takes,
     * until it is resent with checkType 1.
     */
    private JsonObject complete(Req r) {
        JsonObject o = own(r, imei(r), r.param("orderId"));
        if (o == null || num(o, "orderTaskStatus", -1) != 3) {
            return fail("订单不是配送中状态");
        }
        boolean checked = "1".equals(r.param("checkType"));
        long far = metres(r.param("coordinate"), str(o, "targetAddressCoordinate"));
        if (!checked && !"1".equals(r.param("submitType")) && far > MAX_METRES) {
            JsonObject out = fail("距离顾客较远");
            out.addProperty("result", "distanceFalse");
            out.addProperty("distance", far);
            return out;
        }
        if (!checked && !"1".equals(str(o, "leftStore"))) {
            JsonObject out = fail("订单未离店，是否确认送达？");
            out.addProperty("result", "checkTure");
            out.addProperty("coordinateServer", r.param("coordinate"));
            return out;
        }
        o.addProperty("orderTaskStatus", 4);
        o.addProperty("serviceEndTime", r.param("serviceEndTime"));
        o.addProperty("completeCoordinate", r.param("coordinate"));
        OrdersApi.trace(r.server, o, "司机送达", driver(r), driver(r));
        return ok();
    }

    /** A problem report: the order is flagged and awaits review; reason 12 needs the photo. */
    private JsonObject report(Req r) {
        JsonObject o = own(r, imei(r), r.param("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        String type = r.param("questionReasonType");
        if (type.isEmpty() || ("12".equals(type) && r.param("questionImg").isEmpty())) {
            return fail("请上传送餐图片");
        }
        o.addProperty("isQuestion", "1");
        o.addProperty("isPrefixQuestion", "0");
        o.addProperty("questionReasonType", type);
        o.addProperty("questionReasonAddition", r.param("questionReasonAddition"));
        o.addProperty("questionImg", r.param("questionImg"));
        OrdersApi.trace(r.server, o, "问题上报", driver(r), driver(r));
        return ok();
    }

    // ------------------------------------------------------------------ helpers

    /** The driver's orders (any status). */
    private static List<JsonObject> orders(FakeServer s, String imei) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!imei.isEmpty() && imei.equals(str(o, "driverImei"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The order with that id if it is the driver's, else null. */
    private static JsonObject own(Req r, String imei, String orderId) {
        JsonObject o = find(r.server, "orders", "orderId", orderId);
        return o != null && !imei.isEmpty() && imei.equals(str(o, "driverImei")) ? o : null;
    }

    private static Set<String> unleftStores(FakeServer s, String imei) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject o : orders(s, imei)) {
            if (num(o, "orderTaskStatus", -1) == 3 && !"1".equals(str(o, "leftStore"))) {
                ids.add(str(o, "customerId"));
            }
        }
        return ids;
    }

    private static void markLeft(FakeServer s, String imei, Set<String> stores) {
        for (JsonObject o : orders(s, imei)) {
            if (num(o, "orderTaskStatus", -1) == 3 && stores.contains(str(o, "customerId"))
                    && !"1".equals(str(o, "leftStore"))) {
                o.addProperty("leftStore", "1");
                OrdersApi.trace(s, o, "司机离店", s.driver(imei), s.driver(imei));
            }
        }
        if (unleftStores(s, imei).isEmpty()) {
            s.driver(imei).addProperty("isLeaveCustomer", 1);
        }
    }

    private static JsonObject entry(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** Straight-line metres between two "lat,lng" texts; unreadable ones count as very far. */
    static long metres(String a, String b) {
        try {
            String[] p = a.split(","), q = b.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(p[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(q[0].trim()));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(q[1].trim()) - Double.parseDouble(p[1].trim()));
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return Long.MAX_VALUE / 2;
        }
    }
}
