/*
 * Stand-in for the app's backend (its HTTPS API can't be had here): a small HTTPS server on this machine that keeps
 * its state in memory, seeded from data.json beside this file, and computes each answer from that state and the
 * request (routes in Routes.java). The start command and the tests start it and point HttpConstants.API_HOST at it.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BackendServer {

    /** One request as the routes see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final JsonObject state;

        Call(String method, String path, Map<String, String> query, JsonObject body, JsonObject state) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.state = state;
        }

        /** A parameter from the query or, for a POST, the JSON body. */
        public String param(String name, String fallback) {
            if (query.containsKey(name)) return query.get(name);
            if (body == null || !body.has(name) || body.get(name).isJsonNull()) return fallback;
            JsonElement e = body.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public boolean boolParam(String name) {
            return Boolean.parseBoolean(param(name, "false"));
        }

        /** A JSON object or array sent in the POST body, or null. */
        public JsonElement json(String name) {
            return body == null ? null : body.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = param(name, null);
            try {
                return value == null ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public interface Route {
        Object answer(Call call);
    }

    private static final char[] PASSWORD = "backend".toCharArray();
    private static BackendServer running;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final JsonObject state;
    private final HttpsServer server;
    private final SSLContext ssl;

    private BackendServer() throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = BackendServer.class.getResourceAsStream("localhost.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        Routes.register(this);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server (once per process) with a fresh state; the app's HTTPS client trusts it from then on. */
    public static synchronized BackendServer start() {
        try {
            if (running != null) running.server.stop(0);
            running = new BackendServer();
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(running.ssl.getSocketFactory());
            return running;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The payment notice of the pay channel (only a test calls it): marks the order paid and credits its coins. */
    public static void markPaid(String orderId) {
        if (running == null) throw new IllegalStateException("backend stand-in not started");
        JsonObject state = running.state;
        synchronized (state) {
            Routes.pay(state, orderId);
        }
    }

    /** host:port, the value for HttpConstants.API_HOST. */
    public String host() {
        return "localhost:" + server.getAddress().getPort();
    }

    public JsonObject state() {
        return state;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8);
        JsonObject body = null;
        if (!text.isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // a form body: read as key=value pairs
                body = new JsonObject();
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Route route = routes.get(path);
        int status = 200;
        Object answer;
        if (route == null) {
            status = 404;
            answer = error(404, "no such path: " + path);
        } else {
            synchronized (state) {
                answer = route.answer(new Call(exchange.getRequestMethod(), path, query, body, state));
            }
        }
        byte[] out = new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The error envelope the app's beans read. */
    public static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        return o;
    }
}
