/*
 * Stand-in: a replacement for the app's backend, for runs and tests. It is a small HTTP/1.1 server
 * on 127.0.0.1 whose state is held in memory, loaded at its start from a JSON data file
 * (stubs/server/data.json). Each answer is computed from that state and the request; the
 * endpoints are registered by the area files (subclasses of Api) listed in APIS below.
 *
 * It is written on a plain ServerSocket, not com.sun.net.httpserver: the app's URLs are
 * "base/" + "/m/...", so every request target starts with "//", and the JDK's HttpServer answers
 * 400 to any target starting with "//". Each connection carries one request and is closed.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class FakeServer {

    /** The area files. A new area is added here with one line. */
    private static final Api[] APIS = {
            new HomeApi(),
            new PushApi(),
            new NoticesApi(),
            new OrdersApi(),
            new LeaderApi(),
            new RegisterApi(),
            new EquipmentApi(),
            new ProjectsApi(),
            new MeApi(),
            new AttendanceApi(),
            new StoreOrdersApi(),
    };

    /** The data file, relative to the working directory (the project root in mvn runs). */
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data.json");

    private final JsonObject state;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** "METHOD /path" keys without variables. */
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    /** "METHOD /a/{x}/b" keys, tried in registration order after the exact ones. */
    private final Map<String, Handler> patterns = new LinkedHashMap<>();
    private final ServerSocket listener;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fake-server");
        t.setDaemon(true);
        return t;
    });

    /** Starts a server with the state from stubs/server/data.json. */
    public static FakeServer start() {
        return new FakeServer(DEFAULT_DATA);
    }

    /** Starts a server with the state from the given data file. */
    public FakeServer(Path dataFile) {
        try {
            String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            state = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile.toAbsolutePath(), e);
        }
        for (Api api : APIS) {
            api.register(this);
        }
        try {
            listener = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1", e);
        }
        Thread accept = new Thread(this::acceptLoop, "fake-server-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** "http://127.0.0.1:PORT/", ending with '/' like the app's own base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void stop() {
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
    }

    /**
     * The state, mutated in place by the endpoints. Requests are handled while holding this
     * server's lock, so a test that changes the state while requests may be in flight can
     * synchronize on the server.
     */
    public JsonObject state() {
        return state;
    }

    /**
     * Each request in arrival order as "METHOD /path", plus "?query" when there is one and
     * "|body" when there is a body (query and form body URL-decoded, JSON as sent). The list is
     * live: a test may clear it.
     */
    public List<String> requests() {
        return requests;
    }

    /**
     * Registers a handler under "METHOD /path"; a path segment written {name} matches any one
     * segment and is handed to the handler as a path variable. A key registered twice is an
     * error, so two area files cannot silently take the same endpoint.
     */
    public void on(String key, Handler handler) {
        int sp = key.indexOf(' ');
        String norm = key.substring(0, sp).toUpperCase() + " " + normalizePath(key.substring(sp + 1));
        Map<String, Handler> target = norm.contains("{") ? patterns : exact;
        if (exact.containsKey(norm) || patterns.containsKey(norm)) {
            throw new IllegalStateException("endpoint registered twice: " + norm);
        }
        target.put(norm, handler);
    }

    /** The driver in state.drivers whose imei is the given one, or null. */
    public JsonObject driver(String imei) {
        if (imei == null || imei.isEmpty()) {
            return null;
        }
        for (JsonElement e : array("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (imei.equals(Api.str(d, "imei"))) {
                return d;
            }
        }
        return null;
    }

    /** The top-level array of the state under the given key, created empty when absent. */
    public JsonArray array(String key) {
        JsonElement e = state.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            state.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    // ------------------------------------------------------------------ transport

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                final Socket socket = listener.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                // closed by stop()
            } catch (RejectedExecutionException e) {
                return;
            }
        }
    }

    /** One request on one connection: read it, answer 200 with a JSON object, close. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r?\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
                }
            }
            byte[] body = readBody(in, headers);
            JsonObject reply;
            try {
                reply = handle(lines[0], headers, new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Api.fail("server error: " + e);
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\n"
                    + "Content-Type: application/json;charset=UTF-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The request line and headers, read as UTF-8 (the client may send raw non-ASCII text). */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        int lf = 0;
        while ((c = in.read()) >= 0) {
            buf.write(c);
            if (c == '\n') {
                if (++lf == 2) {
                    break;
                }
            } else if (c != '\r') {
                lf = 0;
            }
        }
        String head = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        return head.isEmpty() ? null : head;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in).trim();
                int semi = size.indexOf(';');
                int n = Integer.parseInt(semi < 0 ? size : size.substring(0, semi), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    break;
                }
                copy(in, buf, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, buf, Integer.parseInt(headers.get("content-length")));
        }
        return buf.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] b = new byte[8192];
        while (n > 0) {
            int r = in.read(b, 0, Math.min(b.length, n));
            if (r < 0) {
                throw new EOFException();
            }
            out.write(b, 0, r);
            n -= r;
        }
    }

    // ------------------------------------------------------------------ request handling

    /**
     * Reads "METHOD target HTTP/1.1" leniently: the target is everything between the first and
     * the last space, so raw spaces in unencoded query values survive. An absolute-form target
     * (a request sent through this server as an HTTP proxy) is cut to its path.
     */
    private JsonObject handle(String requestLine, Map<String, String> headers, String body) {
        String line = requestLine.trim();
        int sp = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        String method = (sp < 0 ? line : line.substring(0, sp)).toUpperCase();
        String target = sp < 0 ? "/" : (last > sp && line.substring(last + 1).startsWith("HTTP/")
                ? line.substring(sp + 1, last) : line.substring(sp + 1)).trim();
        int scheme = target.indexOf("://");
        if (scheme > 0 && scheme < target.indexOf('/')) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int hash = target.indexOf('#');
        if (hash >= 0) {
            target = target.substring(0, hash);
        }
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        String rawQuery = q < 0 ? null : target.substring(q + 1);
        // A URL built without '?' ("/m/notice/info&imei=X") carries its query in the path.
        int amp = rawPath.indexOf('&');
        if (amp >= 0 && rawQuery == null) {
            rawQuery = rawPath.substring(amp + 1);
            rawPath = rawPath.substring(0, amp);
        }
        String path = normalizePath(decode(rawPath));
        String contentType = headers.get("content-type");
        contentType = contentType == null ? "" : contentType.toLowerCase();

        Map<String, String> params = new LinkedHashMap<>();
        parseForm(rawQuery, params);
        JsonObject json = null;
        String bodyLog = body;
        if (!body.isEmpty()) {
            if (contentType.contains("json") || (!contentType.contains("form") && body.trim().startsWith("{"))) {
                try {
                    json = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    json = null;
                }
            } else if (contentType.contains("x-www-form-urlencoded") || contentType.isEmpty()) {
                parseForm(body, params);
                bodyLog = decode(body);
            }
        }
        StringBuilder log = new StringBuilder(method).append(' ').append(path);
        if (rawQuery != null) {
            log.append('?').append(decode(rawQuery));
        }
        if (!body.isEmpty()) {
            log.append('|').append(bodyLog);
        }
        requests.add(log.toString());

        synchronized (this) {
            Map<String, String> vars = new LinkedHashMap<>();
            Handler h = find(method, path, vars);
            if (h == null) {
                return Api.fail("unknown endpoint " + path);
            }
            Req r = new Req(this, method, path, params, json, body, vars);
            JsonObject reply = h.handle(r);
            return reply == null ? Api.fail("no reply") : reply;
        }
    }

    private Handler find(String method, String path, Map<String, String> vars) {
        Handler h = exact.get(method + " " + path);
        if (h != null) {
            return h;
        }
        String[] segs = path.split("/", -1);
        for (Map.Entry<String, Handler> e : patterns.entrySet()) {
            String key = e.getKey();
            int sp = key.indexOf(' ');
            if (!key.substring(0, sp).equals(method)) {
                continue;
            }
            String[] pat = key.substring(sp + 1).split("/", -1);
            if (pat.length != segs.length) {
                continue;
            }
            Map<String, String> found = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < pat.length && match; i++) {
                if (pat[i].startsWith("{") && pat[i].endsWith("}")) {
                    found.put(pat[i].substring(1, pat[i].length() - 1), segs[i]);
                } else {
                    match = pat[i].equals(segs[i]);
                }
            }
            if (match) {
                vars.putAll(found);
                return e.getValue();
            }
        }
        return null;
    }

    /** Folds repeated slashes, adds a leading one and drops a trailing one ("/" stays). */
    static String normalizePath(String p) {
        String s = ("/" + p).replaceAll("/{2,}", "/");
        if (s.length() > 1 && s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /**
     * URL-decodes as UTF-8, leniently: the client does not encode its query values, so text that
     * is not valid percent-encoding is kept as it came.
     */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }
}
