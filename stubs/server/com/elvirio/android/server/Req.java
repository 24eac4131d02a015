/*
 * Stand-in server (see FakeServer): one request as a handler sees it.
 */
package com.elvirio.android.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class Req {
    public final FakeServer server;
    /** GET, POST, DELETE, PUT. */
    public final String method;
    /** The path with repeated slashes folded and no trailing slash, '!' kept. */
    public final String path;
    /** Query and form fields merged (form wins), URL-decoded. */
    public final Map<String, String> params;
    /** The body of an application/json request, else null. */
    public final JsonObject json;
    /** The body as sent (UTF-8 text), "" when none. */
    public final String body;
    /** Values of the {name} segments of the matched pattern. */
    public final Map<String, String> vars;

    Req(FakeServer server, String method, String path, Map<String, String> params, JsonObject json,
        String body, Map<String, String> vars) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.params = params;
        this.json = json;
        this.body = body;
        this.vars = vars;
    }

    /** The server's state, mutated in place. */
    public JsonObject state() {
        return server.state();
    }

    /** The field of the query or form, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The path variable {name}, or "" when absent. */
    public String var(String name) {
        String v = vars.get(name);
        return v == null ? "" : v;
    }
}
