/*
 * Stand-in server (see FakeServer): an area file registers its endpoints with FakeServer.on in
 * register(), and is listed once in FakeServer.APIS. Helpers for replies and state follow.
 */
package com.elvirio.android.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class Api {

    abstract void register(FakeServer s);

    /** {"result":true,"msg":"操作成功"}; payload keys are added at the top level. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("msg", "操作成功");
        return o;
    }

    /** {"result":false,"msg":msg}; the client shows msg as a toast. */
    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("msg", msg);
        return o;
    }

    private static final String[] IMEI_PARAMS = {"imei", "driverImei", "driverIMEI", "IMEI"};

    /**
     * The driver's IMEI as the request carries it: the field imei, driverImei, driverIMEI or IMEI
     * (query, form or JSON body), the first ';' field of p, or the path variable {imei}; "" if none.
     */
    public static String imei(Req r) {
        for (String name : IMEI_PARAMS) {
            String v = r.param(name);
            if (!v.isEmpty()) {
                return v;
            }
        }
        if (r.json != null) {
            for (String name : IMEI_PARAMS) {
                String v = str(r.json, name);
                if (!v.isEmpty()) {
                    return v;
                }
            }
        }
        String p = r.param("p");
        if (!p.isEmpty()) {
            int semi = p.indexOf(';');
            return semi < 0 ? p : p.substring(0, semi);
        }
        return r.var("imei");
    }

    /** The driver the request names, or null. */
    public static JsonObject driver(Req r) {
        return r.server.driver(imei(r));
    }

    /** The value of key as a string ("" when absent or null). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value of key as an int (def when absent, null or not a number). */
    public static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value of key as a boolean (true, "true", "1", "Y" are true; def when absent). */
    public static boolean flag(JsonObject o, String key, boolean def) {
        String s = str(o, key);
        if (s.isEmpty()) {
            return def;
        }
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
    }

    /** Whether the array under key holds the string value. */
    public static boolean contains(JsonObject o, String key, String value) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            return false;
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (!x.isJsonNull() && value.equals(x.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The element of state[arrayKey] whose idKey equals id, or null. */
    public static JsonObject find(FakeServer s, String arrayKey, String idKey, String id) {
        for (JsonElement e : s.array(arrayKey)) {
            if (e.isJsonObject() && id.equals(str(e.getAsJsonObject(), idKey))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies key from one object to another when present. */
    public static void copy(JsonObject from, String key, JsonObject to) {
        JsonElement e = from == null ? null : from.get(key);
        if (e != null) {
            to.add(key, e.deepCopy());
        }
    }
}
