/*
 * The warehouse server stand-in's process stocktake 流程盘点 (app package task_lcpd, see
 * stubserver.WarehouseServer). A bill counts the stock lines (pd_stock, shared with ZxpdCalls) of
 * the shelves that goods flows of one invoice type (lcpd_flows: kplx, goods batch, shelf, date)
 * touched within a date range, in an area and aisle when given. Data: stubs/data/lcpd.json; a
 * flow's "daysAgo" dates it relative to today (field "rq").
 * - jk/ProcessInventoryHandler.ashx: 开票类型 (lcpd_types);
 * - jk/pd2/LiuChengHandler.ashx: 流程盘点区域 / 流程盘点巷道 (the areas and aisles of the stock),
 *   生成流程盘点单, 提取流程盘点单 (the operator's open bills), 流程盘点明细 (a bill's lines),
 *   提交流程盘点明细 (a line's count, added to or replacing the earlier one as the server's count
 *   mode lcpd_mode.style 累加 / 覆盖 says, which is answered), 货位新增品种 (a batch counted on a
 *   shelf of the bill that does not hold it) and 提交流程盘点 (refused while lines are uncounted).
 *   货位新增品种 and 提交流程盘点明细 come here too: the app sends them through the same method.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class LcpdCalls implements WarehouseServer.Module {
    static final String BILLS = "lcpd_bills";
    static final String LINES = "lcpd_lines";

    @Override
    public void register(WarehouseServer server, Store store) {
        ZxpdCalls.loadStock(store);
        store.load("lcpd.json");
        for (JsonElement flow : store.table("lcpd_flows")) {
            JsonObject o = flow.getAsJsonObject();
            o.addProperty("rq", LocalDate.now().minusDays(o.get("daysAgo").getAsLong()).toString());
        }
        server.on("jk/ProcessInventoryHandler.ashx", (request, data) -> {
            if (!"开票类型".equals(request.type())) {
                return null;
            }
            return Store.tables(data.rows("lcpd_types", row -> true));
        });
        server.on("jk/pd2/LiuChengHandler.ashx", (request, data) -> {
            switch (request.type()) {
                case "流程盘点区域":
                    return distinct(data, "qy");
                case "流程盘点巷道":
                    return distinct(data, "xiangdao");
                case "生成流程盘点单":
                    return generate(request, data);
                case "提取流程盘点单":
                    return openBills(request, data);
                case "流程盘点明细":
                    return lines(request, data);
                case "提交流程盘点明细":
                    return count(request, data);
                case "货位新增品种":
                    return add(request, data);
                case "提交流程盘点":
                    return submit(request, data);
                default:
                    return null;
            }
        });
    }

    private static JsonElement distinct(Store data, String key) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject line : data.rows(ZxpdCalls.STOCK, line -> !Store.text(line, key).isEmpty())) {
            values.add(Store.text(line, key));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String value : values) {
            JsonObject row = new JsonObject();
            row.addProperty(key, value);
            rows.add(row);
        }
        return Store.tables(rows);
    }

    private static List<JsonObject> linesOf(Store data, String djbh) {
        return data.where(LINES, "djbh", djbh);
    }

    /** A bill as the bill list shows it: the title, and the conditions and progress line by line. */
    private static JsonObject bill(Store data, JsonObject bill) {
        List<JsonObject> lines = linesOf(data, Store.text(bill, "djbh"));
        long done = lines.stream().filter(line -> "y".equals(Store.text(line, "is_pd"))).count();
        String area = Store.text(bill, "qy");
        String aisle = Store.text(bill, "xiangdao");
        JsonObject row = new JsonObject();
        row.addProperty("djbh", Store.text(bill, "djbh"));
        row.addProperty("name", "流程盘点（" + Store.text(bill, "kplx") + "）");
        row.addProperty("msg", String.join("|",
                "单据编号：" + Store.text(bill, "djbh"),
                "区域：" + (area.isEmpty() ? "全部" : area) + "　巷道：" + (aisle.isEmpty() ? "全部" : aisle),
                "时间：" + Store.text(bill, "stime") + "至" + Store.text(bill, "etime"),
                "已盘：" + done + "/" + lines.size()));
        row.addProperty("qy", area);
        return row;
    }

    private static JsonObject openBill(Store data, String djbh) {
        JsonObject bill = data.first(BILLS, "djbh", djbh.trim());
        if (bill == null || !"open".equals(Store.text(bill, "state"))) {
            throw new WarehouseServer.Failure(4001, "没有未提交的流程盘点单：" + djbh);
        }
        return bill;
    }

    /** 生成流程盘点单: a bill of the stock lines on the shelves the chosen flows touched. */
    private static JsonElement generate(Request request, Store data) {
        String type = request.str("kplx");
        String area = request.str("qy");
        String aisle = request.str("xiangdao");
        String from = request.str("stime");
        String to = request.str("etime");
        if (type.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "未选择盘点类型");
        }
        Set<String> shelves = new LinkedHashSet<>();
        for (JsonObject flow : data.rows("lcpd_flows", flow -> type.equals(Store.text(flow, "kplx")))) {
            String day = Store.text(flow, "rq");
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                shelves.add(Store.text(flow, "jwh"));
            }
        }
        List<JsonObject> stock = data.rows(ZxpdCalls.STOCK, line -> shelves.contains(Store.text(line, "jwh"))
                && (area.isEmpty() || area.equals(Store.text(line, "qy"))) && (aisle.isEmpty() || aisle.equals(Store.text(line, "xiangdao"))));
        if (stock.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "所选条件下没有需要盘点的品种");
        }
        String djbh = "LC" + LocalDate.now().toString().replace("-", "") + data.nextId();
        JsonObject bill = new JsonObject();
        bill.addProperty("djbh", djbh);
        bill.addProperty("dzycode", request.str("dzycode"));
        bill.addProperty("qy", area);
        bill.addProperty("xiangdao", aisle);
        bill.addProperty("kplx", type);
        bill.addProperty("stime", from);
        bill.addProperty("etime", to);
        bill.addProperty("state", "open");
        data.insert(BILLS, bill);
        for (JsonObject line : stock) {
            JsonObject row = new JsonObject();
            row.addProperty("djbh", djbh);
            for (String key : new String[]{"jwh", "hw", "qy", "spid", "pici", "zhmshl"}) {
                row.addProperty(key, Store.text(line, key));
            }
            row.addProperty("shpshl", "0");
            row.addProperty("is_pd", "n");
            row.addProperty("other", "");
            data.insert(LINES, row);
        }
        List<JsonObject> rows = new ArrayList<>();
        rows.add(bill(data, bill));
        return Store.tables(rows);
    }

    /** 提取流程盘点单: the operator's bills not yet submitted. */
    private static JsonElement openBills(Request request, Store data) {
        String user = request.str("dzycode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : data.rows(BILLS, bill -> user.equals(Store.text(bill, "dzycode")) && "open".equals(Store.text(bill, "state")))) {
            rows.add(bill(data, bill));
        }
        return Store.tables(rows);
    }

    /** 流程盘点明细: the bill's lines (of the area, when one is sent) with the goods fields. */
    private static JsonElement lines(Request request, Store data) {
        JsonObject bill = openBill(data, request.str("djbh"));
        String area = request.str("qy");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : linesOf(data, Store.text(bill, "djbh"))) {
            if (!area.isEmpty() && !area.equals(Store.text(line, "qy"))) {
                continue;
            }
            JsonObject goods = ZxpdCalls.batch(data, Store.text(line, "spid"), Store.text(line, "pici"));
            JsonObject row = new JsonObject();
            for (String key : ZxpdCalls.GOODS) {
                row.addProperty(key, Store.text(goods, key));
            }
            for (String key : new String[]{"jwh", "hw", "zhmshl", "shpshl", "is_pd", "other"}) {
                row.addProperty(key, Store.text(line, key));
            }
            rows.add(row);
        }
        return Store.tables(rows);
    }

    private static JsonObject line(Store data, String djbh, String jwh, String spid, String pihao) {
        for (JsonObject line : linesOf(data, djbh)) {
            JsonObject goods = ZxpdCalls.batch(data, Store.text(line, "spid"), Store.text(line, "pici"));
            if (Store.text(line, "jwh").equalsIgnoreCase(jwh) && Store.text(line, "spid").equals(spid) && Store.text(goods, "pihao").equals(pihao)) {
                return line;
            }
        }
        throw new WarehouseServer.Failure(4001, "单据" + djbh + "中没有货位" + jwh + "上的该品种：" + spid + " " + pihao);
    }

    /** 提交流程盘点明细: one line's count. */
    private static JsonElement count(Request request, Store data) {
        JsonObject bill = openBill(data, request.str("djbh"));
        BigDecimal entered = ZxpdCalls.quantity(request);
        JsonObject line = line(data, Store.text(bill, "djbh"), request.str("jwh"), request.str("spid"), request.str("pihao"));
        String mode = Store.text(data.table("lcpd_mode").get(0).getAsJsonObject(), "style");
        BigDecimal total = "累加".equals(mode) ? new BigDecimal(Store.text(line, "shpshl")).add(entered) : entered;
        line.addProperty("shpshl", ZxpdCalls.plain(total));
        line.addProperty("is_pd", "y");
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "盘点成功，实盘数量：" + ZxpdCalls.plain(total));
        reply.addProperty("style", mode);
        List<JsonObject> one = new ArrayList<>();
        one.add(reply);
        return Store.tables(one);
    }

    /** 货位新增品种: a batch counted on a shelf of the bill that does not hold it. */
    private static JsonElement add(Request request, Store data) {
        JsonObject bill = openBill(data, request.str("djbh"));
        String djbh = Store.text(bill, "djbh");
        String spid = request.str("spid");
        String pici = request.str("pici");
        String jwh = request.str("jwh").trim();
        BigDecimal entered = ZxpdCalls.quantity(request);
        if (ZxpdCalls.batch(data, spid, pici) == null) {
            throw new WarehouseServer.Failure(4001, "没有该品种批次：" + spid + " " + pici);
        }
        for (JsonObject line : linesOf(data, djbh)) {
            if (Store.text(line, "jwh").equalsIgnoreCase(jwh) && Store.text(line, "spid").equals(spid) && Store.text(line, "pici").equals(pici)) {
                throw new WarehouseServer.Failure(4001, "单据中已有货位" + jwh + "上的该品种批次");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("djbh", djbh);
        row.addProperty("jwh", jwh);
        row.addProperty("hw", jwh);
        row.addProperty("qy", request.str("qy").isEmpty() ? Store.text(bill, "qy") : request.str("qy"));
        row.addProperty("spid", spid);
        row.addProperty("pici", pici);
        row.addProperty("zhmshl", "0");
        row.addProperty("shpshl", ZxpdCalls.plain(entered));
        row.addProperty("is_pd", "y");
        row.addProperty("other", "盘点新增");
        data.insert(LINES, row);
        return Store.message("msg", "添加成功");
    }

    /** 提交流程盘点: the counts become the book quantities; refused while a line is uncounted. */
    private static JsonElement submit(Request request, Store data) {
        JsonObject bill = openBill(data, request.str("djbh"));
        List<JsonObject> lines = linesOf(data, Store.text(bill, "djbh"));
        long open = lines.stream().filter(line -> !"y".equals(Store.text(line, "is_pd"))).count();
        if (open > 0) {
            throw new WarehouseServer.Failure(4001, "还有" + open + "个未盘点品种，不能提交");
        }
        for (JsonObject line : lines) {
            ZxpdCalls.book(data, Store.text(line, "spid"), Store.text(line, "pici"), Store.text(line, "hw"), Store.text(line, "shpshl"));
        }
        bill.addProperty("state", "submitted");
        return Store.message("msg", "提交成功");
    }
}
