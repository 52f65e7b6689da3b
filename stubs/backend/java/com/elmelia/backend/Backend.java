/*
 * Stand-in backend (not part of the app): a plain HTTP server on 127.0.0.1 that answers the app's
 * commands from seed data kept in memory, in place of the school's server.
 */
package com.elmelia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Request: a form (POST body or GET query, UTF-8) whose field "interface" (or "interfaces") is
 * Base64(Base64({"CommType":"function","Comm":..., "Param":{...}})), on any path; a request
 * without "Comm" takes it from the last path segment (".../v02/E_Question_List").
 * Answer: {"ResponseCode": 1, "ResponseMessage": "操作成功", "Response": {...}}, or an error code with
 * its message and an empty Response.
 * GET /files/NAME serves the resource /backend/files/NAME (pictures the seed points at), GET
 * /egg/NAME the resource /backend/files/egg/NAME.
 */
public class Backend {

    public static final String SEED = "/backend/seed.json";

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    private Backend(Store store) {
        this.store = store;
        // One line per module; each module registers the commands it answers.
        AccountCommands.register(handlers);
        SystemCommands.register(handlers);
        CourseCommands.register(handlers);
        LessonCommands.register(handlers);
        ActivityCommands.register(handlers);
        MessageCommands.register(handlers);
        MyCommands.register(handlers);
        ClassroomCommands.register(handlers);
        AppsCommands.register(handlers);
        CommunityCommands.register(handlers);
        CampusSignCommands.register(handlers);
    }

    public static Backend start() throws IOException {
        return start(SEED);
    }

    public static Backend start(String seedResource) throws IOException {
        Backend backend = new Backend(Store.load(seedResource));
        backend.listen();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? args[0] : SEED);
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serveCommand);
        server.createContext("/files/", this::serveFile);
        server.createContext("/egg/", this::serveFile); // AppConstant.EGG_PAGE, the sign reward page
        server.start();
        store.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    public String baseUrl() {
        return store.baseUrl();
    }

    public Store store() {
        return store;
    }

    /** Adds or replaces the handler of a command. */
    public void register(String comm, Handler handler) {
        handlers.put(comm, handler);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serveCommand(HttpExchange exchange) throws IOException {
        JsonObject answer;
        String comm = "";
        try {
            Map<String, String> form = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), form);
            readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            String field = form.containsKey("interface") ? form.get("interface") : form.get("interfaces");
            if (field == null || field.trim().isEmpty()) {
                throw new BackendError(BackendError.BAD_REQUEST, "请求参数错误：缺少interface");
            }
            JsonObject request;
            try {
                request = JsonParser.parseString(Codec.doubleBase64(field)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BackendError(BackendError.BAD_REQUEST, "请求参数错误：interface无法解析");
            }
            String path = exchange.getRequestURI().getPath();
            comm = Params.optString(request, "Comm", path.substring(path.lastIndexOf('/') + 1));
            JsonObject param = request.has("Param") && request.get("Param").isJsonObject()
                    ? request.getAsJsonObject("Param") : new JsonObject();
            Handler handler = handlers.get(comm);
            if (handler == null) {
                throw new BackendError(BackendError.BAD_REQUEST, "接口不存在：" + comm);
            }
            Object result;
            synchronized (store) {
                result = handler.handle(store, param);
            }
            answer = result instanceof Raw ? gson.toJsonTree(((Raw) result).body).getAsJsonObject()
                    : envelope(1, "操作成功", result == null ? new JsonObject() : gson.toJsonTree(result));
        } catch (BackendError e) {
            answer = envelope(e.code, e.getMessage(), new JsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(BackendError.BAD_REQUEST, "服务器内部错误", new JsonObject());
        }
        System.out.println("[backend] " + comm + " -> " + (answer.has("ResponseMessage")
                ? answer.get("ResponseCode") + " " + answer.get("ResponseMessage").getAsString() : answer));
        send(exchange, 200, "application/json;charset=UTF-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A handler's result sent as it is, without the envelope (e.g. {state, imgUrl} of System_Up_Pic). */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/files/") ? path.substring("/files/".length()) : path.substring(1);
        InputStream in = name.contains("..") ? null : Backend.class.getResourceAsStream("/backend/files/" + name);
        JsonObject upload = in == null ? store.find("uploads", "name", name) : null;
        if (upload != null) {
            in = new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(upload.get("data").getAsString()));
        }
        if (in == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
            send(exchange, 200, type, readAll(in));
        } finally {
            in.close();
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", code);
        o.addProperty("ResponseMessage", message);
        o.add("Response", response);
        return o;
    }

    private static void readForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
