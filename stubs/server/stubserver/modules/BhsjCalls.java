/*
 * The warehouse server stand-in's replenishment put-away (补货上架, app package task_bhsj): a
 * replenishment bill moves goods from reserve shelves (dcjwh) to picking shelves (drjwh, the
 * suggested target). 单据检索 lists every line of the bill in line order, the name prefixed with
 * its target shelf and a backslash; 汇总 gives the bill's tips; 明细 the lines still to put away;
 * 上传数据明细 puts one line onto a shelf (no shelf sent: the line's suggested one; it must exist
 * and hold no other goods) and closes it; 查看空架位 lists the empty shelves, of the area of the shelf named, paired with the open
 * line that targets that shelf. Legacy calls go to FUHE/FUHESAOMA.ashx (shared with 出库复核: a
 * request with another var is left to that module), the split ones to jk/v2/BhsjHandler.ashx.
 * Data: stubs/data/bhsj.json.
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

public final class BhsjCalls implements WarehouseServer.Module {
    private static final String OPEN = "待上架";

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("bhsj.json");
        server.on("FUHE/FUHESAOMA.ashx", (request, data) -> {
            String var = request.str("var");
            switch (request.type()) {
                case "单据检索":
                    return var.isEmpty() ? search(request, data) : null;
                case "补货上架":
                    return "汇总".equals(var) ? summary(request, data) : "明细".equals(var) ? lines(request, data) : null;
                case "上传数据明细":
                    return var.isEmpty() ? putAway(request, data) : null;
                default:
                    return null;
            }
        });
        server.on("jk/v2/BhsjHandler.ashx", (request, data) -> {
            switch (request.type()) {
                case "单据检索":
                    return search(request, data);
                case "汇总":
                    return summary(request, data);
                case "明细":
                    return lines(request, data);
                case "上传数据明细":
                    return putAway(request, data);
                case "查看空架位":
                    return emptyShelves(request, data);
                default:
                    throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
        });
    }

    /** Every line of the bill, in line order: {djbh, spmch = target shelf + "\" + name, rq}; none for an unknown bill. */
    private static JsonElement search(Request request, Store data) {
        JsonObject bill = data.first("bhsj_bills", "djbh", request.str("djbh").trim());
        List<JsonObject> rows = new ArrayList<>();
        if (bill != null) {
            for (JsonObject line : billLines(bill, data)) {
                JsonObject row = new JsonObject();
                row.addProperty("djbh", Store.text(line, "djbh"));
                row.addProperty("spmch", Store.text(line, "drjwh") + "\\" + Store.text(line, "spmch"));
                row.addProperty("rq", Store.text(bill, "rq"));
                rows.add(row);
            }
        }
        return Store.tables(rows);
    }

    private static JsonElement summary(Request request, Store data) {
        JsonObject bill = bill(request, data);
        JsonObject row = new JsonObject();
        row.addProperty("Tips", Store.text(bill, "Tips"));
        row.addProperty("is_force", Store.text(bill, "is_force"));
        List<JsonObject> one = new ArrayList<>();
        one.add(row);
        return Store.tables(one);
    }

    /** The lines of the bill still to put away. */
    private static JsonElement lines(Request request, Store data) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : billLines(bill(request, data), data)) {
            if (OPEN.equals(Store.text(line, "state"))) {
                rows.add(line);
            }
        }
        return Store.tables(rows);
    }

    /**
     * Puts line djsn of bill djbh onto shelf jwh (none: the line's drjwh): the shelf then holds the
     * line's goods and the line is closed. A refusal comes back as {error}, a success as {msg}; both carry the bill's is_force.
     */
    private static JsonElement putAway(Request request, Store data) {
        JsonObject bill = bill(request, data);
        String djsn = request.str("djsn");
        JsonObject line = null;
        for (JsonObject candidate : billLines(bill, data)) {
            if (djsn.equals(Store.text(candidate, "dj_sn"))) {
                line = candidate;
            }
        }
        if (line == null) {
            throw new WarehouseServer.Failure(4001, "单据" + Store.text(bill, "djbh") + "没有行号" + djsn);
        }
        String typed = request.str("jwh").trim();
        String jwh = typed.isEmpty() ? Store.text(line, "drjwh") : typed;
        JsonObject shelf = data.first("bhsj_shelves", "jwh", jwh);
        String refusal = null;
        if (!OPEN.equals(Store.text(line, "state"))) {
            refusal = "行号" + djsn + "已上架到" + Store.text(line, "sjjwh");
        } else if (shelf == null) {
            refusal = "架位号不存在：" + jwh;
        } else if (!isEmpty(shelf) && !Store.text(shelf, "spid").equals(Store.text(line, "spid"))) {
            refusal = "架位" + jwh + "已存放其他商品";
        }
        JsonObject reply = new JsonObject();
        if (refusal != null) {
            reply.addProperty("error", refusal);
        } else {
            shelf.addProperty("spid", Store.text(line, "spid"));
            shelf.addProperty("shl", format(number(Store.text(shelf, "shl")) + number(Store.text(line, "shl"))));
            line.addProperty("state", "已上架");
            line.addProperty("sjjwh", jwh);
            line.addProperty("czy", request.str("czy"));
            reply.addProperty("msg", Store.text(line, "spmch") + "上架成功，架位：" + jwh);
        }
        reply.addProperty("is_force", Store.text(bill, "is_force"));
        List<JsonObject> one = new ArrayList<>();
        one.add(reply);
        return Store.tables(one);
    }

    /**
     * Empty shelves: all of them for no jwh, else those of jwh's area (the part before the first
     * "-" for a shelf not known), each offered to the first open line whose target is jwh.
     */
    private static JsonElement emptyShelves(Request request, Store data) {
        String jwh = request.str("jwh").trim();
        String area = "";
        JsonObject target = null;
        if (!jwh.isEmpty()) {
            JsonObject named = data.first("bhsj_shelves", "jwh", jwh);
            area = named != null ? Store.text(named, "kq") : jwh.split("-")[0];
            List<JsonObject> waiting = data.rows("bhsj_lines", line -> jwh.equals(Store.text(line, "drjwh")) && OPEN.equals(Store.text(line, "state")));
            target = waiting.isEmpty() ? null : waiting.get(0);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shelf : data.rows("bhsj_shelves", BhsjCalls::isEmpty)) {
            if (!area.isEmpty() && !area.equals(Store.text(shelf, "kq"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("架位号", Store.text(shelf, "jwh"));
            row.addProperty("库区", Store.text(shelf, "kq"));
            row.addProperty("数量", target == null ? "0" : Store.text(target, "shl"));
            row.addProperty("djbh", target == null ? "" : Store.text(target, "djbh"));
            row.addProperty("dj_sn", target == null ? "" : Store.text(target, "dj_sn"));
            rows.add(row);
        }
        return Store.tables(rows);
    }

    private static JsonObject bill(Request request, Store data) {
        String djbh = request.str("djbh").trim();
        JsonObject bill = data.first("bhsj_bills", "djbh", djbh);
        if (bill == null) {
            throw new WarehouseServer.Failure(4001, "补货单不存在：" + djbh);
        }
        return bill;
    }

    private static List<JsonObject> billLines(JsonObject bill, Store data) {
        List<JsonObject> lines = data.where("bhsj_lines", "djbh", Store.text(bill, "djbh"));
        lines.sort(Comparator.comparingDouble(line -> number(Store.text(line, "dj_sn"))));
        return lines;
    }

    private static boolean isEmpty(JsonObject shelf) {
        return Store.text(shelf, "spid").isEmpty() || number(Store.text(shelf, "shl")) <= 0;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
