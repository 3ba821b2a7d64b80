/*
 * Stand-in for the app's API server (outside this slice): a small working replacement that answers
 * every endpoint the app calls, over HTTP on loopback, with state in memory seeded from the data
 * files in stubs/apiserver/seed. Tests and the start command use it; nothing here runs in the app.
 *
 * Answers are {"code": 0, "msg": "", "data": ..., "is_visitor": 0}; a refusal carries its code and
 * message. Parameters come from the query string and the form body alike.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiServer {

    /** One endpoint: takes the request's parameters, returns the answer's data or throws a refusal. */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Refusal;
    }

    /** A refusal answered as {"code": code, "msg": message}. */
    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static ApiServer sServer;

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, JsonObject> seeds = new HashMap<>();
    private final Gson gson = new Gson();
    /** The user each request acts for, found from its token (see Accounts). */
    public final Accounts accounts;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        accounts = new Accounts(seed("common"));
        accounts.register(this);
        Areas.register(this);
        http.start();
    }

    /** Starts the server once per JVM (or sandbox) and returns it. */
    public static synchronized ApiServer start() {
        if (sServer == null) {
            try {
                sServer = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /** The base URL, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
    }

    /** The parsed seed file stubs/apiserver/seed/NAME.json (read once, then kept in memory). */
    public synchronized JsonObject seed(String name) {
        JsonObject seed = seeds.get(name);
        if (seed == null) {
            InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed/" + name + ".json");
            if (in == null) {
                throw new IllegalStateException("no seed " + name);
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            seeds.put(name, seed);
        }
        return seed;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Endpoint endpoint = routes.get(path);
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer.put("code", 404);
            answer.put("msg", "no such endpoint: " + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = endpoint.handle(params);
                }
                if (data instanceof RawJson) {
                    send(exchange, 200, ((RawJson) data).json);
                    return;
                }
                answer.put("code", 0);
                answer.put("msg", "");
                answer.put("data", data);
                answer.put("is_visitor", accounts.isVisitor(params) ? 1001 : 0);
            } catch (Refusal refusal) {
                answer.put("code", refusal.code);
                answer.put("msg", refusal.getMessage());
            }
        }
        send(exchange, status, gson.toJson(answer));
    }

    /** Data that is the whole answer as it stands, not wrapped (the config file, say). */
    public static final class RawJson {
        final String json;

        public RawJson(JsonElement json) {
            this.json = json.toString();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
