/*
 * The warehouse server stand-in's lock / stop-sale calls (锁定管理 / 停售管理, app package task_tsgl,
 * see stubserver.WarehouseServer): jk/SaleManagerHandler.ashx. 停售筛选 finds stock that is on sale,
 * 复售筛选 stock that is locked; screenid groups it by shelf (架位号: var is a shelf code), by goods
 * (品种: var is a shelf code or barcode) or by batch (批号: var is a barcode); an empty var finds
 * all. Each stock line is one {title, value} row, lines of one group share the title and come
 * together, and carry the group's key (hw, spid, spid + pihao). 执行停售 / 执行复售 lock or unlock
 * every line of the chosen groups (their keys joined by commas). Data: stubs/data/tsgl.json
 * (table tsgl_stock, "locked" y/n).
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class TsglCalls implements WarehouseServer.Module {
    static final String STOCK = "tsgl_stock";

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("tsgl.json");
        server.on("jk/SaleManagerHandler.ashx", (request, data) -> {
            switch (request.type()) {
                case "停售筛选":
                    return search(request, data, false);
                case "复售筛选":
                    return search(request, data, true);
                case "执行停售":
                    return execute(request, data, true);
                case "执行复售":
                    return execute(request, data, false);
                default:
                    return null;
            }
        });
    }

    private static String mode(Request request) {
        String mode = request.str("screenid");
        if (!mode.equals("架位号") && !mode.equals("品种") && !mode.equals("批号")) {
            throw new WarehouseServer.Failure(4001, "未知的筛选方式：" + mode);
        }
        return mode;
    }

    /** The key the line is grouped by under the mode. */
    private static String group(JsonObject line, String mode) {
        switch (mode) {
            case "架位号":
                return Store.text(line, "hw");
            case "品种":
                return Store.text(line, "spid");
            default:
                return Store.text(line, "spid") + "\t" + Store.text(line, "pihao");
        }
    }

    private static boolean found(JsonObject line, String mode, String text) {
        if (text.isEmpty()) {
            return true;
        }
        boolean shelf = Store.text(line, "hw").equalsIgnoreCase(text);
        boolean barcode = Store.text(line, "tm").equals(text);
        switch (mode) {
            case "架位号":
                return shelf;
            case "品种":
                return shelf || barcode;
            default:
                return barcode;
        }
    }

    private static JsonElement search(Request request, Store data, boolean locked) {
        String mode = mode(request);
        String text = request.str("var").trim();
        List<JsonObject> lines = data.rows(STOCK, line -> "y".equals(Store.text(line, "locked")) == locked && found(line, mode, text));
        lines.sort(Comparator.comparing((JsonObject line) -> group(line, mode)).thenComparing(line -> Store.text(line, "hw")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : lines) {
            String name = Store.text(line, "spmch");
            String batch = "批号：" + Store.text(line, "pihao");
            String shelf = "架位：" + Store.text(line, "hw");
            String quantity = "数量：" + Store.text(line, "sl");
            JsonObject row = new JsonObject();
            switch (mode) {
                case "架位号":
                    row.addProperty("title", Store.text(line, "hw"));
                    row.addProperty("value", String.join("　", name, batch, quantity));
                    row.addProperty("hw", Store.text(line, "hw"));
                    break;
                case "品种":
                    row.addProperty("title", name + "（" + Store.text(line, "spid") + "）");
                    row.addProperty("value", String.join("　", shelf, batch, quantity));
                    row.addProperty("spid", Store.text(line, "spid"));
                    break;
                default:
                    row.addProperty("title", name + "　" + batch);
                    row.addProperty("value", String.join("　", shelf, quantity));
                    row.addProperty("spid", Store.text(line, "spid"));
                    row.addProperty("pihao", Store.text(line, "pihao"));
            }
            rows.add(row);
        }
        return Store.tables(rows);
    }

    private static List<String> keys(Request request, String key) {
        List<String> keys = new ArrayList<>();
        for (String one : request.str(key).split(",")) {
            if (!one.trim().isEmpty()) {
                keys.add(one.trim());
            }
        }
        return keys;
    }

    /** Locks (or unlocks) every line of the groups whose keys the app joined into hw / spid / pihao. */
    private static JsonElement execute(Request request, Store data, boolean lock) {
        String mode = mode(request);
        List<String> chosen = new ArrayList<>();
        if (mode.equals("架位号")) {
            chosen.addAll(keys(request, "hw"));
        } else if (mode.equals("品种")) {
            chosen.addAll(keys(request, "spid"));
        } else {
            List<String> goods = keys(request, "spid");
            List<String> batches = keys(request, "pihao");
            if (goods.size() != batches.size()) {
                throw new WarehouseServer.Failure(4001, "品种与批号的数量不一致");
            }
            for (int i = 0; i < goods.size(); i++) {
                chosen.add(goods.get(i) + "\t" + batches.get(i));
            }
        }
        List<JsonObject> lines = data.rows(STOCK, line -> "y".equals(Store.text(line, "locked")) != lock && chosen.contains(group(line, mode)));
        if (lines.isEmpty()) {
            throw new WarehouseServer.Failure(4001, (lock ? "没有可锁定的库存：" : "没有可解锁的库存：") + request.str("stopvar"));
        }
        for (JsonObject line : lines) {
            line.addProperty("locked", lock ? "y" : "n");
        }
        return Store.message("msg", (lock ? "锁定成功，共锁定" : "解锁成功，共解锁") + lines.size() + "条库存");
    }
}
