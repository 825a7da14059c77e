package com.caldanor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the account, content, mall, card and inquiry services behind
 * UserApi, WechatApi and ThirdAppGrantApi), which cannot be had here. A small HTTP server on
 * loopback with its state in memory: it answers every route the app calls, doing each route's
 * work from the request (accounts, SMS codes, tokens, family members, grants, feedback...), and
 * serves its content (channels, articles, cities, hospitals, the mall) from the small data files
 * beside this class, filtered, searched and paged as the request asks. It also stands in for the
 * SMS gateway: each code it sends is written to its log.
 *
 * The app reaches it through the Java system property {@code lovehealthy.server} (its base URL),
 * which MyApplication hands to RetrofitManager.setGlobalDomain and setDomain("FILE", ...).
 * Start it with {@link #start(int)} (port 0 picks a free one) or from the command line with
 * {@link #main(String[])}.
 */
public final class LoveHealthyServer {

    /** One route's work: returns the object sent back as JSON, or a {@link FileReply}. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Raw bytes sent back as they are (served files). */
    static final class FileReply {
        final byte[] bytes;
        final String contentType;

        FileReply(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Object[]> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final Files files = new Files();
    private final Accounts accounts;
    private final Content content;

    private LoveHealthyServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        content = new Content(this);
        accounts = new Accounts(this, content);
        accounts.register();
        content.register(accounts);
        route("GET", "files/{name}", r -> files.get(r.var("name")));
    }

    /** Starts a server on the given loopback port, or on a free one when the port is 0. */
    public static LoveHealthyServer start(int port) throws IOException {
        LoveHealthyServer server = new LoveHealthyServer(port);
        server.http.start();
        server.log("listening on " + server.url());
        return server;
    }

    /** The base URL, ending in a slash, e.g. http://127.0.0.1:40123/ */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Lines written to the log so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The code of the last SMS sent to the phone, read back from the log; null when none was sent. */
    public String smsCode(String phone) {
        String prefix = "SMS to " + phone + ": ";
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= 0; i--) {
            int at = lines.get(i).indexOf(prefix);
            if (at >= 0) {
                return lines.get(i).substring(at + prefix.length()).split(" ")[0];
            }
        }
        return null;
    }

    /**
     * Stands for the mall, a web shop that the app only opens: the account of the phone now has this many
     * orders, collections or coupons of a kind (a key of the mall's user-data reply, e.g. waitPayCount), or
     * unread messages (mailCount).
     */
    public void mallCount(String phone, String key, int count) {
        synchronized (accounts) {
            accounts.byPhone(phone).mall.put(key, count);
        }
    }

    /** Stands for the maker changing the user agreement: the version route names the new agreement's version. */
    public void publishProtocol(String protocol) {
        content.protocol(protocol);
    }

    /** Stands for the maker running a promotion: the activity route lists it, its link a web page. */
    public void publishActivity(String code, String title, String image, String page) {
        content.promote(code, title, image, page);
    }

    /** How often the app reported the promotion of that code with that action (CLICK, CLOSE). */
    public int statistics(String moduleId, String actionType) {
        return content.statistics(moduleId, actionType);
    }

    /** Stands for the maker publishing a release: the version route offers it and serves its package. */
    public void publishVersion(int versionCode, String versionName, String description, byte[] apk) {
        synchronized (files) {
            files.stored.put("iHealth.apk", new FileReply(apk, "application/vnd.android.package-archive"));
        }
        content.release(versionCode, versionName, description);
    }

    void log(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [server] " + line;
        log.add(stamped);
        System.out.println(stamped);
    }

    /** Registers a route. A {name} segment takes one path segment; a segment ending in * takes the rest. */
    void route(String verb, String pattern, Handler handler) {
        routes.add(new Object[]{verb, pattern.split("/"), handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        int status = 200;
        Request request = null;
        try {
            request = new Request(exchange, readAll(exchange.getRequestBody()));
            Object[] match = match(request);
            if (match == null) {
                status = 404;
                reply = Envelopes.fail(404, "no such route: " + request.path);
            } else {
                reply = ((Handler) match[2]).handle(request);
            }
        } catch (Exception e) {
            status = 500;
            reply = Envelopes.fail(500, String.valueOf(e));
        }
        log(exchange.getRequestMethod() + " /" + (request == null ? "?" : request.path) + " -> " + status);
        byte[] bytes;
        String type;
        if (reply instanceof FileReply) {
            bytes = ((FileReply) reply).bytes;
            type = ((FileReply) reply).contentType;
        } else {
            bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] match(Request request) {
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(request.method) || !matches(pattern, request)) {
                continue;
            }
            return route;
        }
        return null;
    }

    private static boolean matches(String[] pattern, Request request) {
        List<String> segments = request.segments;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.endsWith("*")) {
                String prefix = p.substring(0, p.length() - 1);
                if (i >= segments.size() || !segments.get(i).startsWith(prefix)) {
                    return false;
                }
                List<String> rest = new ArrayList<>(segments.subList(i, segments.size()));
                rest.set(0, rest.get(0).substring(prefix.length()));
                vars.put("*", String.join("/", rest));
                request.vars = vars;
                return true;
            }
            if (i >= segments.size()) {
                return false;
            }
            if (p.startsWith("{")) {
                vars.put(p.substring(1, p.length() - 1), segments.get(i));
            } else if (!p.equals(segments.get(i))) {
                return false;
            }
        }
        request.vars = vars;
        return pattern.length == segments.size();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A data file beside this class, parsed. */
    static JsonElement data(String name) {
        try (InputStream in = LoveHealthyServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: verb, path segments (empty ones dropped), query, headers, body. */
    static final class Request {
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        Map<String, String> vars = Collections.emptyMap();
        private JsonObject json;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
            this.method = exchange.getRequestMethod();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(decode(segment));
                }
            }
            this.path = String.join("/", segments);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** First value of a query parameter, or "" when absent. */
        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }

        List<String> qs(String name) {
            List<String> values = query.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        int qInt(String name, int fallback) {
            try {
                return Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String var(String name) {
            String value = vars.get(name);
            return value == null ? "" : value;
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /** The body as a JSON object; an empty object when there is none. */
        JsonObject json() {
            if (json == null) {
                JsonElement parsed = null;
                try {
                    parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException ignored) {
                    // not JSON
                }
                json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A string member of the JSON body, or "" when absent or null. */
        String field(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The file parts of a multipart body: each is {name, filename, content type, bytes}. */
        List<Object[]> parts() {
            List<Object[]> parts = new ArrayList<>();
            String type = header("Content-Type");
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headStart = start + boundary.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, boundary, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                parts.add(new Object[]{headValue(head, "name=\""), headValue(head, "filename=\""),
                        headLine(head, "content-type:"), content});
                start = next;
            }
            return parts;
        }

        private static String headValue(String head, String key) {
            int at = head.indexOf(key);
            return at < 0 ? "" : head.substring(at + key.length(), head.indexOf('"', at + key.length()));
        }

        private static String headLine(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith(key)) {
                    return line.substring(key.length()).trim();
                }
            }
            return "application/octet-stream";
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** The server's own base URL as the client reached it. */
        String base() {
            String host = header("Host");
            return "http://" + (host.isEmpty() ? "127.0.0.1" : host) + "/";
        }
    }

    /** Uploaded files, kept in memory and served back under files/{name}; data files as fallback. */
    final class Files {
        private final Map<String, FileReply> stored = new LinkedHashMap<>();
        private int next = 1;

        /** Keeps a file and returns the URL it is served at. */
        synchronized String put(Request request, byte[] bytes, String filename, String contentType) {
            String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
            String name = "f" + (next++) + ext;
            stored.put(name, new FileReply(bytes, contentType));
            log("stored file " + name + " (" + bytes.length + " bytes)");
            return request.base() + "files/" + name;
        }

        synchronized Object get(String name) throws IOException {
            FileReply reply = stored.get(name);
            if (reply != null) {
                return reply;
            }
            try (InputStream in = LoveHealthyServer.class.getResourceAsStream("files/" + name)) {
                return in == null ? Envelopes.fail(404, "no such file") : new FileReply(readAll(in), "image/png");
            }
        }
    }

    /**
     * Starts the server from the command line: optional argument the port (default: a free one).
     * Prints the base URL, then serves until the process ends.
     */
    public static void main(String[] args) throws IOException {
        LoveHealthyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
