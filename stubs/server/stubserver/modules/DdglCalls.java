/*
 * The warehouse server stand-in's order management calls (see stubserver.WarehouseServer), path
 * jk/OrderManagerHandler.ashx: the function tiles (功能汇总), the orders whose number holds the text
 * searched (检索汇总), an order's lines (检索明细), closing a whole order or one line (订单关闭),
 * deleting an open order (订单删除) and the orders closed or deleted so far (订单关闭记录 /
 * 订单删除记录). Data: stubs/data/ddgl.json: orders (djstate "0" open, "1" closed; deleted "1"),
 * order_lines (spstate "0" open, "1" closed) and order_log (what was closed or deleted, by whom).
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class DdglCalls implements WarehouseServer.Module {
    private static final String[] BILL_KEYS = {"djbh", "qytime", "ysdw", "dwmch", "erpbillcode", "djstate"};

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("ddgl.json");
        server.on("jk/OrderManagerHandler.ashx", this::orders);
    }

    private JsonElement orders(Request request, Store data) {
        String djbh = request.str("djbh").trim();
        switch (request.type()) {
            case "功能汇总":
                return Store.tables(data.rows("ddgl_functions", row -> true));
            case "检索汇总":
                return bills(data.rows("orders", row -> !deleted(row) && Store.text(row, "djbh").contains(djbh)));
            case "检索明细": {
                order(data, djbh);
                return Store.tables(data.where("order_lines", "djbh", djbh));
            }
            case "订单关闭":
                return close(request, data, djbh);
            case "订单删除": {
                JsonObject order = order(data, djbh);
                if (deleted(order) || !"0".equals(Store.text(order, "djstate"))) {
                    throw new WarehouseServer.Failure(4001, "只能删除未关闭的订单：" + djbh);
                }
                order.addProperty("deleted", "1");
                log(request, data, djbh, "", "删除");
                return Store.message("msg", "删除成功");
            }
            case "订单关闭记录":
                return logged(data, djbh, "关闭");
            case "订单删除记录":
                return logged(data, djbh, "删除");
            default:
                return null;
        }
    }

    /** An empty spid closes the order and all its lines; a spid closes that line, and the order with its last open line. */
    private JsonElement close(Request request, Store data, String djbh) {
        JsonObject order = order(data, djbh);
        if (deleted(order) || "1".equals(Store.text(order, "djstate"))) {
            throw new WarehouseServer.Failure(4001, "订单已关闭或已删除：" + djbh);
        }
        String spid = request.str("spid").trim();
        List<JsonObject> lines = data.where("order_lines", "djbh", djbh);
        for (JsonObject line : lines) {
            if (spid.isEmpty() || spid.equals(Store.text(line, "spid"))) {
                if (!spid.isEmpty() && "1".equals(Store.text(line, "spstate"))) {
                    throw new WarehouseServer.Failure(4001, "该品种已关闭：" + spid);
                }
                line.addProperty("spstate", "1");
            }
        }
        if (!spid.isEmpty() && lines.stream().noneMatch(line -> spid.equals(Store.text(line, "spid")))) {
            throw new WarehouseServer.Failure(4001, "订单中无此品种：" + spid);
        }
        if (lines.stream().allMatch(line -> "1".equals(Store.text(line, "spstate")))) {
            order.addProperty("djstate", "1");
        }
        log(request, data, djbh, spid, "关闭");
        return Store.message("msg", "关闭成功");
    }

    private static JsonObject order(Store data, String djbh) {
        JsonObject order = data.first("orders", "djbh", djbh);
        if (order == null) {
            throw new WarehouseServer.Failure(4001, "无此订单：" + djbh);
        }
        return order;
    }

    private static boolean deleted(JsonObject order) {
        return "1".equals(Store.text(order, "deleted"));
    }

    private static void log(Request request, Store data, String djbh, String spid, String action) {
        JsonObject entry = new JsonObject();
        entry.addProperty("djbh", djbh);
        entry.addProperty("spid", spid);
        entry.addProperty("action", action);
        entry.addProperty("czyid", request.str("czyid"));
        data.insert("order_log", entry);
    }

    /** The orders with a logged close or delete, once each, whose number holds the text searched. */
    private static JsonElement logged(Store data, String djbh, String action) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : data.where("order_log", "action", action)) {
            JsonObject order = data.first("orders", "djbh", Store.text(entry, "djbh"));
            if (order != null && !found.contains(order) && Store.text(order, "djbh").contains(djbh)) {
                found.add(order);
            }
        }
        return bills(found);
    }

    private static JsonElement bills(List<JsonObject> orders) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders) {
            JsonObject row = new JsonObject();
            for (String key : BILL_KEYS) {
                row.add(key, order.get(key));
            }
            rows.add(row);
        }
        return Store.tables(rows);
    }
}
