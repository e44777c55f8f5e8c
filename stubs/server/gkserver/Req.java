package gkserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the stand-in backend: its query and form parameters, the sending device
 * (header GK-UUID) and the user it speaks for.
 */
public final class Req {
    final Store store;
    /** The device: the header GK-UUID every request of the app carries. */
    final String device;
    final Map<String, String> params = new HashMap<>();
    /** The files of a multipart/form-data body by field name. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpExchange ex;

    Req(GkServer server, HttpExchange ex) {
        this.ex = ex;
        store = server.store;
        device = header("GK-UUID");
        read(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = header("Content-Type");
                int at = type.indexOf("boundary=");
                if (type.startsWith("multipart/") && at >= 0) multipart(body, type.substring(at + 9).replaceAll("[\";].*|\"", ""));
                else read(new String(body, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The parts of a multipart/form-data body: those with a filename are files, the rest parameters. */
    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int head = start + delimiter.length + 2; // past the delimiter's CRLF
            int next = indexOf(body, delimiter, head);
            int blank = indexOf(body, blankLine, head);
            if (next < 0 || blank < 0 || blank > next) break;
            String headers = new String(body, head, blank - head, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
                // without the CRLF before the next delimiter
                byte[] value = Arrays.copyOfRange(body, blank + 4, Math.max(blank + 4, next - 2));
                if (headers.contains("filename=")) files.put(key, value);
                else params.put(key, new String(value, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++)
                if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The uploaded file of a multipart field, null when absent. */
    public byte[] file(String name) {
        return files.get(name);
    }

    private void read(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The request header, "" when absent. */
    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The parameter as a number, def when absent or not a number. */
    public int n(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The user the request speaks for: the uid it names (its gkptoken, when sent, must match), or
     * else the one logged in on the sending device; "" for a guest.
     */
    public String uid() throws GkServer.Fail {
        String uid = p("uid");
        if (uid.isEmpty()) return store.sessions.getOrDefault(device, "");
        if (params.containsKey("gkptoken") && !Store.token(uid).equals(p("gkptoken")))
            throw new GkServer.Fail("1003", "登录信息已失效，请重新登录");
        return uid;
    }

    /** The user's record; refused for a guest. */
    public JsonObject user() throws GkServer.Fail {
        JsonObject u = store.user(uid());
        if (u == null) throw new GkServer.Fail("1002", "请先登录");
        return u;
    }
}
