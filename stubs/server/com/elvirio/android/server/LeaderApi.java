/*
 * Stand-in server (see FakeServer): the team leader's operations screens — driver monitor (stores,
 * drivers on the map, status changes), store order monitor and dispatch (counts, order lists,
 * assigning, transferring, taking back, third-party overflow, real-time detail), operation
 * analysis, the group report (/m/leaderBD/*) and schedule approval (/m/scheduling/manager/*).
 *
 * A leader monitors the stores in its customerIds; a store's drivers are the drivers whose
 * customerIds hold it; a trade area (state.tradeAreas) is a set of stores. A driver stands where
 * its "coordinate" says, else at its own store.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class LeaderApi extends Api {

    private static final int PAGE_SIZE = 10;

    @Override
    void register(FakeServer s) {
        // driver monitor
        s.on("GET /m/dispatch/brandcust", r -> brandcust(r, false));
        s.on("GET /m/dispatch/brandcustForTradeArea", r -> brandcust(r, true));
        s.on("GET /m/dispatch/location", r -> location(r, false));
        s.on("GET /m/dispatch/locationForTradeArea", r -> location(r, true));
        s.on("GET /m/ordersControl/showOrders/new", this::setDriverStatus);
        // store order monitor and dispatch
        s.on("POST /m/ordersControl/showOrders", this::monitorStores);
        s.on("GET /m/ordersControl/showOrders!riderSort", this::riderSort);
        s.on("GET /m/dispatch/total", r -> total(r, false));
        s.on("GET /m/dispatch/totalForTradeArea", r -> total(r, true));
        s.on("GET /m/dispatch/unassign", r -> monitorOrders(r, false));
        s.on("GET /m/dispatch/unassignForTradeArea", r -> monitorOrders(r, true));
        s.on("GET /m/dispatch/driver", r -> dispatchDrivers(r, false));
        s.on("GET /m/dispatch/driverForTradeArea", r -> dispatchDrivers(r, true));
        s.on("GET /m/dispatch/designate", this::designate);
        s.on("GET /m/dispatch/designateReceive", this::designateReceive);
        s.on("GET /m/dispatch/doBackOrder", this::backOrder);
        s.on("GET /m/dispatch/doBackOrder!completeOrder", this::forceComplete);
        s.on("GET /m/overflow/operation", this::platforms);
        s.on("POST /m/overflow/operation", this::overflow);
        s.on("GET /m/realtimedetails/show", this::realtimeDetail);
        // group report
        s.on("GET /m/leaderBD/driver/new", this::salaryTypes);
        s.on("GET /m/leaderBD/submit", this::reportStores);
        s.on("GET /m/leaderBD/submit/new", this::reportRows);
        s.on("POST /m/leaderBD/submit", this::submitReport);
        s.on("GET /m/leaderBD/driver", this::supportCandidates);
        s.on("POST /m/leaderBD/driver", this::addSupport);
        s.on("GET /m/leaderBD/BD/new", this::storeSummary);
        // schedule approval
        s.on("GET /m/scheduling/manager/show", this::schedules);
        s.on("GET /m/scheduling/manager/submit", this::approveSchedule);
    }

    // ------------------------------------------------------------------ stores, drivers, places

    /** The stores the leader monitors, in data order. */
    private static List<JsonObject> leaderStores(FakeServer s, JsonObject leader) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (leader != null && contains(leader, "customerIds", str(st, "id"))) {
                out.add(st);
            }
        }
        return out;
    }

    /** The store ids a request names: customerId, or the stores of tradeAreaId. */
    private static Set<String> storeIds(Req r, boolean tradeArea) {
        Set<String> ids = new LinkedHashSet<>();
        if (tradeArea) {
            JsonObject area = find(r.server, "tradeAreas", "tradeAreaId", r.param("tradeAreaId"));
            if (area != null) {
                for (JsonElement id : area.getAsJsonArray("customerIds")) {
                    ids.add(id.getAsString());
                }
            }
        } else if (!r.param("customerId").isEmpty()) {
            ids.add(r.param("customerId"));
        }
        return ids;
    }

    private static JsonObject brandOf(FakeServer s, String storeId) {
        for (JsonElement e : s.array("brands")) {
            if (contains(e.getAsJsonObject(), "customerIds", storeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> tradeAreasOf(FakeServer s, List<JsonObject> stores) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("tradeAreas")) {
            JsonObject a = e.getAsJsonObject();
            for (JsonObject st : stores) {
                if (contains(a, "customerIds", str(st, "id"))) {
                    out.add(a);
                    break;
                }
            }
        }
        return out;
    }

    /** Drivers who work for any of the stores. */
    private static List<JsonObject> storeDrivers(FakeServer s, Set<String> storeIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("drivers")) {
            JsonObject d = e.getAsJsonObject();
            for (String id : storeIds) {
                if (contains(d, "customerIds", id) || id.equals(str(d, "customerId"))) {
                    out.add(d);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonObject driverById(FakeServer s, String id) {
        for (JsonElement e : s.array("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (!id.isEmpty() && (id.equals(str(d, "driverId")) || id.equals(str(d, "tid")))) {
                return d;
            }
        }
        return null;
    }

    private static String coordinate(FakeServer s, JsonObject driver) {
        String c = str(driver, "coordinate");
        if (!c.isEmpty()) {
            return c;
        }
        return str(find(s, "stores", "id", str(driver, "customerId")), "coordinate");
    }

    /** Straight-line distance in metres between two "lat,lng" texts; -1 if either is missing. */
    static double metres(String a, String b) {
        try {
            String[] p = a.split(",");
            String[] q = b.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(p[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(q[0].trim()));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(q[1].trim()) - Double.parseDouble(p[1].trim()));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int countTasks(FakeServer s, String imei, String storeId, int from, int to) {
        int n = 0;
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            int t = num(o, "orderTaskStatus", -1);
            if (imei.equals(str(o, "driverImei")) && t >= from && t <= to
                    && (storeId == null || storeId.equals(str(o, "customerId")))) {
                n++;
            }
        }
        return n;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // ------------------------------------------------------------------ driver monitor

    /**
     * Pickers: brandId=New lists the leader's stores (filtered by cityName or customerName), another
     * brandId the stores of that brand, none the brands; the trade-area form lists trade areas.
     */
    private JsonObject brandcust(Req r, boolean tradeArea) {
        JsonObject leader = driver(r);
        if (leader == null) {
            return fail("司机不存在");
        }
        List<JsonObject> stores = leaderStores(r.server, leader);
        JsonArray data = new JsonArray();
        if (tradeArea) {
            String name = r.param("tradeAreaName");
            for (JsonObject a : tradeAreasOf(r.server, stores)) {
                String city = str(a, "cityName");
                if (!r.param("cityName").isEmpty() && !r.param("cityName").equals(city)) continue;
                if (!name.isEmpty() && !str(a, "tradeAreaName").contains(name)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("tradeAreaId", str(a, "tradeAreaId"));
                row.addProperty("tradeAreaName", str(a, "tradeAreaName"));
                row.addProperty("cityName", city);
                data.add(row);
            }
        } else if (r.param("brandId").isEmpty()) {
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject st : stores) {
                JsonObject b = brandOf(r.server, str(st, "id"));
                if (b != null && seen.add(str(b, "brandId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("brandId", str(b, "brandId"));
                    row.addProperty("brandName", str(b, "brandName"));
                    data.add(row);
                }
            }
        } else {
            String brandId = r.param("brandId");
            for (JsonObject st : stores) {
                JsonObject b = brandOf(r.server, str(st, "id"));
                String city = str(b, "cityName");
                if (!"New".equals(brandId) && !brandId.equals(str(b, "brandId"))) continue;
                if (!r.param("cityName").isEmpty() && !r.param("cityName").equals(city)) continue;
                if (!r.param("customerName").isEmpty() && !str(st, "name").contains(r.param("customerName"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("customerId", str(st, "id"));
                row.addProperty("customerName", str(st, "name"));
                row.addProperty("cityName", city);
                data.add(row);
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The store's (or trade area's) place and its drivers with their state, distance and counts. */
    private JsonObject location(Req r, boolean tradeArea) {
        Set<String> ids = storeIds(r, tradeArea);
        if (ids.isEmpty()) {
            return fail("门店不存在");
        }
        String first = ids.iterator().next();
        String storeCoor = str(find(r.server, "stores", "id", first), "coordinate");
        JsonObject data = new JsonObject();
        if (tradeArea) {
            JsonArray cicoor = new JsonArray();
            for (String id : ids) {
                cicoor.add(str(find(r.server, "stores", "id", id), "coordinate"));
            }
            data.add("cicoor", cicoor);
        } else {
            data.addProperty("cicoor", storeCoor);
        }
        JsonArray drivers = new JsonArray();
        for (JsonObject d : storeDrivers(r.server, ids)) {
            String imei = str(d, "imei");
            String coor = coordinate(r.server, d);
            double m = metres(storeCoor, coor);
            JsonObject row = new JsonObject();
            row.addProperty("driverTid", str(d, "driverId"));
            row.addProperty("driverName", str(d, "name"));
            row.addProperty("cellPhone", str(d, "cellPhone"));
            row.addProperty("controlStatus", str(d, "controlStatus"));
            row.addProperty("workStatus", str(d, "controlStatus"));
            row.addProperty("distance", m < 0 ? "0" : String.format("%.2f", m / 1000));
            row.addProperty("orderNum", String.valueOf(countTasks(r.server, imei, null, 1, 3)));
            row.addProperty("completeOrderNum", String.valueOf(countTasks(r.server, imei, null, 4, 4)));
            row.addProperty("coordinate", coor);
            row.addProperty("busyCreateTime", str(d, "busyCreateTime"));
            row.addProperty("OfflineTime", "");
            row.addProperty("rosterIs", "0");
            row.addProperty("rosterStartTime", "");
            row.addProperty("rosterOverTime", "");
            row.addProperty("tradeAreaFlag", tradeArea ? "1" : "0");
            drivers.add(row);
        }
        data.add("driver", drivers);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The dispatcher sets a driver on duty (0), off duty (2) or resting (3). */
    private JsonObject setDriverStatus(Req r) {
        JsonObject d = driverById(r.server, r.param("driverId"));
        String status = r.param("exchangeStauts");
        if (d == null) {
            return fail("骑手不存在");
        }
        if (!"0".equals(status) && !"2".equals(status) && !"3".equals(status)) {
            return fail("请选择骑手状态");
        }
        d.addProperty("controlStatus", Integer.parseInt(status));
        d.addProperty("busyCreateTime", "3".equals(status) ? now("HH:mm:ss") : "");
        return ok();
    }

    // ------------------------------------------------------------------ order monitor

    /** Monitor tab of an order: 1 waiting (task 0), 2 delivering (1-3), 3 delivered (4); 0 none. */
    static int monitorTab(JsonObject o) {
        int t = num(o, "orderTaskStatus", -1);
        if (t == 0) return 1;
        if (t >= 1 && t <= 3) return 2;
        if (t == 4) return 3;
        return 0;
    }

    private static int[] counts(FakeServer s, Set<String> ids) {
        int[] c = new int[4];
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (ids.contains(str(o, "customerId"))) {
                c[monitorTab(o)]++;
            }
        }
        return c;
    }

    /** Per-store overview of the leader's stores, paged. */
    private JsonObject monitorStores(Req r) {
        JsonObject leader = driver(r);
        if (leader == null) {
            return fail("司机不存在");
        }
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject st : leaderStores(r.server, leader)) {
            JsonObject b = brandOf(r.server, str(st, "id"));
            if (!r.param("brandId").isEmpty() && !r.param("brandId").equals(str(b, "brandId"))) continue;
            if (!r.param("cityId").isEmpty() && !r.param("cityId").equals(str(b, "cityId"))) continue;
            stores.add(st);
        }
        int page = Math.max(1, parsePage(r.param("pageNo")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(stores.size(), page * PAGE_SIZE); i++) {
            JsonObject st = stores.get(i);
            Set<String> one = new LinkedHashSet<>();
            one.add(str(st, "id"));
            int[] c = counts(r.server, one);
            int working = 0;
            for (JsonObject d : storeDrivers(r.server, one)) {
                if (num(d, "controlStatus", 2) == 0) working++;
            }
            JsonArray row = new JsonArray();
            row.add(str(brandOf(r.server, str(st, "id")), "brandName"));
            row.add(str(st, "id"));
            row.add(str(st, "name"));
            row.add(String.valueOf(c[1]));
            row.add(String.valueOf(c[2]));
            row.add(String.valueOf(c[3]));
            row.add(str(st, "address"));
            row.add(String.valueOf(working));
            row.add("1");
            rows.add(row);
        }
        JsonObject out = ok();
        out.addProperty("isHeadman", flag(leader, "IsZuZH", false) ? "1" : "0");
        out.add("ordersControlData", rows);
        return out;
    }

    private static int parsePage(String p) {
        try {
            return Integer.parseInt(p.trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private JsonObject total(Req r, boolean tradeArea) {
        Set<String> ids = storeIds(r, tradeArea);
        if (ids.isEmpty()) {
            return fail("门店不存在");
        }
        int[] c = counts(r.server, ids);
        JsonObject out = ok();
        out.addProperty("readyReceiveOrderNumbers", c[1]);
        out.addProperty("deliveryOrderNumbers", c[2]);
        out.addProperty("completeOrderNumbers", c[3]);
        return out;
    }

    /** One tab of the store's orders as rows of text cells, searchable by order number, paged. */
    private JsonObject monitorOrders(Req r, boolean tradeArea) {
        Set<String> ids = storeIds(r, tradeArea);
        if (ids.isEmpty()) {
            return fail("门店不存在");
        }
        int tab = parsePage(r.param("orderStatus"));
        String search = r.param("searchContent");
        String show = r.param("isHeadmanShow").isEmpty() ? "1" : r.param("isHeadmanShow");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.server.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (ids.contains(str(o, "customerId")) && monitorTab(o) == tab
                    && (search.isEmpty() || str(o, "orderNo").contains(search))) {
                found.add(o);
            }
        }
        int page = Math.max(1, parsePage(r.param("pageIndex")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            rows.add(row(r.server, found.get(i), show));
        }
        JsonObject out = ok();
        out.addProperty("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.add("lstOrderInfos", rows);
        return out;
    }

    private static JsonArray row(FakeServer s, JsonObject o, String show) {
        JsonObject d = s.driver(str(o, "driverImei"));
        int task = num(o, "orderTaskStatus", -1);
        boolean booked = "1".equals(str(o, "isAppointment"));
        String[] c = new String[26];
        c[0] = "1".equals(str(o, "isQuestion")) ? "6" : String.valueOf(task);
        c[1] = str(o, "orderId");
        c[2] = taskId(o);
        c[3] = str(o, "customerName");
        c[4] = str(o, "createTime");
        c[5] = str(o, "reservedPlace");
        c[6] = str(o, "targetAddress");
        c[7] = str(o, "orderNo");
        c[8] = str(o, "customerId");
        c[9] = str(d, "name");
        c[10] = "1".equals(str(o, "isBigOrder")) ? "1" : "0";
        c[11] = booked ? "1" : "0";
        c[12] = task == 0 && d != null ? "1" : "0";
        c[13] = "1".equals(str(o, "isTurnToSend")) ? "1" : "0";
        c[14] = str(o, "fromDriverName");
        c[15] = show;
        c[16] = platformsOf(s, str(o, "customerId")).isEmpty() ? "0" : "1";
        c[17] = str(o, "overflowPlatform").isEmpty() ? "0" : "1";
        c[18] = booked ? str(o, "sendTimeAppointment") : "";
        c[19] = booked ? str(o, "sendTimeAppointments") : "";
        c[20] = str(o, "directionAngleDescription");
        c[21] = str(d, "cellPhone");
        c[22] = "0".equals(str(o, "urgeAndComplainType")) ? "1" : "0";
        c[23] = d == null ? "0" : "1";
        c[24] = task < 4 && str(o, "receiveTimeAppointment").compareTo(now("yyyy-MM-dd HH:mm:ss")) < 0 ? "1" : "0";
        c[25] = task >= 1 && task <= 3 ? String.valueOf(task) : "";
        JsonArray row = new JsonArray();
        for (String x : c) {
            row.add(x);
        }
        return row;
    }

    private static String taskId(JsonObject o) {
        String t = str(o, "orderTaskId");
        return t.isEmpty() ? str(o, "orderId") : t;
    }

    private static JsonObject orderByTask(FakeServer s, String taskId) {
        for (JsonElement e : s.array("orders")) {
            if (!taskId.isEmpty() && taskId.equals(taskId(e.getAsJsonObject()))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** On-duty drivers of the store(s) that an order can be given to. */
    private JsonObject dispatchDrivers(Req r, boolean tradeArea) {
        Set<String> ids = new LinkedHashSet<>();
        if (tradeArea) {
            JsonObject o = find(r.server, "orders", "orderId", r.param("orderId"));
            if (o != null) ids.add(str(o, "customerId"));
        } else {
            ids.add(r.param("customerId"));
        }
        String storeCoor = str(find(r.server, "stores", "id", ids.isEmpty() ? "" : ids.iterator().next()), "coordinate");
        JsonArray rows = new JsonArray();
        for (JsonObject d : storeDrivers(r.server, ids)) {
            if (num(d, "controlStatus", 2) != 0) continue;
            String imei = str(d, "imei");
            double m = metres(storeCoor, coordinate(r.server, d));
            JsonArray row = new JsonArray();
            row.add(imei);
            row.add(str(d, "driverId"));
            row.add(str(d, "name"));
            row.add(String.valueOf(countTasks(r.server, imei, null, 1, 3)));
            row.add(str(d, "cellPhone"));
            row.add(String.valueOf(countTasks(r.server, imei, null, 4, 4)));
            row.add(m < 0 ? "" : String.format("%.2f", m / 1000));
            rows.add(row);
        }
        JsonObject out = ok();
        out.add("lstDriverInfos", rows);
        return out;
    }

    /** Gives waiting orders to a driver: they become the driver's accepted orders (task 1). */
    private JsonObject designate(Req r) {
        JsonObject d = driverById(r.server, r.param("assignDriverId"));
        if (d == null) {
            return fail("骑手不存在");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (String id : r.param("assignOrderIds").split(",")) {
            JsonObject o = find(r.server, "orders", "orderId", id.trim());
            if (o == null || num(o, "orderTaskStatus", -1) != 0) {
                return fail("订单" + id.trim() + "不是待接单订单");
            }
            orders.add(o);
        }
        for (JsonObject o : orders) {
            o.addProperty("driverImei", str(d, "imei"));
            o.addProperty("orderTaskStatus", 1);
            o.addProperty("isAssign", "1");
            o.add("offeredTo", new JsonArray());
        }
        return ok();
    }

    /** Hands an order in progress over to another driver. */
    private JsonObject designateReceive(Req r) {
        JsonObject d = driverById(r.server, r.param("assignDriverId"));
        JsonObject o = find(r.server, "orders", "orderId", r.param("assignOrderIds").trim());
        if (d == null || o == null) {
            return fail(d == null ? "骑手不存在" : "订单不存在");
        }
        if (monitorTab(o) != 2) {
            return fail("订单不在配送中");
        }
        if (str(d, "imei").equals(str(o, "driverImei"))) {
            return fail("订单已在该骑手名下");
        }
        JsonObject from = r.server.driver(str(o, "driverImei"));
        o.addProperty("fromDriverName", str(from, "name"));
        o.addProperty("isTurnToSend", "1");
        o.addProperty("driverImei", str(d, "imei"));
        return ok();
    }

    /** Takes an order back from its driver: it waits again, offered to the store's drivers. */
    private JsonObject backOrder(Req r) {
        JsonObject o = orderByTask(r.server, r.param("orderTaskId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (monitorTab(o) != 2) {
            return fail("订单不在配送中");
        }
        Set<String> one = new LinkedHashSet<>();
        one.add(str(o, "customerId"));
        JsonArray offered = new JsonArray();
        for (JsonObject d : storeDrivers(r.server, one)) {
            offered.add(str(d, "imei"));
        }
        o.addProperty("driverImei", "");
        o.addProperty("orderTaskStatus", 0);
        o.addProperty("isAssign", "0");
        o.add("offeredTo", offered);
        return ok();
    }

    private JsonObject forceComplete(Req r) {
        JsonObject o = orderByTask(r.server, r.param("orderTaskId"));
        if (o == null) {
            o = find(r.server, "orders", "orderId", r.param("orderId"));
        }
        if (o == null || monitorTab(o) != 2) {
            return fail(o == null ? "订单不存在" : "订单不在配送中");
        }
        o.addProperty("orderTaskStatus", 4);
        o.addProperty("serviceEndTime", now("yyyy-MM-dd HH:mm:ss"));
        return ok();
    }

    private static List<JsonObject> platformsOf(FakeServer s, String storeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("thirdPlatforms")) {
            JsonObject p = e.getAsJsonObject();
            if (contains(p, "customerIds", storeId)) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject platforms(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject p : platformsOf(r.server, r.param("customerId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(p, "id"));
            row.addProperty("name", str(p, "name"));
            row.addProperty("start", str(p, "start"));
            data.add(row);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Pushes an order to a third-party platform, or recalls it. */
    private JsonObject overflow(Req r) {
        JsonObject o = find(r.server, "orders", "orderId", r.param("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject p = null;
        for (JsonObject x : platformsOf(r.server, str(o, "customerId"))) {
            if (r.param("platform").equals(str(x, "id"))) p = x;
        }
        if (p == null || "0".equals(str(p, "start"))) {
            return fail("该平台暂未开放");
        }
        if ("push".equals(r.param("operation"))) {
            if (!str(o, "overflowPlatform").isEmpty()) {
                return fail("订单已推送至第三方");
            }
            o.addProperty("overflowPlatform", str(p, "id"));
            JsonObject out = ok();
            out.addProperty("msg", "已推送至" + str(p, "name"));
            return out;
        }
        if ("cancel".equals(r.param("operation"))) {
            if (!str(p, "id").equals(str(o, "overflowPlatform"))) {
                return fail("订单未推送至该平台");
            }
            o.addProperty("overflowPlatform", "");
            JsonObject out = ok();
            out.addProperty("msg", "已取消" + str(p, "name") + "配送");
            return out;
        }
        return fail("未知操作");
    }

    private JsonObject realtimeDetail(Req r) {
        JsonObject o = find(r.server, "orders", "orderId", r.param("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject d = r.server.driver(str(o, "driverImei"));
        JsonObject store = find(r.server, "stores", "id", str(o, "customerId"));
        JsonObject info = new JsonObject();
        info.addProperty("memoInfo", str(o, "kvsNo"));
        info.addProperty("orderNo", str(o, "orderNo"));
        info.addProperty("bookingPersonphone", str(o, "bookingPersonPhone"));
        info.addProperty("paymentType", num(o, "paymentType", 4));
        info.addProperty("bookingPerson", str(o, "bookingPerson"));
        info.addProperty("createrName", str(o, "receiveUserName"));
        info.addProperty("userPhone", str(store, "contactPhone"));
        info.addProperty("remarks", str(o, "memoInfo"));
        info.addProperty("reservedMoney", str(o, "reservedMoney"));
        info.addProperty("tid", str(d, "driverId"));
        info.addProperty("orderStatus", "1".equals(str(o, "isQuestion")) ? -1 : num(o, "orderTaskStatus", 0));
        info.addProperty("itemWeight", num(o, "itemWeight", 1));
        JsonObject items = new JsonObject();
        items.addProperty("countAmt", str(o, "realMoney"));
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("itemName", str(o, "itemName"));
        item.addProperty("itemsAmt", str(o, "realMoney"));
        item.addProperty("itemsCount", 1);
        list.add(item);
        items.add("items", list);
        JsonObject coor = new JsonObject();
        String storeCoor = str(o, "reservedPlaceCoordinate");
        String target = str(o, "targetAddressCoordinate");
        String driverCoor = d == null ? "" : coordinate(r.server, d);
        coor.addProperty("customerCoordinate", storeCoor);
        coor.addProperty("driverCoordinateObj", driverCoor);
        coor.addProperty("reservedCoordinate", target);
        coor.addProperty("driverToReserveCoordinate", d == null ? "" : String.valueOf(Math.round(metres(driverCoor, target))));
        coor.addProperty("driverToCustomerCoordinate", d == null ? "" : String.valueOf(Math.round(metres(driverCoor, storeCoor))));
        JsonObject data = new JsonObject();
        data.add("orderInfo", info);
        data.add("orderItems", items);
        data.add("coordinate", coor);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The store's drivers ranked by on-time rate (sequence 1) or delivered orders (2). */
    private JsonObject riderSort(Req r) {
        String storeId = r.param("customerid");
        Set<String> one = new LinkedHashSet<>();
        one.add(storeId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : storeDrivers(r.server, one)) {
            int done = 0, onTime = 0;
            for (JsonElement e : r.server.array("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(d, "imei").equals(str(o, "driverImei")) && storeId.equals(str(o, "customerId"))
                        && num(o, "orderTaskStatus", -1) == 4) {
                    done++;
                    String end = str(o, "serviceEndTime");
                    if (end.isEmpty() || end.compareTo(str(o, "receiveTimeAppointment")) <= 0) onTime++;
                }
            }
            int rate = done == 0 ? 0 : onTime * 100 / done;
            JsonObject row = new JsonObject();
            row.addProperty("driverName", str(d, "name"));
            row.addProperty("timeRate", String.valueOf(rate));
            row.addProperty("completionOrder", String.valueOf(done));
            row.addProperty("rate", rate);
            rows.add(row);
        }
        final String key = "1".equals(r.param("sequence")) ? "rate" : "completionOrder";
        rows.sort((a, b) -> num(b, key, 0) - num(a, key, 0));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            row.remove("rate");
            list.add(row);
        }
        JsonObject out = ok();
        out.add("dataList", list);
        return out;
    }

    // ------------------------------------------------------------------ group report

    private JsonObject salaryTypes(Req r) {
        JsonElement t = r.state().get("salaryTypes");
        JsonObject out = ok();
        out.add("data", t == null ? new JsonObject() : t.deepCopy());
        return out;
    }

    /** The stored report of a store and day, created empty when asked to. */
    private static JsonObject report(FakeServer s, String storeId, String date, boolean create) {
        for (JsonElement e : s.array("leaderReports")) {
            JsonObject rep = e.getAsJsonObject();
            if (storeId.equals(str(rep, "customerId")) && date.equals(str(rep, "date"))) {
                return rep;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("customerId", storeId);
        rep.addProperty("date", date);
        rep.add("rows", new JsonArray());
        rep.add("support", new JsonArray());
        s.array("leaderReports").add(rep);
        return rep;
    }

    private static JsonObject reportRow(JsonObject rep, String driverId) {
        if (rep == null) return null;
        for (JsonElement e : rep.getAsJsonArray("rows")) {
            if (driverId.equals(str(e.getAsJsonObject(), "driverId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The store's drivers and the day's support drivers, with the hours and orders reported. */
    private static List<JsonObject> reportDrivers(FakeServer s, String storeId, String date) {
        Set<String> one = new LinkedHashSet<>();
        one.add(storeId);
        List<JsonObject> out = new ArrayList<>();
        JsonObject rep = report(s, storeId, date, false);
        List<JsonObject> drivers = new ArrayList<>(storeDrivers(s, one));
        List<String> support = new ArrayList<>();
        if (rep != null) {
            for (JsonElement e : rep.getAsJsonArray("support")) {
                JsonObject d = driverById(s, str(e.getAsJsonObject(), "driverId"));
                if (d != null && !drivers.contains(d)) {
                    drivers.add(d);
                    support.add(str(d, "driverId"));
                }
            }
        }
        for (JsonObject d : drivers) {
            JsonObject row = reportRow(rep, str(d, "driverId"));
            JsonObject b = new JsonObject();
            b.addProperty("driverId", str(d, "driverId"));
            b.addProperty("realDriverId", str(d, "driverId"));
            b.addProperty("driverName", str(d, "name"));
            b.addProperty("cellPhone", str(d, "cellPhone"));
            b.addProperty("orders", num(row, "orders", 0));
            b.addProperty("hours", row == null ? 0 : row.get("hours").getAsDouble());
            b.addProperty("switchShop", support.contains(str(d, "driverId")));
            b.addProperty("leave", false);
            b.addProperty("salaryType", num(d, "salaryType", 1));
            b.addProperty("fullTimeWork", num(d, "fullTimeWork", 1));
            out.add(b);
        }
        return out;
    }

    private static JsonObject summary(List<JsonObject> rows) {
        int people = 0, orders = 0;
        double hours = 0;
        for (JsonObject b : rows) {
            orders += num(b, "orders", 0);
            hours += b.get("hours").getAsDouble();
            if (num(b, "orders", 0) > 0) people++;
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("personCount", people);
        sum.addProperty("workHourSummary", hours);
        sum.addProperty("orderSummary", orders);
        return sum;
    }

    /** The leader's stores with the day's reported totals, paged. */
    private JsonObject reportStores(Req r) {
        JsonObject leader = driver(r);
        if (leader == null) {
            return fail("司机不存在");
        }
        List<JsonObject> stores = leaderStores(r.server, leader);
        int size = Math.max(1, parsePage(r.param("pageSize")));
        int page = Math.max(1, parsePage(r.param("pageNo")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(stores.size(), page * size); i++) {
            JsonObject st = stores.get(i);
            JsonObject bean = summary(reportDrivers(r.server, str(st, "id"), r.param("date")));
            bean.addProperty("customerId", str(st, "id"));
            bean.addProperty("customerName", str(st, "name"));
            bean.addProperty("brandName", str(brandOf(r.server, str(st, "id")), "brandName"));
            bean.addProperty("readOnly", false);
            list.add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", stores.size());
        data.add("data", list);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    private JsonObject reportRows(Req r) {
        if (find(r.server, "stores", "id", r.param("customerId")) == null) {
            return fail("门店不存在");
        }
        List<JsonObject> rows = reportDrivers(r.server, r.param("customerId"), r.param("date"));
        JsonObject data = summary(rows);
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        data.add("data", list);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Stores the hours and orders of each driver for the store and day. */
    private JsonObject submitReport(Req r) {
        JsonObject j = r.json;
        if (j == null || find(r.server, "stores", "id", str(j, "customerId")) == null || str(j, "date").isEmpty()) {
            return fail("门店或日期为空");
        }
        JsonObject rep = report(r.server, str(j, "customerId"), str(j, "date"), true);
        for (JsonElement e : j.getAsJsonArray("data")) {
            JsonObject in = e.getAsJsonObject();
            double hours = in.get("hours").getAsDouble();
            if (hours < 0 || hours > 24) {
                return fail("工时须在0到24之间");
            }
        }
        for (JsonElement e : j.getAsJsonArray("data")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject row = reportRow(rep, str(in, "driverId"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("driverId", str(in, "driverId"));
                rep.getAsJsonArray("rows").add(row);
            }
            row.addProperty("realDriverId", str(in, "realDriverId"));
            row.addProperty("orders", num(in, "orders", 0));
            row.add("hours", in.get("hours"));
        }
        rep.addProperty("imei", str(j, "imei"));
        return ok();
    }

    /** Drivers of other stores who may support this store, by name, paged. */
    private JsonObject supportCandidates(Req r) {
        String storeId = r.param("customerId");
        String name = r.param("driverName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.server.array("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (!contains(d, "customerIds", storeId) && (name.isEmpty() || str(d, "name").contains(name))) {
                found.add(d);
            }
        }
        int size = Math.max(1, parsePage(r.param("pageSize")));
        int page = Math.max(1, parsePage(r.param("pageNo")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject d = found.get(i);
            JsonObject store = find(r.server, "stores", "id", str(d, "customerId"));
            JsonObject b = new JsonObject();
            b.addProperty("driverId", str(d, "driverId"));
            b.addProperty("driverName", str(d, "name"));
            b.addProperty("cellPhone", str(d, "cellPhone"));
            b.addProperty("companyName", str(d, "companyName"));
            b.addProperty("brandName", str(brandOf(r.server, str(d, "customerId")), "brandName"));
            b.addProperty("customerName", str(store, "name"));
            b.addProperty("fullTimeWork", num(d, "fullTimeWork", 1));
            b.addProperty("salaryType", num(d, "salaryType", 1));
            b.addProperty("leave", false);
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", found.size());
        data.add("data", list);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Adds a support driver to the store's report of the day. */
    private JsonObject addSupport(Req r) {
        JsonObject j = r.json;
        JsonObject d = j == null ? null : driverById(r.server, str(j, "driverId"));
        if (d == null || find(r.server, "stores", "id", str(j, "customerId")) == null) {
            return fail("骑手或门店不存在");
        }
        JsonObject rep = report(r.server, str(j, "customerId"), str(j, "date"), true);
        for (JsonElement e : rep.getAsJsonArray("support")) {
            if (str(d, "driverId").equals(str(e.getAsJsonObject(), "driverId"))) {
                return fail("该骑手已在支援名单中");
            }
        }
        JsonObject sup = new JsonObject();
        sup.addProperty("driverId", str(d, "driverId"));
        sup.addProperty("fullTimeWork", num(j, "fullTimeWork", 1));
        sup.addProperty("salaryType", num(j, "salaryType", 1));
        rep.getAsJsonArray("support").add(sup);
        return ok();
    }

    /** The store's reported hours, orders and drivers on the date asked for. */
    private JsonObject storeSummary(Req r) {
        String storeId = r.param("customerId");
        double hours = 0;
        int orders = 0;
        Set<String> drivers = new LinkedHashSet<>();
        for (JsonElement e : r.server.array("leaderReports")) {
            JsonObject rep = e.getAsJsonObject();
            if (!storeId.equals(str(rep, "customerId")) || !r.param("date").equals(str(rep, "date"))) continue;
            for (JsonElement x : rep.getAsJsonArray("rows")) {
                JsonObject row = x.getAsJsonObject();
                hours += row.get("hours").getAsDouble();
                orders += num(row, "orders", 0);
                if (num(row, "orders", 0) > 0) drivers.add(str(row, "driverId"));
            }
        }
        JsonArray data = new JsonArray();
        data.add(String.valueOf(hours));
        data.add(String.valueOf(orders));
        data.add(String.valueOf(drivers.size()));
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    // ------------------------------------------------------------------ schedules

    private static List<JsonObject> leaderSchedules(Req r, JsonObject leader) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.server.array("storeSchedules")) {
            JsonObject sc = e.getAsJsonObject();
            if (contains(leader, "customerIds", str(sc, "customerId"))) out.add(sc);
        }
        return out;
    }

    /** The leader's stores' schedules, filtered by store name, status and date, paged. */
    private JsonObject schedules(Req r) {
        JsonObject leader = driver(r);
        if (leader == null) {
            return fail("司机不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sc : leaderSchedules(r, leader)) {
            JsonObject store = find(r.server, "stores", "id", str(sc, "customerId"));
            if (!r.param("customerName").isEmpty() && !str(store, "name").contains(r.param("customerName"))) continue;
            if (!r.param("status").isEmpty() && !r.param("status").equals(str(sc, "status"))) continue;
            if (!r.param("workDate").isEmpty() && !r.param("workDate").equals(str(sc, "workDate"))) continue;
            found.add(sc);
        }
        int page = Math.max(1, parsePage(r.param("pageNo")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject sc = found.get(i);
            double hours = 0;
            JsonArray shifts = sc.getAsJsonArray("shifts");
            for (JsonElement x : shifts) {
                hours += x.getAsJsonObject().get("hours").getAsDouble();
            }
            JsonObject row = new JsonObject();
            row.addProperty("customerId", str(sc, "customerId"));
            row.addProperty("customerName", str(find(r.server, "stores", "id", str(sc, "customerId")), "name"));
            row.addProperty("status", num(sc, "status", 0));
            row.addProperty("totalHours", hours);
            row.addProperty("totalPeople", shifts.size());
            row.addProperty("workDate", str(sc, "workDate"));
            list.add(row);
        }
        JsonObject out = ok();
        out.addProperty("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.add("data", list);
        return out;
    }

    /** Approve (1: pending → approved 3), reject (3: pending → rejected 2), revoke (2: approved → pending 1). */
    private JsonObject approveSchedule(Req r) {
        JsonObject leader = driver(r);
        if (leader == null) {
            return fail("司机不存在");
        }
        JsonObject sc = null;
        for (JsonObject x : leaderSchedules(r, leader)) {
            if (r.param("customerId").equals(str(x, "customerId")) && r.param("workDate").equals(str(x, "workDate"))) {
                sc = x;
            }
        }
        if (sc == null) {
            return fail("该门店当天没有排班");
        }
        int status = num(sc, "status", 0);
        String action = r.param("status");
        int to;
        if ("1".equals(action) && status == 1) {
            to = 3;
        } else if ("3".equals(action) && status == 1) {
            to = 2;
        } else if ("2".equals(action) && status == 3) {
            to = 1;
        } else {
            return fail("排班状态已变更，请刷新");
        }
        sc.addProperty("status", to);
        sc.addProperty("approvedBy", str(leader, "imei"));
        JsonObject out = ok();
        out.addProperty("msg", to == 3 ? "审核通过" : to == 2 ? "已驳回" : "已反审核");
        return out;
    }
}
