/*
 * Stand-in for the warehouse server (the *.ashx handlers), which can't be had here. A small HTTP
 * server on localhost that reads each request as the app sends it (the URL-encoded JSON "param"
 * header, a form or multipart "param" field, a raw JSON body, or a query string) and answers in the
 * wrapper the app reads: {"Msg_code":0,"Msg_info":[[rows...],...]} or an error code with
 * [{"error":text}]. Answers are computed by the module classes (stubserver.modules.*) from the request
 * and from a small Store seeded from the data files in stubs/data; submits change the Store.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WarehouseServer {
    /** One class per app package that teaches the server its calls; a missing class is skipped. */
    private static final String[] MODULES = {
            "User", "Ckfh", "Wfsm", "Ecpx", "Dzbq", "Dandan", "Jhgl", "DuodanPicking", "Ddgl", "Gxdj",
            "Ysgl", "Rksj", "Syy", "Jcxx", "Bhsj", "Hwgl", "Spyw", "Jwdj", "Tsgl", "Zxpd", "Lcpd", "Rwgz",
            "Cybb", "Zdybb", "Agv", "Journal"};

    /** What a path answers: the Msg_info to send, computed from the request and the store. */
    public interface Handler {
        JsonElement handle(Request request, Store store);
    }

    /** Registers the paths of one app package. */
    public interface Module {
        void register(WarehouseServer server, Store store);
    }

    /** Thrown by a handler for a reply with a non-zero Msg_code and [{"error": message}]. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static WarehouseServer shared;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> rawHandlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> typeHandlers = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private final HttpServer http;

    public WarehouseServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        registerModules();
        http.start();
    }

    /**
     * Starts the data over from stubs/data, as a freshly started server has it. A request still in
     * flight meanwhile reads the handler maps, hence concurrent ones.
     */
    public void reset() {
        synchronized (store) {
            handlers.clear();
            rawHandlers.clear();
            typeHandlers.clear();
            store.clear();
            registerModules();
        }
    }

    private void registerModules() {
        for (String name : MODULES) {
            Class<?> type;
            try {
                type = Class.forName("stubserver.modules." + name + "Calls");
            } catch (ClassNotFoundException notYet) {
                continue;
            }
            try {
                ((Module) type.getDeclaredConstructor().newInstance()).register(this, store);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The server of this process, started on first use. */
    public static synchronized WarehouseServer shared() {
        if (shared == null) {
            try {
                shared = new WarehouseServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /** The address the app's "ip" setting takes. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Answers the path (as the app's Retrofit interfaces write it, e.g. "jk/v2/UserDataHandler.ashx").
     * Several modules may answer one path: a handler returns null for a request that is not its
     * own, and the one registered before it is asked.
     */
    public void on(String path, Handler handler) {
        Handler earlier = handlers.get(path);
        handlers.put(path, earlier == null ? handler : (request, data) -> {
            JsonElement answer = handler.handle(request, data);
            return answer != null ? answer : earlier.handle(request, data);
        });
    }

    /**
     * Answers the path for one "type" only, before the path's own handler: for a path that several
     * app packages call with their own types (e.g. the legacy FUHE/FUHESAOMA.ashx). A type written
     * "type#var" answers that var of the type only, before the type's own handler.
     */
    public void on(String path, String type, Handler handler) {
        typeHandlers.put(path + "#" + type, handler);
    }

    /** Answers the path with the handler's JSON as it is, for calls that read another wrapper. */
    public void onRaw(String path, Handler handler) {
        rawHandlers.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Request request;
        try {
            request = Request.read(exchange);
        } catch (RuntimeException unreadable) {
            unreadable.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        Handler handler = typeHandlers.getOrDefault(path + "#" + request.type() + "#" + request.str("var"),
                typeHandlers.getOrDefault(path + "#" + request.type(), handlers.get(path)));
        Handler raw = rawHandlers.get(path);
        int status = 200;
        String reply;
        if (raw != null) {
            JsonElement body;
            synchronized (store) {
                body = raw.handle(request, store);
            }
            reply = new Gson().toJson(body);
        } else if (handler == null) {
            status = 404;
            reply = "";
        } else {
            JsonObject wrapper = new JsonObject();
            try {
                JsonElement info;
                synchronized (store) {
                    info = handler.handle(request, store);
                }
                if (info == null) {
                    throw new Failure(4001, "未知的操作：" + request.type());
                }
                wrapper.addProperty("Msg_code", 0);
                wrapper.add("Msg_info", info);
            } catch (Failure failure) {
                JsonObject error = new JsonObject();
                error.addProperty("error", failure.getMessage());
                JsonArray list = new JsonArray();
                list.add(error);
                wrapper.addProperty("Msg_code", failure.code);
                wrapper.add("Msg_info", list);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                wrapper = null;
            }
            reply = wrapper == null ? "" : new Gson().toJson(wrapper);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
