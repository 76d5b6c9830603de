/*
 * The warehouse server stand-in's AGV / robot warehouse calls (package com.zalrivik.task_agv). The
 * robots and their dispatch system are not rebuilt: AGV/AgvSend(1)Handler records each dispatch
 * request (table agv_dispatch) and answers from that record, and the task lists, shelf lists and
 * saves below read and change the tables seeded from stubs/data/agv.json. Replies keep the shape
 * each screen reads: the automatic warehouse and agv_sfhj handlers answer [[rows]], the jqr_*
 * handlers a flat [rows], a dispatch the object {reqCode, taskCode}.
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;
import stubserver.WarehouseServer.Failure;

import static stubserver.Store.text;

public final class AgvCalls implements WarehouseServer.Module {
    @Override
    public void register(WarehouseServer server, Store store) {
        // The seed tables load into the shared Store whenever the modules register, so
        // WarehouseServer.reset reloads them from the file.
        store.load("agv.json");
        server.on("jk/AutomaticHandler.ashx", AgvCalls::automatic);
        server.on("jk/agv_sfhj.ashx", AgvCalls::shelfHelper);
        server.on("AGV/AgvSendHandler.ashx", AgvCalls::dispatch);
        server.on("AGV/AgvSend1Handler.ashx", AgvCalls::dispatch);
        server.on("AGV/AgvClearAll.ashx", (request, data) -> {
            for (JsonObject task : data.where("agv_dispatch", "wbCode", request.str("wbCode"))) {
                task.addProperty("state", "返回");
            }
            return new JsonArray();
        });
        server.on("jk/jqr_ck.ashx", AgvCalls::offShelf);
        server.on("jk/jqr_rk.ashx", AgvCalls::onShelf);
        server.on("jk/v2/AgvPickUp.ashx", AgvCalls::saveOnShelf);
        server.on("jk/jqr_zhsj.ashx", (request, data) -> {
            need(request, "获取上架架位号");
            return freeShelves(data, request.str("cx_type"));
        });
        server.on("jk/jqr_cgsj.ashx", (request, data) -> agvTasks(request, data, "agv_upshelf", "上架"));
        server.on("jk/jqr_sj.ashx", (request, data) -> agvTasks(request, data, "agv_replenish", "补货上架"));
        server.on("jk/v2/agv_cgsj.ashx", (request, data) -> {
            need(request, "获取补货上架分拣台");
            return flat(data.rows("agv_benches", row -> true));
        });
        server.on("AGV/AgvBuyUp.ashx", (request, data) -> saveAgvTask(request, data, "agv_upshelf"));
        server.on("AGV/AgvPickUp.ashx", (request, data) -> saveAgvTask(request, data, "agv_replenish"));
        server.on("jk/jqr_zjjh.ashx", AgvCalls::casePicking);
    }

    /** 自动入仓 / 自动出仓 / 作业跟踪: slots, the stock they hold and the jobs run on them. */
    private static JsonElement automatic(Request request, Store data) {
        String type = request.type();
        switch (type) {
            case "查询商品":
                return Store.tables(data.where("agv_goods", "code", request.str("code")));
            case "获取默认分配送达位": {
                List<JsonObject> free = freeSlots(data);
                List<JsonObject> found = new ArrayList<>();
                if (!free.isEmpty()) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("hw", text(free.get(0), "hw"));
                    slot.addProperty("djh", "ZDRC" + data.nextId());
                    found.add(slot);
                }
                return Store.tables(found);
            }
            case "获取所有送达位": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject slot : freeSlots(data)) {
                    found.add(row("hw", text(slot, "hw"), "djh", "ZDRC" + data.nextId(), "beizhu", text(slot, "hw") + " " + text(slot, "beizhu")));
                }
                return Store.tables(found);
            }
            case "执行入库": {
                JsonObject goods = data.first("agv_goods", "goodsid", request.str("goods"));
                if (goods == null || data.first("agv_slots", "hw", request.str("sdw")) == null) {
                    throw new Failure(4001, "商品或送达位不存在");
                }
                data.insert("agv_stock", row("hw", request.str("sdw"), "djh", request.str("djh"), "goodsid", request.str("goods"),
                        "dj_sn", request.str("dj_sn"), "num", request.str("num"), "beizhu", text(goods, "beizhu")));
                addJob(data, request, "入库");
                return Store.message("result", "成功");
            }
            case "选择起运位": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject stock : data.rows("agv_stock", row -> true)) {
                    found.add(row("djh", text(stock, "djh"), "hw", text(stock, "hw"), "beizhu", text(stock, "hw") + " " + text(stock, "beizhu")));
                }
                return Store.tables(found);
            }
            case "获取起运位商品":
                return Store.tables(data.rows("agv_stock", row -> text(row, "hw").equals(request.str("qyw"))
                        && text(row, "djh").equals(request.str("djh"))));
            case "执行出库": {
                int removed = data.delete("agv_stock", row -> text(row, "hw").equals(request.str("qyw"))
                        && text(row, "goodsid").equals(request.str("goods")) && text(row, "dj_sn").equals(request.str("dj_sn")));
                if (removed == 0) {
                    throw new Failure(4001, "起运位没有该商品");
                }
                addJob(data, request, "出库");
                return Store.message("result", "出库成功");
            }
            case "确认返仓": {
                List<JsonObject> jobs = data.rows("agv_jobs", row -> text(row, "djh").equals(request.str("djh"))
                        && text(row, "zt").equals("正在作业"));
                if (jobs.isEmpty()) {
                    throw new Failure(4001, "没有正在作业的单据：" + request.str("djh"));
                }
                jobs.forEach(job -> job.addProperty("zt", "已返仓"));
                return Store.message("result", "确认返仓成功");
            }
            default: // the job list of a status, e.g. 正在作业
                return Store.tables(data.where("agv_jobs", "zt", type));
        }
    }

    /** A slot is free while no stock lies on it. */
    private static List<JsonObject> freeSlots(Store data) {
        return data.rows("agv_slots", slot -> data.first("agv_stock", "hw", text(slot, "hw")) == null);
    }

    private static void addJob(Store data, Request request, String kind) {
        String route = request.str("qyw") + " → " + request.str("sdw");
        data.insert("agv_jobs", row("djh", request.str("djh"), "zt", "正在作业", "beizhu", kind + "：" + route,
                "msg", request.str("djh") + " " + kind + " " + route + "，数量" + request.str("num") + "，请确认返仓"));
    }

    /** AGV管理 / 释放货架: benches, warehouses and the AGV shelves of a location. */
    private static JsonElement shelfHelper(Request request, Store data) {
        switch (request.type()) {
            case "获取上架分拣台":
                return Store.tables(data.rows("agv_benches", row -> true));
            case "获取仓库":
                return Store.tables(data.rows("agv_warehouses", row -> true));
            case "AGV货架":
                return Store.tables(data.rows("agv_shelves", row -> (text(row, "jwh").equals(request.str("jwh"))
                        || text(row, "hw").equals(request.str("jwh")))
                        && (request.str("ck").isEmpty() || text(row, "ck").equals(request.str("ck")))));
            case "释放货架": {
                String jwh = request.str("jwh");
                if (data.first("agv_shelves", "jwh", jwh) == null) {
                    throw new Failure(4001, "货架不存在：" + jwh);
                }
                List<JsonObject> held = active(data, jwh);
                held.forEach(task -> task.addProperty("state", "释放"));
                return Store.message("msg", held.isEmpty() ? "货架" + jwh + "没有占用" : "货架" + jwh + "已释放");
            }
            default:
                throw new Failure(4001, "未知的操作：" + request.type());
        }
    }

    /** The dispatches of a shelf that are not back yet. */
    private static List<JsonObject> active(Store data, String jwh) {
        return data.rows("agv_dispatch", task -> text(task, "jwh").equals(jwh) && text(task, "state").equals("派遣"));
    }

    /**
     * notifyTyp 0 sends a robot to a shelf: the request is recorded with the codes it carries.
     * notifyTyp 1 reports on (sends back) the robot of a recorded task, found by its codes.
     */
    private static JsonElement dispatch(Request request, Store data) {
        // The whole param is copied, so the stored dispatch keeps every code the app sent;
        // notifyTyp 0 refuses a shelf that already has a row in state 派遣, and any other notifyTyp
        // marks every row with that reqCode and taskCode 返回, which frees the shelf for active()
        // and freeShelves.
        JsonObject task = request.param.deepCopy();
        String reqCode = request.str("reqCode");
        String taskCode = request.str("taskCode");
        if ("0".equals(request.str("notifyTyp"))) {
            if (request.str("jwh").isEmpty() || reqCode.isEmpty() || taskCode.isEmpty()) {
                throw new Failure(4001, "缺少货架或任务号");
            }
            if (!active(data, request.str("jwh")).isEmpty()) {
                throw new Failure(4001, "货架" + request.str("jwh") + "已有AGV任务");
            }
            task.addProperty("handler", request.path);
            task.addProperty("state", "派遣");
            data.insert("agv_dispatch", task);
        } else {
            List<JsonObject> sent = data.rows("agv_dispatch", row -> text(row, "reqCode").equals(reqCode)
                    && text(row, "taskCode").equals(taskCode));
            if (sent.isEmpty()) {
                throw new Failure(4001, "AGV任务不存在：" + taskCode);
            }
            for (JsonObject row : sent) {
                row.addProperty("state", "返回");
                row.addProperty("backJwh", request.str("jwh"));
            }
        }
        return row("reqCode", reqCode, "taskCode", taskCode);
    }

    /** 机器人拣货: the trays to take off the shelves and their lines. */
    private static JsonElement offShelf(Request request, Store data) {
        switch (request.type()) {
            case "索取下架任务":
                return flat(data.rows("agv_trays", row -> true));
            case "下架托盘明细展示":
                return flat(data.rows("agv_tray_lines", row -> sameTray(row, request)));
            case "下架托盘任务完成": {
                List<JsonObject> trays = data.rows("agv_trays", row -> sameTray(row, request));
                if (trays.isEmpty()) {
                    throw new Failure(4001, "托盘不存在：" + request.str("tph"));
                }
                trays.forEach(tray -> tray.addProperty("rwzt", 1));
                return flat(List.of(row("ts", "托盘" + request.str("tph") + "下架成功")));
            }
            default:
                throw new Failure(4001, "未知的操作：" + request.type());
        }
    }

    private static boolean sameTray(JsonObject row, Request request) {
        return text(row, "ZHBCH").equals(request.str("zhbch")) && text(row, "tph").equals(request.str("tph"))
                && text(row, "fx").equals(request.str("fx"));
    }

    /** 机器人入库 / 整货入库 / 整货上架: put-away lines, their details, trays and finishing. */
    private static JsonElement onShelf(Request request, Store data) {
        switch (request.type()) {
            case "索取上架任务":
            case "索取已上架任务": {
                boolean done = request.type().equals("索取已上架任务");
                String key = request.str("tm");
                return flat(data.rows("agv_onshelf", row -> shelved(row) == done && (key.isEmpty()
                        || text(row, "jhdjbh").equals(key) || text(row, "spbh").equals(key) || text(row, "pihao").equals(key))));
            }
            case "上架任务明细展示":
                return flat(data.rows("agv_onshelf", row -> sameLine(row, request.str("jhdjbh"), request.str("dj_sn"))));
            case "获取整件入库AGV提升状态":
                return flat(data.where("agv_lift", "dzyid", request.str("dzyid")));
            case "入库索取空托盘":
                return flat(data.rows("agv_empty_trays", row -> !text(row, "state").equals("已选定")));
            case "托盘选定确认":
                tray(data, request.str("jwh")).addProperty("state", "已选定");
                return flat(List.of(row("ts", "托盘已分配")));
            case "AGV回库":
                tray(data, request.str("jwh")).addProperty("state", "已回库");
                return flat(List.of(row("ts", "托盘" + request.str("jwh") + "已回库")));
            case "上架完成": {
                JsonObject line = onShelfLine(data, request.str("jhdjbh"), request.str("dj_sn"));
                shelve(line, request.str("jwh"), request.str("shl"));
                return flat(List.of(row("ts", "上架成功")));
            }
            default:
                throw new Failure(4001, "未知的操作：" + request.type());
        }
    }

    /** jk/v2/AgvPickUp.ashx: the shelves (drhw) and quantities chosen for one put-away line. */
    private static JsonElement saveOnShelf(Request request, Store data) {
        for (JsonElement item : bindings(request)) {
            JsonObject bind = item.getAsJsonObject();
            shelve(onShelfLine(data, text(bind, "djbh"), text(bind, "dj_sn")), text(bind, "drhw"), text(bind, "shl"));
        }
        return new JsonArray();
    }

    /** A put-away tray (agv_empty_trays): chosen for a line, then back when the AGV returns it. */
    private static JsonObject tray(Store data, String jwh) {
        JsonObject tray = data.first("agv_empty_trays", "jwh", jwh);
        if (tray == null) {
            throw new Failure(4001, "托盘不存在：" + jwh);
        }
        return tray;
    }

    private static JsonObject onShelfLine(Store data, String jhdjbh, String djsn) {
        List<JsonObject> lines = data.rows("agv_onshelf", row -> sameLine(row, jhdjbh, djsn));
        if (lines.isEmpty()) {
            throw new Failure(4001, "上架任务不存在：" + jhdjbh);
        }
        return lines.get(0);
    }

    private static void shelve(JsonObject line, String jwh, String shl) {
        // Quantities add as BigDecimal and print without trailing zeros: yshjshl "2" plus shl
        // "1.50" gives 3.50, written "3.5"; each call also appends the shelf to sjjwh after a
        // space, so one line can list several shelves.
        BigDecimal now = number(text(line, "yshjshl")).add(number(shl));
        line.addProperty("yshjshl", now.stripTrailingZeros().toPlainString());
        line.addProperty("sjjwh", (text(line, "sjjwh") + " " + jwh).trim());
    }

    private static boolean shelved(JsonObject line) {
        // A line counts as shelved once the put-away quantity reaches shl; empty text counts as
        // zero, so a line with neither field is already shelved.
        return number(text(line, "yshjshl")).compareTo(number(text(line, "shl"))) >= 0;
    }

    private static boolean sameLine(JsonObject row, String jhdjbh, String djsn) {
        return text(row, "jhdjbh").equals(jhdjbh) && text(row, "dj_sn").equals(djsn);
    }

    /**
     * AGV入库上架 (jqr_cgsj, table agv_upshelf) and AGV补货上架 (jqr_sj, agv_replenish): benches, the
     * open tasks, the tasks of one shelf trip, the shelves to lift and cancelling.
     */
    private static JsonElement agvTasks(Request request, Store data, String table, String kind) {
        String type = request.type();
        // Type names are built from kind: the bench request reads 获取上架分拣台 for 上架 and 获取补货上架分拣台 for
        // 补货上架, and the task list reads 读取AGV上架任务 or 读取AGV补货上架任务.
        if (type.equals("获取" + (kind.equals("上架") ? "" : "补货") + "上架分拣台")) {
            return flat(data.rows("agv_benches", row -> true));
        }
        if (type.equals("读取AGV" + kind + "任务")) {
            String key = request.str("djbh");
            return flat(data.rows(table, row -> text(row, "done").isEmpty()
                    && (key.isEmpty() || text(row, "djbh").equals(key) || text(row, "jhdjbh").equals(key))));
        }
        if (type.equals("读取AGV" + kind + "任务明细")) {
            JsonObject main = data.first(table, "rwID", request.str("rwid"));
            List<JsonObject> trip = new ArrayList<>();
            if (main != null) {
                trip.add(main);
                // The trip is the chosen task first, then the other open tasks on the same
                // HuoJiaHao; row != main compares identity, which holds because both come from the
                // same table array.
                trip.addAll(data.rows(table, row -> row != main && text(row, "done").isEmpty()
                        && text(row, "HuoJiaHao").equals(text(main, "HuoJiaHao"))));
            }
            return flat(trip);
        }
        if (type.equals("获取" + (kind.equals("上架") ? "" : "补货") + "上架架位号")) {
            return freeShelves(data, request.str("cx_type"));
        }
        if (type.equals("取消" + kind + "任务")) {
            JsonObject task = data.first(table, "rwID", request.str("rwid"));
            if (task == null) {
                throw new Failure(4001, "任务不存在：" + request.str("rwid"));
            }
            task.addProperty("cancelled", "是");
            return new JsonArray();
        }
        throw new Failure(4001, "未知的操作：" + type);
    }

    /** The AGV shelves no robot holds now, sorted as cx_type asks (jwhdj_* by shelf, fz_* by bin). */
    private static JsonArray freeShelves(Store data, String sort) {
        List<JsonObject> free = data.rows("agv_shelves", shelf -> active(data, text(shelf, "jwh")).isEmpty());
        // A cx_type starting with fz sorts by hw, any other by jwh, and one ending in desc
        // reverses the order; an empty cx_type sorts by jwh ascending.
        Comparator<JsonObject> order = Comparator.comparing(row -> text(row, sort.startsWith("fz") ? "hw" : "jwh"));
        free.sort(sort.endsWith("desc") ? order.reversed() : order);
        return flat(free);
    }

    /** AGV/AgvBuyUp.ashx, AGV/AgvPickUp.ashx: the robot quantities of tasks; each task is done. */
    private static JsonElement saveAgvTask(Request request, Store data, String table) {
        // The operator comes from the dzyid header, not the JSON body; each binding is stamped
        // with it and stored in TABLE_saved.
        if (request.headers.getOrDefault("dzyid", "").isEmpty()) {
            throw new Failure(4001, "没有操作员");
        }
        JsonArray binds = bindings(request);
        for (JsonElement item : binds) {
            JsonObject bind = item.getAsJsonObject();
            JsonObject task = data.first(table, "rwID", text(bind, "rwid"));
            if (task == null) {
                throw new Failure(4001, "任务不存在：" + text(bind, "rwid"));
            }
            task.addProperty("done", "是");
            bind.addProperty("dzyid", request.headers.get("dzyid"));
            data.insert(table + "_saved", bind);
        }
        return new JsonArray();
    }

    /** The JSON array a save posts as its body. */
    private static JsonArray bindings(Request request) {
        // An empty body parses to JSON null and fails below; a body that is not JSON throws from
        // Gson, which the server answers with status 500.
        JsonElement body = JsonParser.parseString(request.body);
        if (!body.isJsonArray() || body.getAsJsonArray().isEmpty()) {
            throw new Failure(4001, "没有要保存的数据");
        }
        return body.getAsJsonArray();
    }

    /** AGV整件拣货: benches, the shelves brought to a bench, their pick lines and the picking. */
    private static JsonElement casePicking(Request request, Store data) {
        String bench = request.str("Gztbh");
        String jwh = request.str("jwh");
        switch (request.type()) {
            case "获取工作台":
                return flat(data.rows("agv_benches", row -> true));
            case "索取货架号":
                return flat(data.rows("agv_pick_shelves", row -> text(row, "Gztbh").equals(bench)
                        && text(row, "state").isEmpty()));
            case "扫描货架":
                return flat(data.rows("agv_pick_lines", row -> text(row, "Gztbh").equals(bench) && text(row, "jwh").equals(jwh)
                        && text(row, "submitted").isEmpty()));
            case "回写单据": {
                List<JsonObject> lines = data.rows("agv_pick_lines", row -> text(row, "jwh").equals(jwh)
                        && text(row, "djbh").equals(request.str("djbh")) && text(row, "dj_sn").equals(request.str("dj_sn")));
                if (lines.isEmpty()) {
                    throw new Failure(4001, "拣货明细不存在：" + request.str("djbh"));
                }
                lines.forEach(line -> line.addProperty("is_jhwc", "是"));
                return new JsonArray();
            }
            case "拣货任务提交": {
                List<JsonObject> lines = data.rows("agv_pick_lines", row -> text(row, "Gztbh").equals(bench) && text(row, "jwh").equals(jwh));
                // Submitting needs every line of this bench and shelf marked 是 by 回写单据; with no
                // lines at all, anyMatch is false and the submit succeeds while changing nothing.
                if (lines.stream().anyMatch(line -> !text(line, "is_jhwc").equals("是"))) {
                    throw new Failure(4001, "货架" + jwh + "还有未拣货明细");
                }
                lines.forEach(line -> line.addProperty("submitted", "是"));
                return new JsonArray();
            }
            case "送回货架":
                for (JsonObject shelf : data.where("agv_pick_shelves", "Gztbh", bench)) {
                    shelf.addProperty("state", "1".equals(request.str("isClearAll")) ? "清空" : "送回");
                }
                return new JsonArray();
            default:
                throw new Failure(4001, "未知的操作：" + request.type());
        }
    }

    private static BigDecimal number(String text) {
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    private static JsonArray flat(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static void need(Request request, String type) {
        if (!type.equals(request.type())) {
            throw new Failure(4001, "未知的操作：" + request.type());
        }
    }
}
