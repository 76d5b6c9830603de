/*
 * The warehouse server stand-in's shelf calls (app package task_jwdj, see stubserver.WarehouseServer):
 * shelf maintenance 货位维护 (jk/JwWh.ashx: 查询架位号, 更新架位号, 停用架位号, the last one switching a
 * shelf between active and stopped) and shelf docking 架位对接 (jk/ButtJoint.ashx and
 * jk/v2/ButtJoint.ashx, {old_jwh, new_jwh} without a type: the old shelf takes the new code).
 * Data: stubs/data/jwdj.json (table jwdj_shelves).
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class JwdjCalls implements WarehouseServer.Module {
    static final String SHELVES = "jwdj_shelves";
    /** The attributes 更新架位号 writes, as the app sends them. */
    private static final String[] EDITABLE = {"cunchtj", "fenzu", "area", "cubage", "kecfpzs", "yicfpzs", "is_gy"};

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("jwdj.json");
        server.on("jk/JwWh.ashx", (request, data) -> {
            switch (request.type()) {
                case "查询架位号":
                    return query(request, data);
                case "更新架位号":
                    return update(request, data);
                case "停用架位号":
                    return switchActive(request, data);
                default:
                    return null;
            }
        });
        server.on("jk/ButtJoint.ashx", JwdjCalls::dock);
        server.on("jk/v2/ButtJoint.ashx", JwdjCalls::dock);
    }

    private static JsonObject shelf(Store data, String jwh) {
        return data.first(SHELVES, "jwh", jwh.trim());
    }

    /** The shelf's row, or no row for a code that is no shelf. */
    private static JsonElement query(Request request, Store data) {
        JsonObject shelf = shelf(data, request.str("jwh"));
        List<JsonObject> rows = new ArrayList<>();
        if (shelf != null) {
            rows.add(shelf.deepCopy());
        }
        return Store.tables(rows);
    }

    private static JsonObject existing(Store data, String jwh) {
        JsonObject shelf = shelf(data, jwh);
        if (shelf == null) {
            throw new WarehouseServer.Failure(4001, "架位号不存在：" + jwh);
        }
        return shelf;
    }

    private static int count(Request request, String key, String title) {
        try {
            int value = Integer.parseInt(request.str(key).trim());
            if (value >= 0) {
                return value;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new WarehouseServer.Failure(4001, title + "必须是不小于0的整数");
    }

    private static JsonElement update(Request request, Store data) {
        JsonObject shelf = existing(data, request.str("jwh"));
        int capacity = count(request, "kecfpzs", "可存放品种数");
        int used = count(request, "yicfpzs", "已存放品种数");
        if (used > capacity) {
            throw new WarehouseServer.Failure(4001, "已存放品种数不能大于可存放品种数");
        }
        try {
            Double.parseDouble(request.str("cubage").trim());
        } catch (NumberFormatException e) {
            throw new WarehouseServer.Failure(4001, "体积必须是数字");
        }
        String shared = request.str("is_gy").trim();
        if (!shared.equals("是") && !shared.equals("否")) {
            throw new WarehouseServer.Failure(4001, "是否公用只能填是或否");
        }
        for (String key : EDITABLE) {
            shelf.addProperty(key, request.str(key).trim());
        }
        return Store.message("msg", "更新成功");
    }

    /** A stopped shelf is started again; msg is "0" when it is now stopped, "1" when active. */
    private static JsonElement switchActive(Request request, Store data) {
        JsonObject shelf = existing(data, request.str("jwh"));
        boolean active = "是".equals(Store.text(shelf, "beactive"));
        shelf.addProperty("beactive", active ? "否" : "是");
        return Store.message("msg", active ? "0" : "1");
    }

    private static JsonElement dock(Request request, Store data) {
        String from = request.str("old_jwh").trim();
        String to = request.str("new_jwh").trim();
        if (from.isEmpty() || to.isEmpty()) {
            throw new WarehouseServer.Failure(4001, from.isEmpty() ? "旧架位号不能为空" : "新架位号不能为空");
        }
        if (from.equals(to)) {
            throw new WarehouseServer.Failure(4001, "新旧架位号相同");
        }
        JsonObject shelf = existing(data, from);
        if (shelf(data, to) != null) {
            throw new WarehouseServer.Failure(4001, "新架位号已存在：" + to);
        }
        shelf.addProperty("jwh", to);
        return Store.message("msg", "对接成功");
    }
}
