/*
 * Stand-in server (see FakeServer): the push client id the app uploads (util.PushUtils).
 */
package com.elvirio.android.server;

import com.google.gson.JsonObject;

class PushApi extends Api {

    @Override
    void register(FakeServer s) {
        s.on("POST /m/getui/clientid", this::clientId);
    }

    /** Keeps the GeTui client id on the driver, so pushes can be addressed to it. */
    private JsonObject clientId(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        if (r.param("clientId").isEmpty()) {
            return fail("clientId为空");
        }
        d.addProperty("clientId", r.param("clientId"));
        return ok();
    }
}
