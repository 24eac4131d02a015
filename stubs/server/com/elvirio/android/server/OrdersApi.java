/*
 * Stand-in server (see FakeServer): the order tab's first page — orders offered to the driver and
 * accepting one, the urge times, an order's goods, its trace, the other orders' points for the
 * route map, and the call log.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrdersApi extends Api {

    @Override
    void register(FakeServer s) {
        s.on("GET /m/order/unreceiveOrderAll", this::unreceived);
        s.on("POST /m/neworder/receive", this::receive);
        s.on("GET /m/order/urgeq", this::urgeTimes);
        s.on("GET /dds/dispatchcenter/orderDetails", this::orderItems);
        s.on("GET /m/order/trace!singleLocus", this::trace);
        s.on("GET /m/order/coord", this::otherOrderPoints);
        s.on("POST /m/callhistory/add", this::addCall);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The orders offered to the driver and not yet accepted (task status 0). */
    private JsonObject unreceived(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : r.server.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (HomeApi.offered(o, imei)) {
                JsonObject row = o.deepCopy();
                row.remove("offeredTo");
                row.addProperty("remarks", str(o, "memoInfo"));
                list.add(row);
            }
        }
        JsonObject out = ok();
        out.add("dataList", list);
        return out;
    }

    /** Accepts an order offered to the driver: task status 0 becomes 1 and the order is the driver's. */
    private JsonObject receive(Req r) {
        String imei = imei(r);
        JsonObject d = r.server.driver(imei);
        if (d == null) {
            return fail("司机不存在");
        }
        JsonObject o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        if (num(o, "orderTaskStatus", -1) != 0) {
            return fail(imei.equals(str(o, "driverImei")) ? "您已接过该订单" : "该订单已被其他司机接走");
        }
        if (!HomeApi.offered(o, imei)) {
            return fail("该订单未派给您");
        }
        String time = now();
        o.addProperty("orderTaskStatus", 1);
        o.addProperty("driverImei", imei);
        o.add("offeredTo", new JsonArray());
        o.addProperty("receiveTime", time);
        trace(r.server, o, "司机接单", d, d);
        JsonObject out = ok();
        out.addProperty("msg", "接单成功");
        return out;
    }

    /** Adds a step, done now by operator, to the order's trace; driver is the driver it leaves the order with. */
    static void trace(FakeServer s, JsonObject o, String type, JsonObject operator, JsonObject driver) {
        JsonObject trace = new JsonObject();
        trace.addProperty("orderId", str(o, "orderId"));
        trace.addProperty("operateType", type);
        trace.addProperty("operateTime", now());
        trace.addProperty("operateName", str(operator, "name"));
        trace.addProperty("driverName", str(driver, "name"));
        s.array("orderTraces").add(trace);
    }

    /** The order the request names, or null. */
    private static JsonObject order(Req r) {
        return find(r.server, "orders", "orderId", r.param("orderId"));
    }

    /** The times the customer urged the order. */
    private JsonObject urgeTimes(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        if (order(r) == null) {
            return fail("订单不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : r.server.array("orderUrges")) {
            JsonObject u = e.getAsJsonObject();
            if (r.param("orderId").equals(str(u, "orderId"))) {
                JsonObject t = new JsonObject();
                t.addProperty("time", str(u, "time"));
                data.add(t);
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The order's goods as rows [name, spec, count, price]. */
    private JsonObject orderItems(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        if (order(r) == null) {
            return fail("订单不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.server.array("orderItems")) {
            JsonObject it = e.getAsJsonObject();
            if (r.param("orderId").equals(str(it, "orderId"))) {
                JsonArray row = new JsonArray();
                row.add(it.get("itemName"));
                row.add(it.get("spec"));
                row.add(it.get("count"));
                row.add(it.get("price"));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("resultList", rows);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The order's operations kept by the server, oldest first. */
    private JsonObject trace(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        if (order(r) == null) {
            return fail("订单不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.server.array("orderTraces")) {
            JsonObject t = e.getAsJsonObject();
            if (r.param("orderId").equals(str(t, "orderId"))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> str(a, "operateTime").compareTo(str(b, "operateTime")));
        JsonArray list = new JsonArray();
        for (JsonObject t : found) {
            JsonObject row = t.deepCopy();
            row.remove("orderId");
            list.add(row);
        }
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    /** Delivery points of the driver's other accepted orders (task status 1-3), for the route map. */
    private JsonObject otherOrderPoints(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        String destination = r.param("destination");
        JsonArray points = new JsonArray();
        for (JsonElement e : r.server.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            int status = num(o, "orderTaskStatus", -1);
            String point = str(o, "way");
            if (imei.equals(str(o, "driverImei")) && status >= 1 && status <= 3
                    && !point.isEmpty() && !point.equals(destination)) {
                points.add(point);
            }
        }
        JsonObject out = ok();
        out.add("ordersCoordinate", points);
        return out;
    }

    /** Logs that the driver phoned about one of its orders. */
    private JsonObject addCall(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        String orderId = r.param("order_Id");
        if (find(r.server, "orders", "orderId", orderId) == null) {
            return fail("订单不存在");
        }
        JsonObject call = new JsonObject();
        call.addProperty("imei", imei);
        call.addProperty("orderId", orderId);
        call.addProperty("callTime", r.param("call_Time"));
        r.server.array("callHistory").add(call);
        return ok();
    }
}
