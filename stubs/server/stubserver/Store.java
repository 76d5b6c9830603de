/*
 * The warehouse server stand-in's data (see WarehouseServer): named tables of JSON rows, seeded from
 * the data files in stubs/data (each a JSON object of table name -> rows) and changed by submits.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private int sequence = 1000;

    /** Adds the tables of stubs/data/NAME (on the class path as stubs/NAME). */
    public void load(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("stubs/" + name)) {
            if (in == null) {
                throw new IllegalStateException("no data file stubs/" + name);
            }
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                table(table.getKey()).addAll(table.getValue().getAsJsonArray());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops every table and restarts the id sequence. */
    void clear() {
        tables.clear();
        sequence = 1000;
    }

    /** The rows of a table (created empty on first use); changes to it are kept. */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (which.test(row.getAsJsonObject())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    /** The rows whose text value of key equals value. */
    public List<JsonObject> where(String table, String key, String value) {
        return rows(table, row -> value.equals(text(row, key)));
    }

    /** The first row whose key equals value, or null. */
    public JsonObject first(String table, String key, String value) {
        List<JsonObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public int delete(String table, Predicate<JsonObject> which) {
        JsonArray rows = table(table);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (which.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** A new number, unique in this store. */
    public synchronized int nextId() {
        return ++sequence;
    }

    /** The text of a row's key; "" when absent. */
    public static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Msg_info holding the given result tables: [[rows...], ...]. */
    public static JsonArray tables(List<?>... results) {
        JsonArray info = new JsonArray();
        for (List<?> result : results) {
            JsonArray rows = new JsonArray();
            for (Object row : result) {
                rows.add(row instanceof JsonElement ? (JsonElement) row : new com.google.gson.Gson().toJsonTree(row));
            }
            info.add(rows);
        }
        return info;
    }

    /** Msg_info of one table with one row holding key=value pairs, e.g. msg("msg", "成功"). */
    public static JsonArray message(String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(key, value);
        List<JsonObject> one = new ArrayList<>();
        one.add(row);
        return tables(one);
    }
}
