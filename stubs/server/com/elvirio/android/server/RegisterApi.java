/*
 * Stand-in server (see FakeServer): quick self-registration (FastRegisterActivity) — the store
 * search and the registration, which adds the new driver to state.drivers as pending.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RegisterApi extends Api {

    /** Form fields the registration must carry non-empty, with the message for each. */
    private static final String[][] REQUIRED = {
            {"driverName", "请填写姓名"},
            {"phone", "请填写手机号"},
            {"idCardNumber", "请填写身份证号"},
            {"bizCustomerId", "请选择所属门店"},
    };

    /** The registration fields kept on the new driver as sent. */
    private static final String[] KEPT = {"residenceType", "emergentUserName", "emergentUserPhone",
            "idCardNumber", "bankCardNumber", "cityId", "cityName", "companyId", "companyName",
            "idCardPositive", "idCardNegative", "heathCardPositive", "heathCardNegative"};

    @Override
    void register(FakeServer s) {
        s.on("GET /m/setting/customerselect", this::customerSelect);
        s.on("POST /m/setting/regist", this::regist);
    }

    /** The stores whose name contains bizCustomerName (all when it is empty). */
    private JsonObject customerSelect(Req r) {
        String name = r.param("bizCustomerName");
        JsonArray infos = new JsonArray();
        for (JsonElement e : r.server.array("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (!str(store, "name").contains(name)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("bizCustomerId", str(store, "id"));
            info.addProperty("bizCustomerName", str(store, "name"));
            for (String key : new String[]{"brandId", "brandName", "cityId", "cityName", "companyId", "companyName"}) {
                copy(store, key, info);
            }
            infos.add(info);
        }
        JsonObject out = ok();
        out.add("infos", infos);
        return out;
    }

    /** Adds the driver, pending review, to the chosen store; refuses a missing field or a known phone. */
    private JsonObject regist(Req r) {
        for (String[] field : REQUIRED) {
            if (r.param(field[0]).trim().isEmpty()) {
                return fail(field[1]);
            }
        }
        JsonObject store = find(r.server, "stores", "id", r.param("bizCustomerId"));
        if (store == null) {
            return fail("门店不存在");
        }
        for (JsonElement e : r.server.array("drivers")) {
            if (r.param("phone").equals(str(e.getAsJsonObject(), "cellPhone"))) {
                return fail("该手机号已注册");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", r.param("driverName"));
        d.addProperty("cellPhone", r.param("phone"));
        d.addProperty("customerId", str(store, "id"));
        d.addProperty("customerName", str(store, "name"));
        for (String key : KEPT) {
            d.addProperty(key, r.param(key));
        }
        d.addProperty("registerStatus", "pending");
        r.server.array("drivers").add(d);
        return ok();
    }
}
