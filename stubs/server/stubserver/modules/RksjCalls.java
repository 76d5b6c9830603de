/*
 * The warehouse server stand-in's purchase put-away calls (采购上架, app package task_rksj): bill
 * search, summary and lines, location / tray allocation, the chained upload (start, one call per
 * line and per split row, end), the barcode update and quick put-away. The app sends them to
 * FUHE/FUHESAOMA.ashx, UPDATE/*.ashx, jk/SplitGoods.ashx or jk/v2/CgsjHandler.ashx depending on its
 * settings, with the action in "type" or in "var" (the other one being 采购上架); every path answers
 * every put-away action and leaves other requests (FUHE/FUHESAOMA.ashx is shared) to their packages.
 * Tables: cgsj_bills, cgsj_lines (done once put away), cgsj_locations, cgsj_uploads (rows of an
 * upload in progress), cgsj_shelved (what was put where), cgsj_trays.
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class RksjCalls implements WarehouseServer.Module {
    private static final String MODULE = "采购上架";
    private static final Set<String> ACTIONS = Set.of(MODULE, "上架分配货位", "上架更新条码", "快速上架明细", "提交快速上架明细");
    private static final String[] PATHS = {"FUHE/FUHESAOMA.ashx", "UPDATE/UP_START.ashx", "UPDATE/UP_MINGXI.ashx",
            "UPDATE/UPVALUES.ashx", "UPDATE/UP_END.ashx", "jk/SplitGoods.ashx", "jk/v2/CgsjHandler.ashx"};

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("rksj.json");
        // other packages' requests on a shared path get null, so their own handler answers them
        Predicate<Request> mine = request -> ACTIONS.contains(request.type()) || MODULE.equals(request.str("var"));
        for (String path : PATHS) {
            server.on(path, (request, data) -> mine.test(request) ? answer(request, data) : null);
        }
    }

    /** The action asked for: "var" when "type" names the module or the allocation, else "type". */
    private static String action(Request request) {
        return MODULE.equals(request.type()) || "上架分配货位".equals(request.type()) ? request.str("var") : request.type();
    }

    private JsonElement answer(Request request, Store store) {
        String action = action(request);
        switch (action) {
            case "单据检索":
                return searchBills(request, store);
            case "汇总": {
                JsonObject bill = bill(request, store);
                JsonObject row = new JsonObject();
                row.addProperty("Tips", Store.text(bill, "tips"));
                row.addProperty("is_jgmnumkz", Store.text(bill, "is_jgmnumkz"));
                return Store.tables(List.of(row));
            }
            case "明细": {
                bill(request, store);
                List<JsonObject> lines = new ArrayList<>();
                for (JsonObject line : openLines(store, request.str("djbh"))) {
                    lines.add(shown(line));
                }
                return Store.tables(lines);
            }
            case "删除临时单":
                bill(request, store).addProperty("occupant", "");
                return Store.message("msg", "删除成功");
            case "上传数据汇总开始":
                occupied(request, store);
                store.delete("cgsj_uploads", row -> request.str("djbh").equals(Store.text(row, "djbh")));
                return Store.message("msg", "开始上传");
            case "上传数据明细":
                occupied(request, store);
                line(store, request.str("djbh"), request.str("dj_sn"));
                return Store.message("msg", "成功");
            case "上传上架明细数据": {
                occupied(request, store);
                line(store, request.str("djbh"), request.str("dj_sn"));
                location(store, request.str("jwh"));
                JsonObject row = new JsonObject();
                for (String key : new String[]{"djbh", "dj_sn", "jwh", "tuopan", "shl", "dzyid"}) {
                    row.addProperty(key, request.str(key));
                }
                store.insert("cgsj_uploads", row);
                return Store.message("msg", "成功");
            }
            case "上传数据汇总结束":
                return finishUpload(request, store);
            case "上架更新条码":
                for (JsonObject line : store.where("cgsj_lines", "spid", request.str("spid"))) {
                    if (!request.str("sptm").isEmpty()) {
                        line.addProperty("tm", request.str("sptm"));
                    }
                }
                return Store.message("msg", "更新成功");
            case "分配货位": {
                JsonObject location = location(store, request.str("fp_jwh"));
                return Store.tables(List.of(location.deepCopy()));
            }
            case "扫描托盘": {
                location(store, request.str("fp_jwh"));
                if (request.str("tph").isEmpty()) {
                    throw new WarehouseServer.Failure(4001, "托盘号不能为空");
                }
                store.insert("cgsj_trays", request.param.deepCopy());
                return Store.message("msg", "托盘分配成功");
            }
            case "明细分配完成确认":
                line(store, request.str("djbh"), request.str("djsn"));
                return Store.message("msg", "分配完成");
            case "选择架位号": {
                JsonObject line = line(store, request.str("djbh"), request.str("djsn"));
                List<JsonObject> free = new ArrayList<>();
                for (JsonElement location : store.table("cgsj_locations")) {
                    String jwh = Store.text(location.getAsJsonObject(), "jwh");
                    // the line's own location first, then the ones no open line uses
                    boolean used = !store.rows("cgsj_lines", l -> jwh.equals(Store.text(l, "jwh")) && !l.get("done").getAsBoolean()).isEmpty();
                    if (jwh.equals(Store.text(line, "jwh"))) {
                        free.add(0, location.getAsJsonObject().deepCopy());
                    } else if (!used) {
                        free.add(location.getAsJsonObject().deepCopy());
                    }
                }
                return Store.tables(free);
            }
            case "快速上架明细":
                return quickLines(request, store);
            case "提交快速上架明细": {
                JsonObject line = line(store, request.str("djbh"), request.str("dj_sn"));
                if (line.get("done").getAsBoolean()) {
                    throw new WarehouseServer.Failure(4001, "该明细已上架");
                }
                location(store, request.str("jwh"));
                shelve(store, line, request.str("jwh"), request.str("shl"), "", request.str("dzyid"));
                return Store.message("msg", "上架成功");
            }
            default:
                throw new WarehouseServer.Failure(4001, "未知的操作：" + action);
        }
    }

    /** Bills whose number or ERP number contains the text, as the search screen lists them; [] if none. */
    private static JsonElement searchBills(Request request, Store store) {
        String code = request.str("djbh").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bill : store.rows("cgsj_bills", b -> !code.isEmpty()
                && (Store.text(b, "djbh").contains(code) || Store.text(b, "erp").contains(code)))) {
            String occupant = Store.text(bill, "occupant");
            if (!occupant.isEmpty() && !occupant.equals(request.str("dzyid"))) {
                throw new WarehouseServer.Failure(4001, "单据" + Store.text(bill, "djbh") + "正在被其他人上架");
            }
            int pieces = 0;
            for (JsonObject line : openLines(store, Store.text(bill, "djbh"))) {
                pieces += Integer.parseInt(Store.text(line, "jianshu"));
            }
            bill.addProperty("occupant", request.str("dzyid"));
            JsonObject row = new JsonObject();
            row.addProperty("单据编号", Store.text(bill, "djbh"));
            row.addProperty("ERP单号", Store.text(bill, "erp"));
            row.addProperty("单位名称", Store.text(bill, "dwmch"));
            row.addProperty("件数", String.valueOf(pieces));
            row.addProperty("状态", Store.text(bill, "zt"));
            row.addProperty("日期", Store.text(bill, "rq"));
            found.add(row);
        }
        return found.isEmpty() ? new JsonArray() : Store.tables(found);
    }

    /** Ends an upload: every uploaded row is put away, lines reaching their quantity are done. */
    private static JsonElement finishUpload(Request request, Store store) {
        JsonObject bill = occupied(request, store);
        String djbh = request.str("djbh");
        List<JsonObject> rows = store.where("cgsj_uploads", "djbh", djbh);
        if (rows.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "没有上传的上架明细");
        }
        for (JsonObject row : rows) {
            shelve(store, line(store, djbh, Store.text(row, "dj_sn")), Store.text(row, "jwh"), Store.text(row, "shl"),
                    Store.text(row, "tuopan"), Store.text(row, "dzyid"));
        }
        store.delete("cgsj_uploads", row -> djbh.equals(Store.text(row, "djbh")));
        if (openLines(store, djbh).isEmpty()) {
            bill.addProperty("zt", "已上架");
        }
        bill.addProperty("occupant", "");
        return Store.message("msg", "上架成功");
    }

    /** Records a quantity put away at a location; the line is done once its quantity is reached. */
    private static void shelve(Store store, JsonObject line, String jwh, String shl, String tuopan, String dzyid) {
        JsonObject row = new JsonObject();
        row.addProperty("djbh", Store.text(line, "djbh"));
        row.addProperty("dj_sn", Store.text(line, "dj_sn"));
        row.addProperty("jwh", jwh);
        row.addProperty("shl", shl);
        row.addProperty("tuopan", tuopan);
        row.addProperty("dzyid", dzyid);
        store.insert("cgsj_shelved", row);
        float total = 0;
        for (JsonObject done : store.rows("cgsj_shelved", r -> Store.text(r, "djbh").equals(Store.text(line, "djbh"))
                && Store.text(r, "dj_sn").equals(Store.text(line, "dj_sn")))) {
            total += Float.parseFloat(Store.text(done, "shl"));
        }
        line.addProperty("done", total >= Float.parseFloat(Store.text(line, "shl")));
    }

    /** Open lines with a location, keyed as the quick put-away screen shows them; [] if none. */
    private static JsonElement quickLines(Request request, Store store) {
        String code = request.str("djbh").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : store.rows("cgsj_lines", l -> !l.get("done").getAsBoolean()
                && !Store.text(l, "jwh").isEmpty() && Store.text(l, "djbh").contains(code))) {
            JsonObject row = new JsonObject();
            row.addProperty("单据编号", Store.text(line, "djbh"));
            row.addProperty("单据行号", Store.text(line, "dj_sn"));
            row.addProperty("商品名称", Store.text(line, "spmch"));
            row.addProperty("批号", Store.text(line, "pihao"));
            row.addProperty("架位号", Store.text(line, "jwh"));
            row.addProperty("数量", Store.text(line, "shl"));
            rows.add(row);
        }
        return rows.isEmpty() ? new JsonArray() : Store.tables(rows);
    }

    private static JsonObject bill(Request request, Store store) {
        JsonObject bill = store.first("cgsj_bills", "djbh", request.str("djbh"));
        if (bill == null) {
            throw new WarehouseServer.Failure(4001, "单据不存在：" + request.str("djbh"));
        }
        return bill;
    }

    /** The bill, which the asking operator must hold (searched and not released). */
    private static JsonObject occupied(Request request, Store store) {
        JsonObject bill = bill(request, store);
        if (!request.str("dzyid").equals(Store.text(bill, "occupant"))) {
            throw new WarehouseServer.Failure(4001, "单据未被您占用，请重新检索");
        }
        return bill;
    }

    private static JsonObject line(Store store, String djbh, String djsn) {
        List<JsonObject> found = store.rows("cgsj_lines", l -> djbh.equals(Store.text(l, "djbh")) && djsn.equals(Store.text(l, "dj_sn")));
        if (found.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "单据" + djbh + "没有行号" + djsn);
        }
        return found.get(0);
    }

    private static JsonObject location(Store store, String jwh) {
        JsonObject location = store.first("cgsj_locations", "jwh", jwh.trim());
        if (location == null) {
            throw new WarehouseServer.Failure(4001, "架位号不存在：" + jwh);
        }
        return location;
    }

    private static List<JsonObject> openLines(Store store, String djbh) {
        return store.rows("cgsj_lines", l -> djbh.equals(Store.text(l, "djbh")) && !l.get("done").getAsBoolean());
    }

    /** A line as the app reads it: the stored fields less the server's own flag. */
    private static JsonObject shown(JsonObject line) {
        JsonObject row = line.deepCopy();
        row.remove("done");
        row.addProperty("time", "");
        return row;
    }
}
