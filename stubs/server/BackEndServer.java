/*
 * Replacement for the app's back end (JReapWebService), which cannot be had here: a small HTTP server on
 * 127.0.0.1, JDK only. It answers from its data file (backend.properties beside it) and from what it has
 * recorded since it started, and logs each request with its fields.
 * Start: java stubs/server/BackEndServer.java [port]   (default 18081, the port the pom's base_path names)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class BackEndServer {
    public static final int DEFAULT_PORT = 18081;
    private static final String ROOT = "/camel/JReapWebService/";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public final Properties data = new Properties();
    public final List<Map<String, String>> signIns = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> bindings = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Path dir;
    private final HttpServer server;

    public BackEndServer(int port, Path dir) throws IOException {
        this.dir = dir;
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(dir.resolve("backend.properties")), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> fields = parse(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            fields.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        System.out.println("[back end] " + ex.getRequestMethod() + " " + path + " " + fields);
        String answer;
        switch (path) {
            case "systemRestWebService/getNewestVersion":
                answer = json("flag", "success", "version", data.getProperty("version"),
                        "description", data.getProperty("description"),
                        "url", "http://" + ex.getRequestHeaders().getFirst("Host") + ROOT + "download/" + data.getProperty("apk"));
                break;
            case "mobileRestWebService/login_info":
                answer = login(fields.get("login_name"), fields.get("password"));
                break;
            case "signatureRestWebService/sign_conf":
                answer = json("flag", "success", "result", signConfig());
                break;
            case "signatureRestWebService/sign_in":
                fields.put("time", new SimpleDateFormat(TIME_PATTERN).format(new Date()));
                signIns.add(fields);
                answer = json("flag", "success");
                break;
            case "signatureRestWebService/sign_check":
                answer = json("flag", "success", "result", hasSigned(fields));
                break;
            case "mobileRestWebService/bind_channel":
                bindings.add(fields);
                answer = json("flag", "success");
                break;
            default:
                if (path.equals("download/" + data.getProperty("apk"))) {
                    send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(dir.resolve(data.getProperty("apk"))));
                } else {
                    send(ex, 404, "text/plain", ("no such service: " + path).getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(ex, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** A user is data keys user.NAME.password, user.NAME.id and user.NAME.appResCode (comma separated). */
    private String login(String loginName, String password) {
        String prefix = "user." + loginName + ".";
        if (loginName == null || password == null || !password.equals(data.getProperty(prefix + "password"))) {
            return json("flag", "failed");
        }
        List<String> codes = new ArrayList<>();
        for (String code : data.getProperty(prefix + "appResCode", "").split(",")) {
            if (!code.isEmpty()) {
                codes.add(code);
            }
        }
        return json("flag", "success", "id", data.getProperty(prefix + "id"), "loginName", loginName, "appResCode", codes);
    }

    /** Sign config items are data keys signconf.CODE = VALUE. */
    private List<Object> signConfig() {
        List<Object> items = new ArrayList<>();
        for (String key : new TreeSet<>(data.stringPropertyNames())) {
            if (key.startsWith("signconf.")) {
                items.add(new Raw(json("code", key.substring("signconf.".length()), "value", data.getProperty(key))));
            }
        }
        return items;
    }

    private boolean hasSigned(Map<String, String> query) {
        String start = query.get("start_time");
        String end = query.get("end_time");
        synchronized (signIns) {
            for (Map<String, String> signIn : signIns) {
                String time = signIn.get("time");
                if (signIn.get("recorder") != null && signIn.get("recorder").equals(query.get("account_id"))
                        && start != null && end != null && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Text that is already JSON. */
    private static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    /** A JSON object from key, value pairs; values are strings, booleans, lists or Raw. */
    private static String json(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i == 0 ? "" : ",").append(value(pairs[i])).append(':').append(value(pairs[i + 1]));
        }
        return out.append('}').toString();
    }

    private static String value(Object value) {
        if (value == null || value instanceof Boolean) {
            return String.valueOf(value);
        }
        if (value instanceof Raw) {
            return ((Raw) value).text;
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(value(item));
            }
            return out.append(']').toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackEndServer(port, Paths.get("stubs", "server"));
        System.out.println("[back end] listening on http://127.0.0.1:" + port + "/camel");
    }
}
