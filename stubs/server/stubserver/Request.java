/* One request of the app to the warehouse server stand-in (see WarehouseServer), as it was sent. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final String path;
    public final String method;
    /** The JSON the app built: from the "param" header or field, or the raw JSON body. */
    public final JsonObject param;
    /** Query string, form fields and multipart text fields, decoded. */
    public final Map<String, String> fields = new LinkedHashMap<>();
    /** Multipart file parts: field name + file name to bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** The request body as text (a raw JSON array travels only here). */
    public String body = "";

    private Request(String path, String method, JsonObject param) {
        this.path = path;
        this.method = method;
        this.param = param;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        // Headers from com.sun.net.httpserver keep keys in their own capitalization, so keys are
        // lowercased here for the "content-type" and "param" lookups; a header sent twice keeps
        // only its first value.
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, fields);
        }
        String type = headers.getOrDefault("content-type", "");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, fields);
        }
        // The param JSON comes from the header first, then a "param" field, then a body starting
        // with "{"; a malformed percent escape throws IllegalArgumentException, which
        // WarehouseServer answers with status 500.
        String paramText = headers.get("param");
        if (paramText != null) {
            paramText = decode(paramText);
        } else if (fields.containsKey("param")) {
            paramText = fields.get("param");
            if (paramText.startsWith("%")) {
                paramText = decode(paramText);
            }
        } else if (text.trim().startsWith("{")) {
            paramText = text;
        }
        JsonObject param = new JsonObject();
        if (paramText != null && !paramText.trim().isEmpty()) {
            // some calls end their object with ",}", which the real server takes
            JsonElement parsed = JsonParser.parseString(paramText.replaceAll(",\\s*}$", "}"));
            if (parsed.isJsonObject()) {
                param = parsed.getAsJsonObject();
            }
        }
        Request request = new Request(exchange.getRequestURI().getPath().replaceFirst("^/+", ""), exchange.getRequestMethod(), param);
        request.fields.putAll(fields);
        request.files.putAll(files);
        request.headers.putAll(headers);
        request.body = text;
        return request;
    }

    /** The text value of a key of the param JSON; "" when it is absent. */
    public String str(String key) {
        JsonElement value = param.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The "type" of the param JSON, the action the app asks for. */
    public String type() {
        return str("type");
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split
        // unchanged; text fields are re-read as UTF-8 below.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                files.put(name + "/" + file, bytes);
            } else if (name != null) {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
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
}
