package gkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's HTTP backend, the addresses the app's ApiUrls names: a small server on
 * this machine with seed data in data/*.json and plain placeholder pictures in img/. Every reply
 * is worked out from the request and the data held in one Store; writes change what later
 * requests see. JSON replies use the envelope the app parses:
 * {errcode, errmsg, version, state, res}, errcode "0" on success.
 * Routes are looked up by path in one table; each group of routes installs itself (StartRoutes).
 * Run alone: java gkserver.GkServer [port] (with Gson and this folder on the class path).
 */
public final class GkServer {

    /** Answers one path: returns the reply's res (or a Page), or throws Fail. */
    public interface Route {
        Object answer(Req r) throws Fail, IOException;
    }

    /** A refused request: becomes an envelope with this errcode and errmsg, state "0". */
    public static final class Fail extends Exception {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply whose state is not the default "1". */
    public static final class Reply {
        final String state;
        final Object res;

        public Reply(String state, Object res) {
            this.state = state;
            this.res = res;
        }
    }

    /** An HTML page (for the addresses the app opens in its browser). */
    public static final class Page {
        final String html;

        public Page(String title, String body) {
            html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + body + "</body></html>";
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Image folders (the first part of the path under img/) and the placeholder each gets. */
    private static final Map<String, String> PICTURES = Map.of("ad", "ad", "splash", "splash",
            "logo", "school", "school", "school", "news", "news", "medal", "person", "xingzuo", "person",
            "left_icon", "person", "avatar", "person");

    /**
     * Paths answered with an empty body, as a failing backend does, while a test holds them here.
     * Kept in the system properties: each Robolectric sandbox loads its own copy of this class.
     */
    @SuppressWarnings("unchecked")
    public static final Set<String> EMPTY = (Set<String>) System.getProperties()
            .computeIfAbsent("gkserver.empty", k -> ConcurrentHashMap.newKeySet());

    final Map<String, Route> routes = new HashMap<>();
    /** Pictures uploaded since the start, by their path under img/ (e.g. "upload/10001_1.png"). */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Store store;
    final String base;
    private final HttpServer http;

    private GkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        store = new Store(base);
        StartRoutes.install(this);
        IndexRoutes.install(this);
        SchoolRoutes.install(this);
        ToolRoutes.install(this);
        ForecastRoutes.install(this);
        AccountRoutes.install(this);
        SpaceRoutes.install(this);
        CommunityRoutes.install(this);
        http.createContext("/", this::handle);
        // one request at a time, so the data needs no locks
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "gkserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on the port (0: a free one) and returns its base address, ending in "/". */
    public static String start(int port) throws IOException {
        return new GkServer(port).base;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("gkserver at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                picture(ex, path.substring(4));
                return;
            }
            Route route = routes.get(path);
            if (EMPTY.contains(path)) {
                send(ex, 200, "application/json", "");
                return;
            }
            if (route == null) {
                send(ex, 404, "text/plain", "no such address: " + path);
                return;
            }
            Object res;
            try {
                res = route.answer(new Req(this, ex));
            } catch (Fail f) {
                send(ex, 200, "application/json", envelope(f.code, f.getMessage(), "0", null));
                return;
            }
            if (res instanceof Page) {
                send(ex, 200, "text/html", ((Page) res).html);
            } else if (res instanceof Reply) {
                send(ex, 200, "application/json", envelope("0", "", ((Reply) res).state, ((Reply) res).res));
            } else {
                send(ex, 200, "application/json", envelope("0", "", "1", res));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static String envelope(String code, String msg, String state, Object res) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        o.addProperty("version", "1");
        o.addProperty("state", state);
        o.add("res", res instanceof JsonElement ? (JsonElement) res : GSON.toJsonTree(res));
        return GSON.toJson(o);
    }

    /** img/ad.png, img/logo/12.png, ...: the placeholder of that folder. */
    private void picture(HttpExchange ex, String path) throws IOException {
        String folder = path.replaceFirst("[/.].*", "");
        InputStream in = PICTURES.containsKey(folder)
                ? GkServer.class.getResourceAsStream("/gkserver/img/" + PICTURES.get(folder) + ".png") : null;
        byte[] png = uploads.get(path);
        if (png == null && in == null) {
            send(ex, 404, "text/plain", "no such picture: " + path);
            return;
        }
        if (png == null) png = in.readAllBytes();
        if (in != null) in.close();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
