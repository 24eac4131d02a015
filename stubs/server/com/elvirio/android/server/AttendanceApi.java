/*
 * Stand-in server (see FakeServer): attendance and location — the sign screen's state and the
 * driver's shifts, clocking in, out and rest (the driver's controlStatus: 0 working, 3 resting,
 * 2 off duty), the sign-in store, the before-work (health) reports the driver still owes, the
 * month's attendance and a day's shifts, and the location upload that carries pushed orders back.
 * State: "schedules" (shifts by imei), "signRecords" (each clock event), "projects" with
 * "beforeWork" and "projectAnswers" (shared with the projects area), the driver's "lastPosition",
 * and "pushAnnounced" (orders already announced to a driver through /m/p).
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AttendanceApi extends Api {

    /** The farthest a clock event may be from the driver's store, in metres. */
    static final int SIGN_RANGE = 1000;

    @Override
    void register(FakeServer s) {
        s.on("POST /m/scheduling/info", this::signInfo);
        s.on("GET /m/scheduling/info", this::cityStores);
        s.on("GET /m/scheduling/info/2", this::searchStores);
        s.on("POST /m/tmore/driverSelectCustomer", this::selectCustomer);
        s.on("GET /m/driverSignIn/driverSignInNew", this::sign);
        s.on("GET /m/project/bws", this::owedReports);
        s.on("GET /m/attendance/count/2", this::month);
        s.on("POST /m/attendance/count", this::day);
        s.on("POST /m/p", this::position);
    }

    // ------------------------------------------------------------------ sign screen

    /** The driver's status, store and distance to it, the notices and the current and next shift. */
    private JsonObject signInfo(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        JsonObject store = find(r.server, "stores", "id", str(d, "customerId"));
        int distance = distance(r.param("driverCoordinate"), str(store, "coordinate"));
        JsonObject info = new JsonObject();
        info.addProperty("controlStatus", num(d, "controlStatus", 2));
        info.addProperty("driverName", str(d, "name"));
        info.addProperty("customerName", str(store, "name"));
        info.addProperty("driverCompany", str(d, "companyName"));
        info.addProperty("driverQuarter", str(d, "quarterName"));
        info.addProperty("driverSalaryType", str(d, "salaryType"));
        info.addProperty("workStatus", num(d, "controlStatus", 2) == 2 ? "下班" : "上班");
        JsonArray notice = new JsonArray();
        for (JsonElement e : r.server.array("msgNotices")) {
            if (HomeApi.unreadUser(e.getAsJsonObject(), str(d, "imei")) != null) {
                notice.add(str(e.getAsJsonObject(), "noticeTitle"));
            }
        }
        info.add("notice", notice);

        JsonObject data = new JsonObject();
        data.addProperty("customerDistance", Math.max(distance, 0));
        data.addProperty("isDriverClock", distance >= 0 && distance <= SIGN_RANGE ? "true" : "false");
        data.add("driverInfo", info);
        List<JsonObject> coming = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject shift : shifts(r.server, str(d, "imei"))) {
            if (end(shift) > now) {
                coming.add(shift);
            }
        }
        coming.sort((a, b) -> Long.compare(start(a), start(b)));
        if (!coming.isEmpty()) {
            JsonObject scheduling = new JsonObject();
            scheduling.add("first", shiftInfo(r.server, coming.get(0)));
            scheduling.add("second", coming.size() > 1 ? shiftInfo(r.server, coming.get(1)) : new JsonObject());
            data.add("driverSchedulingInfo", scheduling);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    private static JsonObject shiftInfo(FakeServer s, JsonObject shift) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"tid", "workDate", "startTime", "overTime"}) {
            o.addProperty(key, str(shift, key));
        }
        o.addProperty("isAcrossDay", num(shift, "isAcrossDay", 0));
        o.addProperty("customerName", str(find(s, "stores", "id", str(shift, "customerId")), "name"));
        return o;
    }

    /** Clock in (Y), out (N) or rest (R); answers the driver's new status as QD, QT or QQ. */
    private JsonObject sign(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        String kind = r.param("isOrNoSign");
        boolean clock = "true".equals(r.param("isClock"));
        int status = num(d, "controlStatus", 2);
        int next;
        String statusNow;
        String msg;
        if ("Y".equals(kind)) {
            if (status == 0) {
                return fail("已是上班状态");
            }
            next = 0;
            statusNow = "QD";
            msg = status == 3 ? "继续工作" : "上班打卡成功";
        } else if ("N".equals(kind)) {
            if (status != 0) {
                return fail(status == 3 ? "休息中不能下班，请先开工" : "已是下班状态");
            }
            next = 2;
            statusNow = "QT";
            msg = "下班打卡成功";
        } else if ("R".equals(kind)) {
            if (status != 0) {
                return fail("未在上班状态");
            }
            next = 3;
            statusNow = "QQ";
            msg = "已休息";
        } else {
            return fail("参数错误");
        }
        if (clock) {
            JsonObject store = find(r.server, "stores", "id", str(d, "customerId"));
            int distance = distance(r.param("coor"), str(store, "coordinate"));
            if (distance < 0 || distance > SIGN_RANGE) {
                return fail("不在门店打卡范围内");
            }
        }
        d.addProperty("controlStatus", next);
        JsonObject record = new JsonObject();
        record.addProperty("imei", str(d, "imei"));
        record.addProperty("isOrNoSign", kind);
        record.addProperty("isClock", clock);
        record.addProperty("tid", r.param("tid"));
        record.addProperty("coor", r.param("coor"));
        record.addProperty("customerId", str(d, "customerId"));
        record.addProperty("time", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        r.server.array("signRecords").add(record);
        JsonObject out = ok();
        out.addProperty("msg", msg);
        out.addProperty("statusNow", statusNow);
        return out;
    }

    // ------------------------------------------------------------------ sign-in store

    /** The stores by city: {"北京市":[{customerName, tid}]}. */
    private JsonObject cityStores(Req r) {
        if (driver(r) == null) {
            return fail("司机不存在");
        }
        JsonObject data = new JsonObject();
        for (JsonElement e : r.server.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            String city = city(st);
            if (!data.has(city)) {
                data.add(city, new JsonArray());
            }
            JsonObject o = new JsonObject();
            o.addProperty("customerName", str(st, "name"));
            o.addProperty("tid", str(st, "id"));
            data.getAsJsonArray(city).add(o);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Stores whose name contains customerName, each [id, city, name, city]. */
    private JsonObject searchStores(Req r) {
        if (driver(r) == null) {
            return fail("司机不存在");
        }
        String name = r.param("customerName");
        JsonArray data = new JsonArray();
        for (JsonElement e : r.server.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (str(st, "name").contains(name)) {
                JsonArray row = new JsonArray();
                row.add(str(st, "id"));
                row.add(city(st));
                row.add(str(st, "name"));
                row.add(city(st));
                data.add(row);
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** isOrNoSupport N makes the store the driver's own (sign-in) store, Y adds it to those it supports. */
    private JsonObject selectCustomer(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        JsonObject store = find(r.server, "stores", "id", r.param("bizCustomerId"));
        if (store == null) {
            return fail("门店不存在");
        }
        if ("Y".equals(r.param("isOrNoSupport"))) {
            if (!contains(d, "customerIds", str(store, "id"))) {
                if (!d.has("customerIds")) {
                    d.add("customerIds", new JsonArray());
                }
                d.getAsJsonArray("customerIds").add(str(store, "id"));
            }
        } else {
            d.addProperty("customerId", str(store, "id"));
        }
        JsonObject out = ok();
        out.addProperty("msg", "已选择" + str(store, "name"));
        return out;
    }

    // ------------------------------------------------------------------ before-work reports

    /** The before-work projects of the driver with a required field it has not answered yet. */
    private JsonObject owedReports(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : r.server.array("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (flag(p, "beforeWork", false) && contains(p, "drivers", imei)
                    && str(p, "projectName").contains(r.param("projectName")) && owes(r.server, p, imei)) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"id", "projectName", "projectDescription", "mustInput"}) {
                    copy(p, key, o);
                }
                data.add(o);
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    private static boolean owes(FakeServer s, JsonObject project, String imei) {
        for (JsonElement e : project.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            if ("0".equals(str(d, "mustInput")) && "1".equals(str(d, "readAction"))
                    && str(answer(s, imei, str(d, "detailTid")), "detailValue").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject answer(FakeServer s, String imei, String detailTid) {
        for (JsonElement e : s.array("projectAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (imei.equals(str(a, "imei")) && detailTid.equals(str(a, "detailTid"))) {
                return a;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ attendance

    /** queryMonth yyyy-MM: exception counts and each shift day's status. */
    private JsonObject month(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        String month = r.param("queryMonth");
        int absent = 0, late = 0, early = 0, noOut = 0, noIn = 0;
        Map<String, String> days = new LinkedHashMap<>();
        List<JsonObject> shifts = shifts(r.server, str(d, "imei"));
        shifts.sort((a, b) -> Long.compare(start(a), start(b)));
        for (JsonObject shift : shifts) {
            if (!str(shift, "workDate").startsWith(month + "-")) {
                continue;
            }
            JsonObject ex = exceptions(r.server, shift);
            String status;
            if (ex == null) {
                status = "notOnDuty";
            } else {
                absent += "true".equals(str(ex, "isAbsenteeism")) ? 1 : 0;
                late += "true".equals(str(ex, "isLate")) ? 1 : 0;
                early += "true".equals(str(ex, "isLeaveEarly")) ? 1 : 0;
                noOut += "true".equals(str(ex, "isLackWorkCard")) ? 1 : 0;
                noIn += "true".equals(str(ex, "isWorkCardMissing")) ? 1 : 0;
                status = ex.size() == 0 ? "normal" : "exception";
            }
            String day = str(shift, "workDate");
            if (!"exception".equals(days.get(day))) {
                days.put(day, status);
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("absenteeismCount", absent);
        count.addProperty("lateCount", late);
        count.addProperty("LeaveEarlyCount", early);
        count.addProperty("afterWorkLackCardCount", noOut);
        count.addProperty("goWorkpLackCardCount", noIn);
        JsonArray map = new JsonArray();
        for (Map.Entry<String, String> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("specificDay", e.getKey());
            o.addProperty("specificStatus", e.getValue());
            map.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("exceptionCount", count);
        data.add("attendanceInfoMap", map);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** queryDay yyyy-MM-dd: the day's shifts with their clock exceptions. */
    private JsonObject day(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> shifts = shifts(r.server, str(d, "imei"));
        shifts.sort((a, b) -> Long.compare(start(a), start(b)));
        for (JsonObject shift : shifts) {
            if (!str(shift, "workDate").equals(r.param("queryDay"))) {
                continue;
            }
            JsonObject ex = exceptions(r.server, shift);
            JsonObject work = new JsonObject();
            for (String key : new String[]{"tid", "startTime", "overTime", "workDate"}) {
                work.addProperty(key, str(shift, key));
            }
            work.addProperty("driverId", str(d, "driverId"));
            work.addProperty("driverName", str(d, "name"));
            work.addProperty("customerName", str(find(r.server, "stores", "id", str(shift, "customerId")), "name"));
            work.addProperty("driverWorkTimeHeaderId", str(shift, "tid"));
            work.addProperty("fullTimeWork", num(shift, "fullTimeWork", 1));
            work.addProperty("isAcrossDay", num(shift, "isAcrossDay", 0));
            work.addProperty("workMonth", str(shift, "workDate").substring(0, 7));
            JsonObject o = new JsonObject();
            o.addProperty("isAttendanceRecord", ex == null ? "false" : "true");
            o.add("attendanceException", ex == null ? new JsonObject() : ex);
            o.add("workTimeInfo", work);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("driverSchedulingInfo", list);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /**
     * The shift's exceptions from its clock events, only the ones that hold ("true" flags and the
     * minutes); an empty object for a clean shift, null for one not begun yet.
     */
    private static JsonObject exceptions(FakeServer s, JsonObject shift) {
        long now = System.currentTimeMillis();
        long start = start(shift);
        long end = end(shift);
        if (now < start) {
            return null;
        }
        long firstIn = -1, lastOut = -1;
        for (JsonElement e : s.array("signRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (!str(rec, "tid").equals(str(shift, "tid")) || !str(rec, "imei").equals(str(shift, "imei"))
                    || !flag(rec, "isClock", false)) {
                continue;
            }
            long t = parse("yyyy-MM-dd HH:mm:ss", str(rec, "time"));
            if ("Y".equals(str(rec, "isOrNoSign")) && (firstIn < 0 || t < firstIn)) {
                firstIn = t;
            } else if ("N".equals(str(rec, "isOrNoSign")) && t > lastOut) {
                lastOut = t;
            }
        }
        JsonObject ex = new JsonObject();
        if (firstIn < 0 && lastOut < 0 && now > end) {
            ex.addProperty("isAbsenteeism", "true");
            return ex;
        }
        if (firstIn < 0) {
            ex.addProperty("isWorkCardMissing", "true");
        } else if (firstIn > start + 59_999) {
            ex.addProperty("isLate", "true");
            ex.addProperty("lateTime", (firstIn - start) / 60_000);
        }
        if (lastOut >= 0 && lastOut < end) {
            ex.addProperty("isLeaveEarly", "true");
            ex.addProperty("leaveEarlyTime", (end - lastOut + 59_999) / 60_000);
        } else if (lastOut < 0 && now > end) {
            ex.addProperty("isLackWorkCard", "true");
        }
        return ex;
    }

    private static List<JsonObject> shifts(FakeServer s, String imei) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("schedules")) {
            if (imei.equals(str(e.getAsJsonObject(), "imei"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static long start(JsonObject shift) {
        return parse("yyyy-MM-dd HH:mm", str(shift, "workDate") + " " + str(shift, "startTime"));
    }

    private static long end(JsonObject shift) {
        long end = parse("yyyy-MM-dd HH:mm", str(shift, "workDate") + " " + str(shift, "overTime"));
        return num(shift, "isAcrossDay", 0) == 1 ? end + 24 * 3600_000L : end;
    }

    // ------------------------------------------------------------------ location upload

    /**
     * p = imei;lat,lng,time,type;... : keeps the driver's last point and answers r=1 with the
     * pushed orders (newPushOrderInfos) and assigned orders (assignorderNumber) not yet announced.
     */
    private JsonObject position(Req r) {
        JsonObject out = new JsonObject();
        JsonObject d = driver(r);
        if (d == null) {
            out.addProperty("r", "noUserId");
            return out;
        }
        String imei = str(d, "imei");
        String[] points = r.param("p").split(";");
        for (int i = points.length - 1; i >= 1; i--) {
            String[] f = points[i].split(",");
            if (f.length >= 4) {
                JsonObject last = new JsonObject();
                last.addProperty("latitude", f[0]);
                last.addProperty("longitude", f[1]);
                last.addProperty("time", f[2]);
                last.addProperty("type", f[3]);
                d.add("lastPosition", last);
                break;
            }
        }
        JsonArray pushed = new JsonArray();
        int assigned = 0;
        JsonArray announced = r.server.array("pushAnnounced");
        for (JsonElement e : r.server.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean push = !str(o, "pushId").isEmpty() && HomeApi.offered(o, imei);
            boolean assign = "1".equals(str(o, "isAssign")) && imei.equals(str(o, "driverImei"))
                    && num(o, "orderTaskStatus", -1) == 0;
            if ((!push && !assign) || announced(announced, imei, str(o, "orderId"))) {
                continue;
            }
            JsonObject mark = new JsonObject();
            mark.addProperty("imei", imei);
            mark.addProperty("orderId", str(o, "orderId"));
            announced.add(mark);
            if (push) {
                JsonObject info = new JsonObject();
                info.addProperty("pushId", str(o, "pushId"));
                info.addProperty("smsToCustomer", str(o, "smsToCustomer"));
                info.addProperty("timeout", num(o, "timeout", 60));
                info.add("order", o.deepCopy());
                pushed.add(info);
            } else {
                assigned++;
            }
        }
        out.addProperty("r", "1");
        out.addProperty("newPushOrderNumber", pushed.size());
        out.add("newPushOrderInfos", pushed);
        out.addProperty("assignorderNumber", assigned);
        out.addProperty("autoAssignOrderNumber", 0);
        return out;
    }

    private static boolean announced(JsonArray announced, String imei, String orderId) {
        for (JsonElement e : announced) {
            JsonObject m = e.getAsJsonObject();
            if (imei.equals(str(m, "imei")) && orderId.equals(str(m, "orderId"))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ helpers

    /** The store's city: its "city", else its address up to "市". */
    private static String city(JsonObject store) {
        String city = str(store, "city");
        if (!city.isEmpty()) {
            return city;
        }
        String address = str(store, "address");
        int i = address.indexOf('市');
        return i < 0 ? "" : address.substring(0, i + 1);
    }

    /** Metres between two "lat,lng" texts, -1 when either is missing or not a coordinate. */
    static int distance(String a, String b) {
        try {
            String[] p = a.split(",");
            String[] q = b.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(p[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(q[0].trim()));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(q[1].trim()) - Double.parseDouble(p[1].trim()));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
