// Stands in for the app's backend (read/write/upload interfaces): an in-process HTTP server on a loopback port.
package com.norsalia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Answers a GET: a String (text/plain), a byte[] (the bytes) or null (404). */
    public interface GetHandler {
        Object handle(String path, Map<String, String> query) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Command> commands = new HashMap<>();
    private final TreeMap<String, GetHandler> gets = new TreeMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final JSONArray users = Data.array("users");
    private final Map<String, String> keyToUser = new HashMap<>();
    private final Map<String, String> userToKey = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // one daemon thread: commands run one at a time, so their state needs no locks
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        onGet("/files/", (path, query) -> files.get(path.substring("/files/".length())));
        for (Commands.Registrar c : Commands.ALL) c.register(this);
    }

    /** Starts a server with every registered command on a free loopback port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void on(String module, String cmd, Command c) {
        commands.put(module + "/" + cmd, c);
    }

    /** GETs whose path starts with pathPrefix go to h (the longest matching prefix wins). */
    public void onGet(String pathPrefix, GetHandler h) {
        gets.put(pathPrefix, h);
    }

    /** Shared state of the command classes for this server's lifetime. */
    public Map<String, Object> state() {
        return state;
    }

    /** Signs the phone in (a new phone becomes a new user) and answers its user key, the same for the same phone. */
    public synchronized String login(String phone) {
        JSONObject user = null;
        for (int i = 0; i < users.size(); i++) {
            if (phone.equals(users.getJSONObject(i).getString("phone"))) user = users.getJSONObject(i);
        }
        if (user == null) {
            user = new JSONObject(true);
            user.put("userId", String.valueOf(10001 + users.size()));
            user.put("phone", phone);
            user.put("nickName", phone);
            user.put("headPic", "");
            users.add(user);
        }
        String userId = user.getString("userId");
        return userToKey.computeIfAbsent(userId, id -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            keyToUser.put(key, id);
            return key;
        });
    }

    /** The user id of a user key, or null when the key is unknown. */
    public synchronized String userOf(String userKey) {
        return userKey == null ? null : keyToUser.get(userKey);
    }

    /** The user's record (userId, phone, nickName, headPic), or null. */
    public synchronized JSONObject user(String userId) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("userId").equals(userId)) return users.getJSONObject(i);
        }
        return null;
    }

    /** Keeps the bytes and answers the URL on this server that serves them back. */
    public synchronized String storeFile(byte[] bytes, String fileName) {
        String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = (files.size() + 1) + ext;
        files.put(name, bytes);
        return url() + "/files/" + name;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex);
                return;
            }
            Map<String, String> fields = new HashMap<>(query(ex.getRequestURI().getRawQuery()));
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> uploads = new HashMap<>();
            Map<String, String> uploadNames = new HashMap<>();
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type, fields, uploads, uploadNames);
            } else {
                fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            if (uploads.containsKey("file") && fields.get("cmd") == null) {
                send(ex, 200, "text/plain; charset=utf-8", storeFile(uploads.get("file"), uploadNames.get("file")));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", answer(fields));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private String answer(Map<String, String> fields) {
        String module = fields.get("module");
        String cmd = fields.get("cmd");
        Map<String, Object> env = new LinkedHashMap<>();
        Command c = commands.get(module + "/" + cmd);
        if (c == null) {
            env.put("resultcode", "0404");
            env.put("resultdesc", "unknown command " + module + "/" + cmd);
        } else {
            String p = fields.get("params");
            JSONObject params = p == null || p.trim().isEmpty() ? new JSONObject(true) : JSON.parseObject(p, com.alibaba.fastjson.parser.Feature.OrderedField);
            try {
                Object result = c.handle(new Request(this, module, cmd, params, fields.get("userKey")));
                env.put("resultcode", "0");
                env.put("resultdesc", "操作成功");
                env.put("result", result);
            } catch (Fail f) {
                env.put("resultcode", f.code);
                env.put("resultdesc", f.desc);
                if (f.result != null) env.put("result", f.result);
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("resultcode", "0500");
                env.put("resultdesc", "server error " + e);
            }
        }
        return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
    }

    private void get(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object body = null;
        for (Map.Entry<String, GetHandler> e : gets.descendingMap().entrySet()) {
            if (path.startsWith(e.getKey())) {
                try {
                    body = e.getValue().handle(path, query(ex.getRequestURI().getRawQuery()));
                } catch (Exception x) {
                    throw new RuntimeException(x);
                }
                break;
            }
        }
        if (body == null) send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
        else if (body instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) body);
        else send(ex, 200, "text/plain; charset=utf-8", body.toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void multipart(byte[] body, String type, Map<String, String> fields,
                                  Map<String, byte[]> uploads, Map<String, String> uploadNames) {
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the boundary and its CRLF ("--" ends the body)
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int h = indexOf(body, headEnd, start);
            String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, h + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                uploads.put(name, content);
                uploadNames.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String headers, String attr) {
        String key = " " + attr + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) i = headers.indexOf(";" + attr + "=\"");
        if (i < 0) return null;
        int from = i + key.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
