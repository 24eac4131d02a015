/*
 * Stand-in server (see FakeServer): the driver's projects (项目列表) — the list, a project's
 * questions with the driver's answers, the JSON submission of answers and the file upload that
 * the app sends to its own upload host (ProjectDetailActivity.uploadUrl, pointed here).
 * State: "projects" (each with its drivers and details), "projectAnswers" (one per driver and
 * detail) and "projectUploads" (the stored files).
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class ProjectsApi extends Api {

    @Override
    void register(FakeServer s) {
        s.on("GET /m/project/info", this::list);
        s.on("POST /m/project/info", this::submit);
        s.on("GET /m/project/bws/{id}", this::details);
        s.on("POST /custom/project/app/upload", this::upload);
    }

    /** The project with the id if it is assigned to the driver, else null. */
    private static JsonObject project(FakeServer s, String id, String imei) {
        JsonObject p = find(s, "projects", "id", id);
        return p != null && contains(p, "drivers", imei) ? p : null;
    }

    /** The driver's answer to a detail, or null. */
    private static JsonObject answer(FakeServer s, String imei, String detailTid) {
        for (JsonElement e : s.array("projectAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (imei.equals(str(a, "imei")) && detailTid.equals(str(a, "detailTid"))) {
                return a;
            }
        }
        return null;
    }

    /** Records (or replaces) the driver's answer to a detail of a project. */
    private static void saveAnswer(FakeServer s, String imei, String projectTid, String detailTid, String value) {
        JsonObject a = answer(s, imei, detailTid);
        if (a == null) {
            JsonArray all = s.array("projectAnswers");
            a = new JsonObject();
            a.addProperty("id", "a" + (all.size() + 1));
            a.addProperty("imei", imei);
            a.addProperty("projectTid", projectTid);
            a.addProperty("detailTid", detailTid);
            all.add(a);
        }
        a.addProperty("detailValue", value);
    }

    /** The detail of the project with the tid, or null. */
    private static JsonObject detail(JsonObject project, String detailTid) {
        for (JsonElement e : project.getAsJsonArray("details")) {
            if (detailTid.equals(str(e.getAsJsonObject(), "detailTid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The driver's projects whose name contains projectName. */
    private JsonObject list(Req r) {
        String imei = imei(r);
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        String name = r.param("projectName");
        JsonArray data = new JsonArray();
        for (JsonElement e : r.server.array("projects")) {
            JsonObject p = e.getAsJsonObject();
            // Before-work health reports are listed by /m/project/bws, not here.
            if (contains(p, "drivers", imei) && !flag(p, "beforeWork", false) && str(p, "projectName").contains(name)) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"id", "expiredStatus", "projectName", "projectDescription", "mustInput"}) {
                    copy(p, key, o);
                }
                data.add(o);
            }
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** A project's questions, each with the driver's answer (detailValue, driverValueId). */
    private JsonObject details(Req r) {
        String imei = imei(r);
        JsonObject p = project(r.server, r.var("id"), imei);
        if (p == null) {
            return fail("项目不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("details")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject a = answer(r.server, imei, str(d, "detailTid"));
            JsonObject o = new JsonObject();
            o.addProperty("detailTid", str(d, "detailTid"));
            o.addProperty("projectTid", str(p, "id"));
            for (String key : new String[]{"detailName", "detailDescription", "detailType", "mustInput",
                    "readAction", "specialLabel"}) {
                o.addProperty(key, str(d, key));
            }
            o.addProperty("detailValue", str(a, "detailValue"));
            o.addProperty("driverValueId", str(a, "id"));
            JsonElement options = d.get("options");
            o.addProperty("options", options == null ? "" : options.toString());
            data.add(o);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** JSON {imei, projectTid, details:[{detailTid, detailValue}]}: stores the answers. */
    private JsonObject submit(Req r) {
        if (r.json == null) {
            return fail("参数错误");
        }
        String imei = str(r.json, "imei");
        JsonObject p = project(r.server, str(r.json, "projectTid"), imei);
        if (r.server.driver(imei) == null || p == null) {
            return fail("项目不存在");
        }
        JsonElement details = r.json.get("details");
        if (details == null || !details.isJsonArray()) {
            return fail("参数错误");
        }
        for (JsonElement e : details.getAsJsonArray()) {
            if (detail(p, str(e.getAsJsonObject(), "detailTid")) == null) {
                return fail("项目明细不存在");
            }
        }
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            saveAnswer(r.server, imei, str(p, "id"), str(d, "detailTid"), str(d, "detailValue"));
        }
        return ok();
    }

    /**
     * Multipart parts imei, detailTid and file: stores the file in projectUploads and records its
     * stored path as the driver's answer to that detail.
     */
    private JsonObject upload(Req r) {
        Map<String, String[]> parts = multipart(r.body);
        String imei = part(parts, "imei");
        String detailTid = part(parts, "detailTid");
        String[] file = parts.get("file");
        if (r.server.driver(imei) == null) {
            return fail("司机不存在");
        }
        JsonObject project = null;
        for (JsonElement e : r.server.array("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (contains(p, "drivers", imei) && detail(p, detailTid) != null) {
                project = p;
            }
        }
        if (project == null) {
            return fail("项目明细不存在");
        }
        if (file == null || file[1] == null) {
            return fail("没有文件");
        }
        String path = "project/" + imei + "/" + detailTid + "/" + file[1];
        JsonObject stored = new JsonObject();
        stored.addProperty("imei", imei);
        stored.addProperty("detailTid", detailTid);
        stored.addProperty("fileName", file[1]);
        stored.addProperty("contentType", file[2]);
        stored.addProperty("size", file[0].getBytes(StandardCharsets.UTF_8).length);
        stored.addProperty("content", file[0]);
        stored.addProperty("path", path);
        r.server.array("projectUploads").add(stored);
        saveAnswer(r.server, imei, str(project, "id"), detailTid, path);
        JsonObject out = ok();
        out.addProperty("path", path);
        return out;
    }

    private static String part(Map<String, String[]> parts, String name) {
        String[] p = parts.get(name);
        return p == null ? "" : p[0];
    }

    /**
     * The parts of a multipart/form-data body by name: {value, filename or null, content type}.
     * The boundary is the body's first line.
     */
    static Map<String, String[]> multipart(String body) {
        Map<String, String[]> parts = new LinkedHashMap<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return parts;
        }
        String delimiter = "\r\n" + body.substring(0, eol);
        int at = eol + 2;
        while (true) {
            int headEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf(delimiter, at);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                return parts;
            }
            String name = null;
            String fileName = null;
            String type = "";
            for (String line : body.substring(at, headEnd).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                parts.put(name, new String[]{body.substring(headEnd + 4, next), fileName, type});
            }
            at = next + delimiter.length() + 2;
        }
    }

    private static String attribute(String header, String key) {
        String marker = "; " + key + "=\"";
        int i = header.indexOf(marker);
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        return header.substring(start, header.indexOf('"', start));
    }
}
