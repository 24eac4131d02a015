/*
 * Stand-in server (see FakeServer): the driver's equipment requisition notes (我的设备) — the list
 * by type, a note's detail, cancelling and returning, the driver's warehouses, their materials
 * and a new application. State: "materialNotes", "warehouses" (drivers bound to each) and
 * "materials" (by warehouse).
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class EquipmentApi extends Api {

    static final int PAGE_SIZE = 10;

    @Override
    void register(FakeServer s) {
        s.on("GET /m/material/info", this::list);
        s.on("POST /m/material/info", this::apply);
        s.on("GET /m/material/info/new", this::warehouses);
        s.on("POST /m/material/info/update", this::giveBack);
        s.on("GET /m/material/info/{wareHouseId}", this::materials);
        s.on("DELETE /m/material/info/{tid}", this::cancel);
        s.on("GET /m/material/info/{tid}/edit", this::detail);
    }

    /** The driver's notes, newest first, of one request type ("" all), one page of PAGE_SIZE. */
    private JsonObject list(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        String type = r.param("requestType");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.server.array("materialNotes")) {
            JsonObject n = e.getAsJsonObject();
            if (imei.equals(str(n, "driverIMEI")) && (type.isEmpty() || type.equals(str(n, "requestType")))) {
                mine.add(0, n);
            }
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("pageNo")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray info = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject n = mine.get(i);
            JsonObject o = new JsonObject();
            copy(n, "tid", o);
            copy(n, "noteNo", o);
            copy(n, "noteStatus", o);
            copy(n, "requestType", o);
            copy(n, "alreadyRequestBack", o);
            o.add("infos", lines(r.server, n));
            info.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("info", info);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The material lines of a note: its goods joined with the materials they name. */
    private static JsonArray lines(FakeServer s, JsonObject note) {
        JsonArray out = new JsonArray();
        JsonElement goods = note.get("goods");
        if (goods == null || !goods.isJsonArray()) {
            return out;
        }
        for (JsonElement g : goods.getAsJsonArray()) {
            JsonObject m = find(s, "materials", "materialInfoTid", str(g.getAsJsonObject(), "materialInfoTid"));
            JsonObject line = new JsonObject();
            line.addProperty("num", str(g.getAsJsonObject(), "num"));
            line.addProperty("materialName", str(m, "materialName"));
            line.addProperty("materialStandard", str(m, "materiaStandard"));
            line.addProperty("materialPhotoAddress", str(m, "materialPhotoAddress"));
            out.add(line);
        }
        return out;
    }

    /** The note of this driver with the tid, or null. */
    private static JsonObject note(Req r, String tid) {
        JsonObject n = find(r.server, "materialNotes", "tid", tid);
        return n != null && imei(r).equals(str(n, "driverIMEI")) ? n : null;
    }

    /** One note with the driver, the store and the material lines. */
    private JsonObject detail(Req r) {
        JsonObject d = driver(r);
        JsonObject n = note(r, r.var("tid"));
        if (d == null || n == null) {
            return fail("出库单不存在");
        }
        JsonObject store = find(r.server, "stores", "id", str(d, "customerId"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"tid", "noteNo", "requestType", "stage", "startDay", "backDay",
                "operateName", "operateTime"}) {
            copy(n, key, data);
        }
        data.addProperty("customerName", str(store, "name"));
        data.addProperty("driverName", str(d, "name"));
        data.addProperty("cellPhone", str(d, "cellPhone"));
        data.add("details", lines(r.server, n));
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** Cancels a note that is pending review or was rejected (noteStatus 0 or 2 → 4). */
    private JsonObject cancel(Req r) {
        JsonObject n = note(r, r.var("tid"));
        if (n == null) {
            return fail("出库单不存在");
        }
        int status = num(n, "noteStatus", -1);
        if (status != 0 && status != 2) {
            return fail("当前状态不能取消");
        }
        n.addProperty("noteStatus", 4);
        return ok();
    }

    /** Requests the return of borrowed equipment in use (requestType 1, noteStatus 1). */
    private JsonObject giveBack(Req r) {
        JsonObject n = note(r, r.param("tid"));
        if (n == null) {
            return fail("出库单不存在");
        }
        if (num(n, "requestType", -1) != 1 || num(n, "noteStatus", -1) != 1) {
            return fail("该出库单不能归还");
        }
        if (num(n, "alreadyRequestBack", 0) == 1) {
            return fail("已申请归还");
        }
        n.addProperty("alreadyRequestBack", 1);
        return ok();
    }

    /** The warehouses the driver is bound to. */
    private JsonObject warehouses(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : r.server.array("warehouses")) {
            JsonObject w = e.getAsJsonObject();
            if (contains(w, "drivers", imei)) {
                JsonObject o = new JsonObject();
                copy(w, "wareHouseId", o);
                copy(w, "wareHouseName", o);
                data.add(o);
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The warehouse's materials whose name contains materialName. */
    private JsonObject materials(Req r) {
        String id = r.var("wareHouseId");
        if (find(r.server, "warehouses", "wareHouseId", id) == null) {
            return fail("请选择仓库");
        }
        String name = r.param("materialName");
        JsonArray data = new JsonArray();
        for (JsonElement e : r.server.array("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (id.equals(str(m, "wareHouseId")) && str(m, "materialName").contains(name)) {
                JsonObject o = m.deepCopy();
                o.remove("wareHouseId");
                data.add(o);
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** A new note (pending review) from the form field param, a JSON MaterialPostBean. */
    private JsonObject apply(Req r) {
        JsonObject p;
        try {
            p = JsonParser.parseString(r.param("param")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        String imei = str(p, "driverIMEI");
        JsonObject w = find(r.server, "warehouses", "wareHouseId", str(p, "wareHouseId"));
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        if (w == null || !contains(w, "drivers", imei)) {
            return fail("请选择仓库");
        }
        JsonElement goods = p.get("goods");
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) {
            return fail("请选择物料并填写数量");
        }
        for (JsonElement g : goods.getAsJsonArray()) {
            JsonObject m = find(r.server, "materials", "materialInfoTid", str(g.getAsJsonObject(), "materialInfoTid"));
            if (m == null || !str(m, "wareHouseId").equals(str(w, "wareHouseId"))) {
                return fail("物料不在该仓库");
            }
        }
        JsonArray notes = r.server.array("materialNotes");
        int tid = 0;
        for (JsonElement e : notes) {
            tid = Math.max(tid, num(e.getAsJsonObject(), "tid", 0));
        }
        tid++;
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonObject n = new JsonObject();
        n.addProperty("tid", String.valueOf(tid));
        n.addProperty("noteNo", "CK" + today + tid);
        n.addProperty("driverIMEI", imei);
        n.addProperty("wareHouseId", str(w, "wareHouseId"));
        n.addProperty("noteStatus", 0);
        n.addProperty("requestType", num(p, "requestType", 1));
        n.addProperty("alreadyRequestBack", 0);
        n.addProperty("startDay", str(p, "startDate"));
        n.addProperty("backDay", str(p, "backDate"));
        n.addProperty("remark", str(p, "remark"));
        n.addProperty("stage", str(p, "stage"));
        n.addProperty("operateName", "");
        n.addProperty("operateTime", "");
        n.add("goods", goods.deepCopy());
        notes.add(n);
        return ok();
    }
}
