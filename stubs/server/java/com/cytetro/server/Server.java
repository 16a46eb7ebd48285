// The backend replacement: the app's API served from memory on 127.0.0.1 (JDK HTTP server and Gson).
package com.cytetro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Start: {@code new Server().start(port)} (0 = any free port, then {@link #port()}); {@link #stop()}.
 * Every path is served at the root. Stored URLs are kept as "/files/..." and "/page/..." and are
 * written out against the request's own Host. Besides the API it serves the uploaded files
 * (OSS PutObject to bucket "files"), the plain HTML pages of the agreements and help, and
 * GET /debug/sms?phone=... which answers the last SMS code "sent" to that phone (it is also
 * printed to this server's log).
 */
public class Server {
    /** WeChat Pay's side: asked whether a prepaid order is paid. The stand-in says never; tests may set another. */
    public interface WxPay { boolean paid(String outTradeNo, int total); }

    public volatile WxPay wxPay = (outTradeNo, total) -> false;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    interface Handler { Object handle(Req r); }

    final Map<String, Handler> routes = new HashMap<>();
    final Db db = new Db(this);
    private HttpServer http;
    private ExecutorService pool;

    public Server() {
        new Accounts(db).routes(routes);
        new Works(db).routes(routes);
        new Trade(db).routes(routes);
    }

    public Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        log("listening on 127.0.0.1:" + port());
        return this;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        new Server().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** The reports, feedback and appeals users sent, oldest first. */
    public List<Object> reports() { synchronized (db) { return new ArrayList<>(db.reports); } }

    static void log(String s) { System.out.println("[server] " + s); }

    /** A business error: answered with HTTP 200, this code and no body (which parses as any body type); codes starting with 9 are toasted by the app. */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static Fail fail(String msg) { return new Fail("900001", msg); }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("files/")) { file(ex, path.substring(6)); return; }
            Req r = new Req(ex, path);
            if (path.startsWith("page/")) {
                send(ex, 200, "text/html; charset=utf-8", db.page(path.substring(5), r).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object body;
            String code = "000000", msg = "success";
            try {
                Handler h = path.equals("debug/sms") ? q -> Db.o("phone", q.s("phone"), "code", db.smsCodes.get(q.s("phone"))) : routes.get(path);
                if (h == null) { send(ex, 404, "text/plain", ("no such path: " + path).getBytes()); return; }
                synchronized (db) {
                    db.tick();
                    body = h.handle(r);
                }
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
                body = null;
            }
            Map<String, Object> env = Db.o("code", code, "msg", msg, "body", body == null && code.equals("000000") ? Db.o() : body);
            String base = "http://" + r.host + "/";
            String json = GSON.toJson(env).replace("\"/files/", "\"" + base + "files/").replace("\\\"/files/", "\\\"" + base + "files/")
                    .replace("\"/page/", "\"" + base + "page/").replace("\\\"/page/", "\\\"" + base + "page/");
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The OSS side: PutObject stores the bytes under the key, GET serves them back; seed images are drawn. */
    private void file(HttpExchange ex, String key) throws IOException {
        if (ex.getRequestMethod().equals("PUT")) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            synchronized (db) { db.files.put(key, bytes); }
            ex.getResponseHeaders().add("ETag", "\"" + Db.md5(bytes) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Db.md5(key.getBytes()));
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes;
        synchronized (db) { bytes = db.files.get(key); }
        if (bytes == null && key.startsWith("seed/")) {
            BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(key.hashCode() & 0xffffff));
            g.fillRect(0, 0, 300, 400);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        if (bytes == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        ex.getResponseHeaders().add("ETag", "\"" + Db.md5(bytes) + "\"");
        send(ex, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg",
                ex.getRequestMethod().equals("HEAD") ? new byte[0] : bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** One request: its query, form fields and JSON body, read alike by name; the caller is found from the token. */
    static class Req {
        final String path, host, token;
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();
        String uid;

        Req(HttpExchange ex, String path) throws IOException {
            this.path = path;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
            token = ex.getRequestHeaders().getFirst("AHA-S-TK");
            parse(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && body.trim().startsWith("{")) json = JsonParser.parseString(body).getAsJsonObject();
            else parse(body);
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i <= 0) continue;
                params.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8).trim(), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        String s(String name) {
            String v = params.get(name);
            if (v != null) return v;
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long l(String name) {
            try { return (long) Double.parseDouble(s(name)); } catch (NumberFormatException e) { return 0; }
        }

        int i(String name) { return (int) l(name); }

        /** A JSON array of strings from the body (or a comma list from a field). */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            JsonElement e = json.get(name);
            if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
            else for (String x : s(name).split(",")) if (!x.isEmpty()) out.add(x);
            return out;
        }

        int page() { return Math.max(1, i("page_index")); }

        int size() { int n = i("page_size"); return n > 0 ? n : 10; }
    }

    /** The page of items the request asks for, with the paging fields every list bean carries. */
    static Map<String, Object> page(List<?> all, Req r) {
        int from = Math.min(all.size(), (r.page() - 1) * r.size()), to = Math.min(all.size(), from + r.size());
        return Db.o("list", new ArrayList<>(all.subList(from, to)), "page_index", r.page(), "page_size", r.size(),
                "total", all.size(), "has_next", to < all.size() ? 1 : 0);
    }

    static LinkedHashMap<String, Object> with(Map<String, Object> m, Object... kv) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>(m);
        out.putAll(Db.o(kv));
        return out;
    }
}
