/*
 * The warehouse server stand-in's tracking calls (app package task_rwgz, see stubserver.WarehouseServer):
 * operation tracking as key/value cards (KeyValueJson.ashx, proc APP_WMS_TraceOrder), outbound flow
 * tracking (流程跟踪汇总/明细, legacy FUHE/FUHESAOMA.ashx and v2 jk/v2/CkSearchHandler.ashx) and the
 * location-move / replenishment history (jk/GetHwglAndBhsj.ashx). Seed data: stubs/data/rwgz.json;
 * a row's "daysAgo" dates it relative to today (field "rq"). A request of a type that is not one of
 * these answers null, so that the module registered before on the same path (e.g. the legacy
 * FUHE/FUHESAOMA.ashx of outbound recheck) is asked.
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class RwgzCalls implements WarehouseServer.Module {
    /** The outbound stages in order; an order shows √ for every stage up to the one it reached. */
    static final String[] STAGES = {"正在拣货", "拣货完成", "正在复核", "复核完成", "出库", "装车"};

    /** Per trace type: the list actions, and the detail action. */
    private static final Map<String, String[]> TRACE_VARS = new HashMap<>();

    static {
        TRACE_VARS.put("出库复核", new String[]{"获取出库复核信息", "出库复核明细"});
        TRACE_VARS.put("入库上架", new String[]{"获取入库上架信息", "上架锁单", "上架明细"});
        TRACE_VARS.put("收货作业", new String[]{"获取收货作业信息汇总", "获取收货作业信息明细"});
        TRACE_VARS.put("验收作业", new String[]{"获取验收汇总数据", "获取验收明细"});
        TRACE_VARS.put("日常养护", new String[]{"获取养护信息", "获取养护明细"});
    }

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("rwgz.json");
        for (String table : new String[]{"traceOrders", "traceSteps", "ckOrders", "moveRecords"}) {
            datedFromToday(store, table);
        }
        server.on("KeyValueJson.ashx", RwgzCalls::traceOrder);
        // the legacy path also serves other packages' types: a type not ours is answered by them (null)
        server.on("FUHE/FUHESAOMA.ashx", RwgzCalls::flowTrace);
        server.on("jk/v2/CkSearchHandler.ashx", RwgzCalls::flowTrace);
        server.on("jk/GetHwglAndBhsj.ashx", RwgzCalls::moveHistory);
    }

    /** Sets "rq" (yyyy-MM-dd) of each row that has "daysAgo". */
    static void datedFromToday(Store store, String table) {
        for (JsonElement row : store.table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has("daysAgo")) {
                o.addProperty("rq", LocalDate.now().minusDays(o.get("daysAgo").getAsLong()).toString());
            }
        }
    }

    static boolean inRange(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
    }

    static boolean containsAny(JsonObject row, String text, String... keys) {
        if (text.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (Store.text(row, key).toLowerCase().contains(text.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static int number(Request request, String key, int fallback) {
        try {
            return Integer.parseInt(request.str(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Rows of one page (pageIndex from 1). */
    static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private static JsonObject field(String title, String key, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("Style", title.contains("状态") ? "status" : "text");
        field.addProperty("Value", value);
        field.addProperty("Title", title);
        field.addProperty("Key", key);
        return field;
    }

    /** KeyValueJson.ashx: one card ([{Style, Value, Title, Key}]) per order of a list, or per step of a detail. */
    private static JsonElement traceOrder(Request request, Store data) {
        String type = request.type();
        String action = request.str("var");
        String[] vars = TRACE_VARS.get(type);
        if (!"APP_WMS_TraceOrder".equals(request.str("proc")) || vars == null) {
            return null;
        }
        if (!List.of(vars).contains(action)) {
            throw new WarehouseServer.Failure(4001, "未知的查询：" + type + " " + action);
        }
        JsonArray cards = new JsonArray();
        if (action.equals(vars[vars.length - 1])) {
            String spid = request.str("spid");
            String djbh = request.str("djbh");
            String djsn = request.str("djsn");
            List<JsonObject> steps = data.rows("traceSteps", row -> type.equals(Store.text(row, "type"))
                    && (spid.isEmpty() || spid.equals(Store.text(row, "spid")))
                    && (djbh.isEmpty() || djbh.equals(Store.text(row, "djbh")))
                    && (djsn.isEmpty() || djsn.equals(Store.text(row, "dj_sn"))));
            if (steps.isEmpty() || spid.isEmpty() && djbh.isEmpty() && djsn.isEmpty()) {
                throw new WarehouseServer.Failure(4001, "没有找到该单据的跟踪明细");
            }
            for (JsonObject step : steps) {
                JsonArray card = new JsonArray();
                card.add(field("环节", "step", Store.text(step, "step")));
                card.add(field("单据编号", "djbh", Store.text(step, "djbh")));
                card.add(field("商品名称", "spmch", Store.text(step, "spmch")));
                card.add(field("操作人", "czy", Store.text(step, "czy")));
                card.add(field("时间", "time", Store.text(step, "rq") + " " + Store.text(step, "time")));
                card.add(field("状态", "zt", Store.text(step, "zt")));
                cards.add(card);
            }
            return cards;
        }
        String locked = "上架锁单".equals(action) ? "是" : "否";
        List<JsonObject> orders = data.rows("traceOrders", row -> type.equals(Store.text(row, "type"))
                && (!"入库上架".equals(type) || locked.equals(Store.text(row, "sdbz")))
                && inRange(Store.text(row, "rq"), request.str("starttime"), request.str("endtime"))
                && containsAny(row, request.str("zjm").trim(), "zjm", "spmch", "djbh"));
        for (JsonObject order : page(orders, number(request, "pageIndex", 1), number(request, "pageSize", 20))) {
            JsonArray card = new JsonArray();
            card.add(field("单据编号", "djbh", Store.text(order, "djbh")));
            card.add(field("行号", "dj_sn", Store.text(order, "dj_sn")));
            card.add(field("商品ID", "spid", Store.text(order, "spid")));
            card.add(field("商品名称", "spmch", Store.text(order, "spmch")));
            card.add(field("数量", "shl", Store.text(order, "shl")));
            card.add(field("日期", "rq", Store.text(order, "rq")));
            card.add(field("操作员", "czy", Store.text(order, "czy")));
            card.add(field("状态", "zt", Store.text(order, "zt")));
            cards.add(card);
        }
        return cards;
    }

    private static JsonElement flowTrace(Request request, Store data) {
        switch (request.type()) {
            case "流程跟踪汇总":
                return flowSummary(request, data);
            case "流程跟踪明细":
                return flowDetail(request, data);
            default:
                return null;
        }
    }

    /** 流程跟踪汇总: the orders matching the ERP number, salesman and customer in the date range, with their stages. */
    private static JsonElement flowSummary(Request request, Store data) {
        String erpdh = request.str("erpdh").trim();
        String ywy = request.str("ywy").trim();
        String dw = request.str("dw").trim();
        if (erpdh.isEmpty() && ywy.isEmpty() && dw.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "ERP单据编号、业务员、单位，不能全部为空!");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : data.rows("ckOrders", row -> containsAny(row, erpdh, "djbh")
                && containsAny(row, ywy, "ywy") && containsAny(row, dw, "dw")
                && inRange(Store.text(row, "rq"), request.str("rsrq"), request.str("jsrq")))) {
            JsonObject row = new JsonObject();
            row.addProperty("djbh", Store.text(order, "djbh"));
            row.addProperty("ywy", Store.text(order, "ywy"));
            row.addProperty("dw", Store.text(order, "dw"));
            int reached = List.of(STAGES).indexOf(Store.text(order, "stage"));
            for (int i = 0; i < STAGES.length; i++) {
                row.addProperty(STAGES[i], i <= reached ? "√" : "");
            }
            rows.add(row);
        }
        return Store.tables(rows);
    }

    /** 流程跟踪明细: the lines of one outbound order. */
    private static JsonElement flowDetail(Request request, Store data) {
        String djbh = request.str("djbh");
        if (data.first("ckOrders", "djbh", djbh) == null) {
            throw new WarehouseServer.Failure(4001, "单据" + djbh + "不存在");
        }
        return Store.tables(data.where("ckLines", "djbh", djbh));
    }

    /** 货位管理 (moves) / 补货上架 (replenishments): newest first, filtered by date, keyword or location, paged. */
    private static JsonElement moveHistory(Request request, Store data) {
        String type = request.type();
        if (!"货位管理".equals(type) && !"补货上架".equals(type)) {
            return null;
        }
        String zjm = request.str("zjm").trim();
        String jwh = request.str("jwh").trim();
        List<JsonObject> rows = data.rows("moveRecords", row -> type.equals(Store.text(row, "type"))
                && inRange(Store.text(row, "rq"), request.str("qsrq"), request.str("jsrq"))
                && (containsAny(row, zjm, "zjm", "spmch", "djbh") || !jwh.isEmpty() && containsAny(row, jwh, "yphjwh", "phjwh")));
        rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "rq") + Store.text(row, "ontime")).reversed());
        return Store.tables(page(rows, number(request, "pageindex", 1), number(request, "pagesize", 20)));
    }
}
