/*
 * The warehouse server stand-in's external review scan (app package task_wfsm, see
 * stubserver.WarehouseServer): routes, plates, a scanned package label added to the device's batch
 * (gzid), the batch summary, removing a scan and confirming the batch (legacy
 * jk/ExternalReviewHandler.ashx with type 外复扫码 and the action in var, v2
 * jk/v2/ExternalReviewHandler.ashx with the action in type). Seed data: stubs/data/wfsm.json; each
 * label ("wfsmLabels", one row per goods in the package) belongs to one route; scans are kept in
 * "wfsmScans" and marked uploaded on confirm.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class WfsmCalls implements WarehouseServer.Module {
    private static final String[] GOODS_FIELDS = {"spmch", "bqtm", "kaipiaodjbh", "dzhdh", "dwmch", "rdline", "shpgg",
            "shengccj", "baozhshl", "pihao"};

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("wfsm.json");
        server.on("jk/ExternalReviewHandler.ashx", (request, data) -> {
            if (!"外复扫码".equals(request.type())) {
                throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
            return action(request.str("var"), request, data);
        });
        server.on("jk/v2/ExternalReviewHandler.ashx", (request, data) -> action(request.type(), request, data));
    }

    static JsonElement action(String action, Request request, Store data) {
        switch (action) {
            case "获取外复核线路":
                return Store.tables(data.rows("wfsmRoutes", row -> true));
            case "获取车牌号":
                return Store.tables(data.rows("wfsmPlates", row -> true));
            case "新增外复明细条码":
                return scan(request, data);
            case "外复核刷新显示":
                return summary(request, data);
            case "删除缓存":
                return remove(request, data);
            case "外复核确认上传":
                return confirm(request, data);
            default:
                throw new WarehouseServer.Failure(4001, "未知的操作：" + action);
        }
    }

    /** 新增外复明细条码: the goods of the scanned label, which joins the batch. */
    static JsonElement scan(Request request, Store data) {
        String label = request.str("wfhtm").trim();
        String route = request.str("rdline");
        if (route.isEmpty() || request.str("Chph").isEmpty()) {
            throw new WarehouseServer.Failure(4001, route.isEmpty() ? "请先选择线路" : "请先选择车辆");
        }
        List<JsonObject> goods = data.where("wfsmLabels", "bqtm", label);
        if (goods.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "没有此条码：" + label);
        }
        if (!route.equals(Store.text(goods.get(0), "rdline"))) {
            throw new WarehouseServer.Failure(4001, "条码" + label + "属于线路" + Store.text(goods.get(0), "rdline"));
        }
        JsonObject scanned = data.first("wfsmScans", "bqtm", label);
        if (scanned != null) {
            throw new WarehouseServer.Failure(4001, "y".equals(Store.text(scanned, "uploaded"))
                    ? "条码" + label + "已外复完成" : "条码" + label + "已扫描");
        }
        JsonObject scan = new JsonObject();
        scan.addProperty("gzid", request.str("gzid"));
        scan.addProperty("rdline", route);
        scan.addProperty("Chph", request.str("Chph"));
        scan.addProperty("bqtm", label);
        scan.addProperty("czy", request.str("czy"));
        scan.addProperty("uploaded", "n");
        data.insert("wfsmScans", scan);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject one : goods) {
            JsonObject row = new JsonObject();
            for (String key : GOODS_FIELDS) {
                row.addProperty(key, Store.text(one, key));
            }
            rows.add(row);
        }
        return Store.tables(rows);
    }

    /** 外复核刷新显示: what the batch holds of the route and what the route still waits for. */
    static JsonElement summary(Request request, Store data) {
        String gzid = request.str("gzid");
        String route = request.str("rdline");
        Set<String> labels = new LinkedHashSet<>();
        for (JsonObject goods : data.where("wfsmLabels", "rdline", route)) {
            labels.add(Store.text(goods, "bqtm"));
        }
        int batch = 0;
        int reviewed = 0;
        for (JsonObject scan : data.where("wfsmScans", "rdline", route)) {
            if ("y".equals(Store.text(scan, "uploaded"))) {
                reviewed++;
            } else if (gzid.equals(Store.text(scan, "gzid"))) {
                batch++;
            }
        }
        return Store.message("mes", "线路：" + route + "，本次已扫" + batch + "件，已外复" + reviewed + "件，未扫"
                + (labels.size() - batch - reviewed) + "件");
    }

    static JsonElement remove(Request request, Store data) {
        String gzid = request.str("gzid");
        String label = request.str("wfhtm");
        int removed = data.delete("wfsmScans", row -> gzid.equals(Store.text(row, "gzid"))
                && label.equals(Store.text(row, "bqtm")) && !"y".equals(Store.text(row, "uploaded")));
        if (removed == 0) {
            throw new WarehouseServer.Failure(4001, "本批没有条码：" + label);
        }
        return Store.message("msg", "已删除");
    }

    static JsonElement confirm(Request request, Store data) {
        String gzid = request.str("gzid");
        List<JsonObject> batch = data.rows("wfsmScans", row -> gzid.equals(Store.text(row, "gzid"))
                && !"y".equals(Store.text(row, "uploaded")));
        if (batch.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "没有可上传的条码");
        }
        for (JsonObject scan : batch) {
            scan.addProperty("uploaded", "y");
        }
        return Store.message("msg", "上传" + batch.size() + "件");
    }
}
