/*
 * The warehouse server stand-in's online stocktake 在线盘点 (app package task_zxpd, see
 * stubserver.WarehouseServer). The stock lines (table pd_stock, stubs/data/pd.json: shelf jwh,
 * location hw, goods spid, batch pici, lot pihao, book quantity zhmshl...) are shared with process
 * stocktake (LcpdCalls). Each operator (dzycode) counts into an own cache (zxpd_cache, stubs/data/
 * zxpd.json) until the upload:
 * - jk/pd2/StockingMXHandle.ashx: 获取品种信息 (goods by barcode, mnemonic or id; also used by
 *   流程盘点) and 索取盘点货位商品明细 (the lines of a shelf, with what was counted so far);
 * - jk/pd2/StockingUpdateHandle.ashx: 实盘数量逐条录入 (adds to or replaces the count, as the
 *   server's count mode zxpd_mode.pd_tyle 累加 / 覆盖 says, and answers the mode) and 货位新增品种
 *   (a batch counted on a shelf that does not hold it);
 * - jk/pd2/StockingHCHandle.ashx: 获取缓存 (the operator's counted lines) and 盘点明细批量上传
 *   (the counts become the book quantities, added batches become stock lines, the cache empties).
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class ZxpdCalls implements WarehouseServer.Module {
    static final String STOCK = "pd_stock";
    static final String CACHE = "zxpd_cache";
    /** The goods fields a stock line answers with. */
    static final String[] GOODS = {"spid", "spmch", "zjm", "pici", "pihao", "pizhwh", "shengccj", "shpchd", "dw", "jlgg", "baozhshl"};

    @Override
    public void register(WarehouseServer server, Store store) {
        loadStock(store);
        store.load("zxpd.json");
        server.on("jk/pd2/StockingMXHandle.ashx", (request, data) -> {
            switch (request.type()) {
                case "获取品种信息":
                    return goods(request, data);
                case "索取盘点货位商品明细":
                    return shelf(request, data);
                default:
                    return null;
            }
        });
        server.on("jk/pd2/StockingUpdateHandle.ashx", (request, data) -> {
            switch (request.type()) {
                case "实盘数量逐条录入":
                    return enter(request, data);
                case "货位新增品种":
                    return add(request, data);
                default:
                    return null;
            }
        });
        server.on("jk/pd2/StockingHCHandle.ashx", (request, data) -> {
            switch (request.type()) {
                case "获取缓存":
                    return cache(request, data);
                case "盘点明细批量上传":
                    return upload(request, data);
                default:
                    return null;
            }
        });
    }

    /** The stock lines both stocktakes count (loaded once, by whichever of them comes first). */
    static void loadStock(Store store) {
        if (store.table(STOCK).size() == 0) {
            store.load("pd.json");
        }
    }

    /** A quantity as the app sends it, or the server's error. */
    static BigDecimal quantity(Request request) {
        try {
            return new BigDecimal(request.str("shpshl").trim());
        } catch (NumberFormatException e) {
            throw new WarehouseServer.Failure(4001, "实盘数量必须是数字：" + request.str("shpshl"));
        }
    }

    static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** The first stock line of the goods batch, on any shelf, or null. */
    static JsonObject batch(Store data, String spid, String pici) {
        List<JsonObject> found = data.rows(STOCK, line -> Store.text(line, "spid").equals(spid) && Store.text(line, "pici").equals(pici));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean at(JsonObject line, String code) {
        return Store.text(line, "jwh").equalsIgnoreCase(code) || Store.text(line, "hw").equalsIgnoreCase(code);
    }

    private static List<JsonObject> cacheOf(Store data, Request request) {
        String user = request.str("dzycode");
        return data.rows(CACHE, row -> Store.text(row, "dzycode").equals(user));
    }

    private static JsonObject counted(List<JsonObject> cache, String spid, String pici, String hw) {
        for (JsonObject row : cache) {
            if (Store.text(row, "spid").equals(spid) && Store.text(row, "pici").equals(pici) && Store.text(row, "hw").equalsIgnoreCase(hw)) {
                return row;
            }
        }
        return null;
    }

    /** A line as the app reads it: goods fields, where it lies, the book and counted quantities. */
    private static JsonObject line(JsonObject goods, String jwh, String hw, String book, JsonObject count) {
        JsonObject row = new JsonObject();
        for (String key : GOODS) {
            row.addProperty(key, Store.text(goods, key));
        }
        row.addProperty("jwh", jwh);
        row.addProperty("hw", hw);
        row.addProperty("zhmshl", book);
        row.addProperty("shpshl", count == null ? "0" : Store.text(count, "shpshl"));
        row.addProperty("is_pd", count == null ? "n" : "y");
        return row;
    }

    private static JsonObject line(JsonObject stock, JsonObject count) {
        return line(stock, Store.text(stock, "jwh"), Store.text(stock, "hw"), Store.text(stock, "zhmshl"), count);
    }

    /** 获取品种信息: every stock line of the goods whose barcode or id is var, or whose mnemonic holds it. */
    private static JsonElement goods(Request request, Store data) {
        String text = request.str("var").trim();
        List<JsonObject> cache = cacheOf(data, request);
        List<JsonObject> rows = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonObject stock : data.rows(STOCK, line -> Store.text(line, "tm").equals(text) || Store.text(line, "spid").equalsIgnoreCase(text)
                    || Store.text(line, "zjm").toUpperCase().contains(text.toUpperCase()))) {
                rows.add(line(stock, counted(cache, Store.text(stock, "spid"), Store.text(stock, "pici"), Store.text(stock, "hw"))));
            }
        }
        return Store.tables(rows);
    }

    /** 索取盘点货位商品明细: the stock lines of the shelf, then the batches added to it in this count. */
    private static JsonElement shelf(Request request, Store data) {
        String code = request.str("jwh").trim();
        List<JsonObject> cache = cacheOf(data, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stock : data.rows(STOCK, line -> at(line, code))) {
            rows.add(line(stock, counted(cache, Store.text(stock, "spid"), Store.text(stock, "pici"), Store.text(stock, "hw"))));
        }
        for (JsonObject added : cache) {
            if ("y".equals(Store.text(added, "added")) && at(added, code)) {
                rows.add(line(batch(data, Store.text(added, "spid"), Store.text(added, "pici")), Store.text(added, "jwh"), Store.text(added, "hw"), "0", added));
            }
        }
        return Store.tables(rows);
    }

    /** 获取缓存: the operator's counted lines. */
    private static JsonElement cache(Request request, Store data) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject count : cacheOf(data, request)) {
            String spid = Store.text(count, "spid");
            String pici = Store.text(count, "pici");
            String hw = Store.text(count, "hw");
            List<JsonObject> stock = data.rows(STOCK, line -> Store.text(line, "spid").equals(spid) && Store.text(line, "pici").equals(pici) && at(line, hw));
            rows.add(stock.isEmpty()
                    ? line(batch(data, spid, pici), Store.text(count, "jwh"), hw, "0", count)
                    : line(stock.get(0), count));
        }
        return Store.tables(rows);
    }

    /** 实盘数量逐条录入: the count of a line of the shelf, added to or replacing the earlier one. */
    private static JsonElement enter(Request request, Store data) {
        String spid = request.str("spid");
        String pici = request.str("pici");
        String hw = request.str("hw").trim();
        BigDecimal entered = quantity(request);
        List<JsonObject> cache = cacheOf(data, request);
        JsonObject count = counted(cache, spid, pici, hw);
        List<JsonObject> stock = data.rows(STOCK, line -> Store.text(line, "spid").equals(spid) && Store.text(line, "pici").equals(pici) && at(line, hw));
        if (stock.isEmpty() && count == null) {
            throw new WarehouseServer.Failure(4001, "货位" + hw + "上没有该品种批次：" + spid + " " + pici);
        }
        String mode = Store.text(data.table("zxpd_mode").get(0).getAsJsonObject(), "pd_tyle");
        if (count == null) {
            count = new JsonObject();
            count.addProperty("dzycode", request.str("dzycode"));
            count.addProperty("jwh", Store.text(stock.get(0), "jwh"));
            count.addProperty("hw", Store.text(stock.get(0), "hw"));
            count.addProperty("spid", spid);
            count.addProperty("pici", pici);
            count.addProperty("shpshl", "0");
            count.addProperty("added", "n");
            data.insert(CACHE, count);
        }
        BigDecimal total = "累加".equals(mode) ? new BigDecimal(Store.text(count, "shpshl")).add(entered) : entered;
        count.addProperty("shpshl", plain(total));
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "录入成功");
        reply.addProperty("pd_tyle", mode);
        reply.addProperty("shpshl", plain(total));
        List<JsonObject> one = new ArrayList<>();
        one.add(reply);
        return Store.tables(one);
    }

    /** 货位新增品种: a batch found on a shelf that does not hold it, counted there. */
    private static JsonElement add(Request request, Store data) {
        String spid = request.str("spid");
        String pici = request.str("pici");
        String jwh = request.str("jwh").trim();
        BigDecimal entered = quantity(request);
        if (batch(data, spid, pici) == null) {
            throw new WarehouseServer.Failure(4001, "没有该品种批次：" + spid + " " + pici);
        }
        if (!data.rows(STOCK, line -> Store.text(line, "spid").equals(spid) && Store.text(line, "pici").equals(pici) && at(line, jwh)).isEmpty()
                || counted(cacheOf(data, request), spid, pici, jwh) != null) {
            throw new WarehouseServer.Failure(4001, "货位" + jwh + "上已有该品种批次，请直接录入实盘数量");
        }
        JsonObject count = new JsonObject();
        count.addProperty("dzycode", request.str("dzycode"));
        count.addProperty("jwh", jwh);
        count.addProperty("hw", jwh);
        count.addProperty("spid", spid);
        count.addProperty("pici", pici);
        count.addProperty("shpshl", plain(entered));
        count.addProperty("added", "y");
        data.insert(CACHE, count);
        return Store.message("msg", "添加成功");
    }

    /** Makes a counted quantity the book quantity of the batch on the shelf (a new stock line if it lay elsewhere). */
    static void book(Store data, String spid, String pici, String hw, String quantity) {
        List<JsonObject> stock = data.rows(STOCK, line -> Store.text(line, "spid").equals(spid) && Store.text(line, "pici").equals(pici) && at(line, hw));
        JsonObject line;
        if (stock.isEmpty()) {
            line = batch(data, spid, pici).deepCopy();
            line.addProperty("jwh", hw);
            line.addProperty("hw", hw);
            List<JsonObject> neighbours = data.rows(STOCK, other -> at(other, hw));
            line.addProperty("qy", neighbours.isEmpty() ? "" : Store.text(neighbours.get(0), "qy"));
            line.addProperty("xiangdao", neighbours.isEmpty() ? "" : Store.text(neighbours.get(0), "xiangdao"));
            data.insert(STOCK, line);
        } else {
            line = stock.get(0);
        }
        line.addProperty("zhmshl", quantity);
    }

    /** 盘点明细批量上传: the operator's counts become the book quantities. */
    private static JsonElement upload(Request request, Store data) {
        List<JsonObject> cache = cacheOf(data, request);
        if (cache.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "没有需要上传的盘点明细");
        }
        for (JsonObject count : cache) {
            book(data, Store.text(count, "spid"), Store.text(count, "pici"), Store.text(count, "hw"), Store.text(count, "shpshl"));
        }
        String user = request.str("dzycode");
        data.delete(CACHE, row -> Store.text(row, "dzycode").equals(user));
        return Store.message("msg", "上传成功，共" + cache.size() + "条");
    }
}
