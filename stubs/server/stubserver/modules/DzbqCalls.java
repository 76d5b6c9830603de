/*
 * The warehouse server stand-in's electronic-tag picking 电子标签 and review-desk lookup 查询复核台
 * calls on jk/GetTask.ashx (see stubserver.WarehouseServer): a picker keeps one pick bill at a time,
 * taken from the open ones when asking for a task or scanning a basket (which is then bound to it),
 * sees its lines and confirms it done; baskets are bound to bills; a basket shows the review desk
 * and staging slot of its bill until the desk confirms it. Data: stubs/data/dzbq.json.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class DzbqCalls implements WarehouseServer.Module {
    private static final String PICKING = "拣货中";

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("dzbq.json");
        server.on("jk/GetTask.ashx", this::answer);
    }

    private JsonElement answer(Request request, Store data) {
        switch (request.type()) {
            case "刷新任务信息": {
                JsonObject task = current(request, data);
                JsonObject mode = new JsonObject();
                mode.add("model", data.table("dzbq_settings").get(0).getAsJsonObject().get("model"));
                return Store.tables(List.of(mode), List.of(row("error", "", "msg", task == null ? "" : text(task, data))));
            }
            case "获取电子标签任务": {
                JsonObject task = take(request, "", data);
                return Store.tables(List.of(task == null ? row("jhdjbh", "", "msg", "")
                        : row("jhdjbh", Store.text(task, "jhdjbh"), "msg", text(task, data))));
            }
            case "电子标签信息": {
                String lzbh = request.str("lzbh").trim();
                JsonObject busy = lzbh.isEmpty() || current(request, data) != null ? null : busy(lzbh, data);
                if (busy != null) {
                    return Store.tables(List.of(row("error", "篮子号" + lzbh + "已绑定单据" + Store.text(busy, "djbh"), "msg", "", "djbh", "")));
                }
                JsonObject task = take(request, lzbh, data);
                return Store.tables(List.of(task == null ? row("error", "", "msg", "", "djbh", "")
                        : row("error", "", "msg", text(task, data), "djbh", Store.text(task, "jhdjbh"))));
            }
            case "电子标签确认":
                return confirm(request, data);
            case "拣货篮子号上传":
                bind(request.str("djbh"), request.str("lzbh").trim(), data);
                return Store.message("msg", "篮子号" + request.str("lzbh").trim() + "已绑定");
            case "查询拣货单": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject binding : data.where("tag_baskets", "lzh", request.str("lzbh").trim())) {
                    JsonObject task = data.first("tag_tasks", "jhdjbh", Store.text(binding, "djbh"));
                    JsonObject row = row("jhdjbh", Store.text(binding, "djbh"), "lzh", Store.text(binding, "lzh"));
                    row.add("fhtbh", task.get("fhtbh"));
                    rows.add(row);
                }
                return Store.tables(rows);
            }
            case "扫篮子获取复核台": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject binding : pending(request.str("lzbh").trim(), "", data)) {
                    JsonObject task = data.first("tag_tasks", "jhdjbh", Store.text(binding, "djbh"));
                    JsonObject row = row("fhtbh", Store.text(task, "fhtbh"), "jhdjbh", Store.text(binding, "djbh"));
                    row.add("lzh", binding.get("lzh"));
                    row.add("zcwbh", task.get("zcwbh"));
                    rows.add(row);
                }
                return Store.tables(rows);
            }
            case "复核台确认": {
                String lzbh = request.str("lzbh");
                String djbh = request.str("djbh");
                List<JsonObject> bindings = pending(lzbh, djbh, data);
                if (bindings.isEmpty()) {
                    throw new WarehouseServer.Failure(4001, "篮子号" + lzbh + "没有单据" + djbh + "待确认的复核台任务");
                }
                for (JsonObject binding : bindings) {
                    binding.addProperty("fhqr", request.str("USERID"));
                }
                return Store.message("msg", "篮子号" + lzbh + "已确认");
            }
            default:
                return null;
        }
    }

    /** The bill the user is picking, or null. */
    private static JsonObject current(Request request, Store data) {
        String user = request.str("USERID");
        List<JsonObject> tasks = data.rows("tag_tasks", row -> user.equals(Store.text(row, "dzycode")) && PICKING.equals(Store.text(row, "state")));
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /** The task text: bill, review desk, then one line per pick (the app turns \r into line breaks). */
    private static String text(JsonObject task, Store data) {
        StringBuilder text = new StringBuilder("单据：" + Store.text(task, "jhdjbh") + "\r复核台：" + Store.text(task, "fhtbh"));
        for (JsonObject line : data.where("tag_lines", "jhdjbh", Store.text(task, "jhdjbh"))) {
            text.append("\r").append(Store.text(line, "hw")).append(" ").append(Store.text(line, "spmch")).append(" ×").append(Store.text(line, "shl"));
        }
        return text.toString();
    }

    /** The user's current bill, else the next open one, given to the user (with the basket, if any); null if none is left. */
    private static JsonObject take(Request request, String lzbh, Store data) {
        JsonObject task = current(request, data);
        if (task == null) {
            List<JsonObject> open = data.where("tag_tasks", "state", "待分配");
            if (open.isEmpty()) {
                return null;
            }
            task = open.get(0);
            if (!lzbh.isEmpty()) {
                bind(Store.text(task, "jhdjbh"), lzbh, data);
            }
            task.addProperty("dzycode", request.str("USERID"));
            task.addProperty("state", PICKING);
        }
        return task;
    }

    private static JsonElement confirm(Request request, Store data) {
        String djbh = request.str("djbh");
        String user = request.str("USERID");
        JsonObject task = data.first("tag_tasks", "jhdjbh", djbh);
        if (task == null || !user.equals(Store.text(task, "dzycode")) || !PICKING.equals(Store.text(task, "state"))) {
            return Store.tables(List.of(row("error", "单据" + djbh + "不是您正在拣货的任务", "msg", "")));
        }
        task.addProperty("state", "完成");
        return Store.tables(List.of(row("error", "", "msg", "单据" + djbh + "拣货完成")));
    }

    private static void bind(String djbh, String lzbh, Store data) {
        JsonObject task = data.first("tag_tasks", "jhdjbh", djbh);
        if (task == null) {
            throw new WarehouseServer.Failure(4001, "无此拣货单：" + djbh);
        }
        if (lzbh.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "篮子号不能为空");
        }
        JsonObject busy = busy(lzbh, data);
        if (busy != null) {
            throw new WarehouseServer.Failure(4001, "篮子号" + lzbh + "已绑定单据" + Store.text(busy, "djbh"));
        }
        data.insert("tag_baskets", row("djbh", djbh, "lzh", lzbh, "fhqr", ""));
    }

    /** The binding that still holds the basket (its bill not yet confirmed at the review desk). */
    private static JsonObject busy(String lzbh, Store data) {
        List<JsonObject> held = pending(lzbh, "", data);
        return held.isEmpty() ? null : held.get(0);
    }

    /** Bindings of the basket (to the bill, when given) not yet confirmed at the review desk. */
    private static List<JsonObject> pending(String lzbh, String djbh, Store data) {
        return data.rows("tag_baskets", row -> lzbh.equals(Store.text(row, "lzh")) && Store.text(row, "fhqr").isEmpty()
                && (djbh.isEmpty() || djbh.equals(Store.text(row, "djbh"))));
    }

    private static JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
