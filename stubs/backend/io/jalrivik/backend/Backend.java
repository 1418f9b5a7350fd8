// Backend replacement: the app's real server can't be had, so this small in-process HTTP server
// (JDK com.sun.net.httpserver + Gson) serves the paths the app calls, keeping its state in memory
// and its sample data (one business: settings, stores, catalogue) from business.json.
package io.jalrivik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The core: server, routing, JSON and error answers. Each area's paths live in a class of this
 * package whose name ends in "Routes" and whose constructor takes this Backend and registers its
 * routes; such classes are found and created at construction, so adding an area is adding a file.
 */
public class Backend {
    public static final Gson GSON = new Gson();

    /** business.json as loaded: {"details": {...}, "stores": [...], "catalogue": {...}}. Routes read it, tests may change it. */
    public final JsonObject business;
    /** Session tokens handed out at sign-in, each to its account's key. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Codes a person would get by SMS or e-mail, by msisdn or e-mail address (the last one sent). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The orders placed through checkout (the checkout routes add them). */
    public final Orders orders = new Orders();

    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public interface Handler {
        /** The answer, sent as JSON with status 200 (null: 204, no body); throw error(...) for an error answer. */
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String body;
        public final Headers headers;
        private final Map<String, String> params;
        private final Map<String, String> query;

        Request(String body, Headers headers, Map<String, String> params, Map<String, String> query) {
            this.body = body;
            this.headers = headers;
            this.params = params;
            this.query = query;
        }

        /** The path part matched by {name} in the route's pattern. */
        public String param(String name) {
            return params.get(name);
        }

        /** A query parameter, decoded, or null. */
        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    /** An error answer: the HTTP status and the {"code", "message"} body the app reads as ErrorResponse. */
    public static final class ErrorAnswer extends RuntimeException {
        final int status;
        final String code;
        /** More fields of the error body, e.g. the items a refused purchase names. */
        public final JsonObject details = new JsonObject();

        ErrorAnswer(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public static ErrorAnswer error(int status, String code, String message) {
        return new ErrorAnswer(status, code, message);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/business.json")) {
            business = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            URL folder = Backend.class.getResource("");
            for (String file : new File(folder.toURI()).list()) {
                if (file.endsWith("Routes.class")) {
                    Class<?> type = Class.forName(Backend.class.getPackage().getName() + "." + file.replace(".class", ""));
                    areas.put(type, type.getConstructor(Backend.class).newInstance(this));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Backend replacement could not start", e);
        }
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Registers a handler for a method and a path pattern such as "/business/{id}/details" (a {name} part may be empty). */
    public void route(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]*)");
        }
        m.appendTail(regex);
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    /** The instance of an area's routes class, e.g. to read the state it keeps. */
    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** The account key of the request's session token ("Authorization" header, "Bearer " optional); else a 401 error. */
    public String account(Request request) {
        String token = request.header("Authorization");
        String account = token == null ? null : sessions.get(token.replaceFirst("^Bearer ", ""));
        if (account == null) {
            throw error(401, "401", "Sign-in required");
        }
        return account;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        Object answer;
        try {
            answer = answer(exchange, path);
        } catch (ErrorAnswer e) {
            status = e.status;
            JsonObject body = new JsonObject();
            body.addProperty("code", e.code);
            body.addProperty("message", e.getMessage());
            for (Map.Entry<String, JsonElement> field : e.details.entrySet()) {
                body.add(field.getKey(), field.getValue());
            }
            answer = body;
        } catch (Exception e) {
            status = 500;
            JsonObject body = new JsonObject();
            body.addProperty("code", "500");
            body.addProperty("message", String.valueOf(e));
            answer = body;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(HttpExchange exchange, String path) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < route.names.size(); i++) {
                    params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                return route.handler.handle(new Request(body, exchange.getRequestHeaders(), params,
                        query(exchange.getRequestURI().getRawQuery())));
            }
        }
        throw error(404, "404", "No such path: " + exchange.getRequestMethod() + " " + path);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
