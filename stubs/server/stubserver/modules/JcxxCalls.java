/*
 * The warehouse server stand-in's basic-information calls (app package task_jcxx): product
 * dimensions (jk/rjwh.ashx: 查询商品, 更新容积) and turnover boxes going out to and back from the
 * delivery lines (jk/zhouzhuanxiangcrk.ashx). Both answer flat lists of rows ([{...}]), as their
 * screens read them. A box record is "pending" (scanned out, not submitted), "out", "returning"
 * (scanned back, not submitted) or "in".
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class JcxxCalls implements WarehouseServer.Module {
    private static final String[] DIMENSIONS = {"length", "width", "height", "weight"};

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("jcxx.json");
        server.on("jk/rjwh.ashx", this::product);
        server.on("jk/zhouzhuanxiangcrk.ashx", this::turnoverBox);
    }

    private JsonElement product(Request request, Store store) {
        switch (request.type()) {
            case "查询商品": {
                String con = request.str("con").trim();
                if (con.isEmpty()) {
                    throw new WarehouseServer.Failure(4001, "请输入条码或商品名称");
                }
                return list(store.rows("rjwh_products", p -> con.equals(Store.text(p, "sptm"))
                        || con.equals(Store.text(p, "spid")) || Store.text(p, "spmch").contains(con)));
            }
            case "更新容积": {
                JsonObject product = store.first("rjwh_products", "spid", request.str("spid"));
                if (product == null) {
                    throw new WarehouseServer.Failure(4001, "商品不存在：" + request.str("spid"));
                }
                for (String key : DIMENSIONS) {
                    String value = request.str(key).trim();
                    if (!value.isEmpty() && !value.matches("\\d+(\\.\\d+)?")) {
                        throw new WarehouseServer.Failure(4001, "长宽高重量必须是数字");
                    }
                }
                for (String key : new String[]{"length", "width", "height", "weight", "sptm", "pizhwh", "cunchtj", "jlgg", "zbz"}) {
                    product.addProperty(key, request.str(key).trim());
                }
                return flat("msg", "更新成功");
            }
            default:
                throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
        }
    }

    private JsonElement turnoverBox(Request request, Store store) {
        String zt = request.str("zt");
        String line = request.str("xl_id");
        switch (request.type()) {
            case "搜索线路":
                return list(store.rows("zzx_lines", l -> true));
            case "搜索司机": {
                JsonArray drivers = new JsonArray();
                for (JsonObject driver : store.rows("zzx_drivers", d -> true)) {
                    // the chooser reads every choice as xl_id / xl_name
                    JsonObject row = new JsonObject();
                    row.addProperty("xl_id", Store.text(driver, "sj"));
                    row.addProperty("xl_name", Store.text(driver, "sj_name"));
                    drivers.add(row);
                }
                return drivers;
            }
            case "搜索周转箱出入库记录":
                if ("出".equals(zt)) {
                    return records(store, r -> line.equals(Store.text(r, "xl_id")) && "pending".equals(Store.text(r, "state"))
                            && request.str("dzyid").equals(Store.text(r, "dzyid")), "出");
                }
                return records(store, r -> line.equals(Store.text(r, "xl_id")) && "out".equals(Store.text(r, "state")), "出");
            case "记录周转箱出库单":
                return record(request, store);
            case "删除周转箱": {
                String box = request.str("zzxcode");
                JsonObject record = open(store, box, "出".equals(zt) ? "pending" : "returning");
                if (record == null) {
                    throw new WarehouseServer.Failure(4001, "周转箱" + box + ("出".equals(zt) ? "没有待出库记录" : "没有待入库记录"));
                }
                if ("出".equals(zt)) {
                    store.delete("zzx_records", r -> r == record);
                } else {
                    record.addProperty("state", "out");
                }
                return flat("msg", "删除成功");
            }
            case "提交出库":
                return submit(request, store, "pending", "out", "出库");
            case "提交入库":
                return submit(request, store, "returning", "in", "入库");
            default:
                throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
        }
    }

    /** A scanned box: out onto the line (出) or back from it (入). */
    private JsonElement record(Request request, Store store) {
        String box = request.str("zzxcode").trim();
        if (box.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "请扫描周转箱");
        }
        JsonObject known = store.first("zzx_boxes", "zzx", box);
        if (known == null) {
            throw new WarehouseServer.Failure(4001, "周转箱不存在：" + box);
        }
        if ("出".equals(request.str("zt"))) {
            if (open(store, box, "pending") != null || open(store, box, "out") != null || open(store, box, "returning") != null) {
                throw new WarehouseServer.Failure(4001, "周转箱" + box + "已出库，未入库");
            }
            JsonObject driver = store.first("zzx_drivers", "sj", request.str("sj"));
            JsonObject record = new JsonObject();
            record.addProperty("zzx", box);
            record.addProperty("qy", Store.text(known, "qy"));
            record.addProperty("xl_id", request.str("xl_id"));
            record.addProperty("sj", request.str("sj"));
            record.addProperty("sj_name", driver == null ? "" : Store.text(driver, "sj_name"));
            record.addProperty("state", "pending");
            record.addProperty("dzyid", request.str("dzyid"));
            store.insert("zzx_records", record);
            return records(store, r -> r == record, "出");
        }
        JsonObject record = open(store, box, "out");
        if (record == null) {
            throw new WarehouseServer.Failure(4001, "周转箱" + box + "没有出库记录");
        }
        if (!request.str("xl_id").isEmpty() && !request.str("xl_id").equals(Store.text(record, "xl_id"))) {
            throw new WarehouseServer.Failure(4001, "周转箱" + box + "不是该线路出库的");
        }
        record.addProperty("state", "returning");
        return records(store, r -> r == record, "入");
    }

    private JsonElement submit(Request request, Store store, String from, String to, String what) {
        List<JsonObject> records = store.rows("zzx_records", r -> from.equals(Store.text(r, "state"))
                && request.str("xl_id").equals(Store.text(r, "xl_id")));
        if (records.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "没有可提交的周转箱");
        }
        for (JsonObject record : records) {
            record.addProperty("state", to);
        }
        return flat("msg", "提交成功，共" + what + records.size() + "箱");
    }

    private static JsonObject open(Store store, String box, String state) {
        List<JsonObject> found = store.rows("zzx_records", r -> box.equals(Store.text(r, "zzx")) && state.equals(Store.text(r, "state")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Box records as the screens list them: the box, its code with the direction, area and driver. */
    private static JsonElement records(Store store, Predicate<JsonObject> which, String direction) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : store.rows("zzx_records", which)) {
            JsonObject row = new JsonObject();
            row.addProperty("zzx", Store.text(record, "zzx"));
            row.addProperty("code", Store.text(record, "zzx") + direction);
            row.addProperty("qy", Store.text(record, "qy"));
            row.addProperty("sj", Store.text(record, "sj"));
            row.addProperty("sj_name", Store.text(record, "sj_name"));
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row.deepCopy());
        }
        return list;
    }

    private static JsonArray flat(String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(key, value);
        JsonArray list = new JsonArray();
        list.add(row);
        return list;
    }
}
