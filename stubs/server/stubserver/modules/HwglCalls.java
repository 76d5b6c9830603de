/*
 * The warehouse server stand-in's location management (货位管理, app package task_hwgl): the stock
 * of each goods batch on each shelf (a row per location, hwid). 查找商品 finds the stock rows on
 * hand matching the fields filled in (barcode and shelf exactly, the texts as part); 查看钉盒明细
 * lists a product's box contents; 更新数据 moves num of a stock row to shelf jwh (an existing
 * shelf; joining the row of the same batch there or starting one) and sets the product's barcode
 * to tm. Legacy paths HWGL/SELECTGOODS.ashx, jk/GetDingHeHandler.ashx, UPDATE/UPDATE_GOODS.ashx
 * and the v2 jk/v2/HwglHandler.ashx answer alike. The stock is shared with 商品移库 (SpywCalls).
 * Data: stubs/data/hwgl.json.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class HwglCalls implements WarehouseServer.Module {
    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("hwgl.json");
        server.on("HWGL/SELECTGOODS.ashx", (request, data) -> only(request, "查找商品", () -> Store.tables(findStock(request, data))));
        server.on("jk/GetDingHeHandler.ashx", (request, data) -> only(request, "查看钉盒明细", () -> boxContents(request, data)));
        server.on("UPDATE/UPDATE_GOODS.ashx", (request, data) -> only(request, "更新数据", () -> update(request, data)));
        server.on("jk/v2/HwglHandler.ashx", (request, data) -> {
            switch (request.type()) {
                case "查找商品":
                    return Store.tables(findStock(request, data));
                case "查看钉盒明细":
                    return boxContents(request, data);
                case "更新数据":
                    return update(request, data);
                default:
                    throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
        });
    }

    private static JsonElement only(Request request, String type, java.util.function.Supplier<JsonElement> answer) {
        if (!type.equals(request.type())) {
            throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
        }
        return answer.get();
    }

    /** Stock rows on hand that match the filters of the request (see matches). */
    static List<JsonObject> findStock(Request request, Store data) {
        return data.rows("hwgl_stock", row -> number(Store.text(row, "shl")) > 0 && matches(request, row));
    }

    /** Whether the row matches every filter filled in: tm and jwh exactly, the others as part of the text. */
    static boolean matches(Request request, JsonObject row) {
        String tm = request.str("tm").trim();
        String jwh = request.str("jwh").trim();
        if (!tm.isEmpty() && !tm.equals(Store.text(row, "tm")) || !jwh.isEmpty() && !jwh.equals(Store.text(row, "jwh"))) {
            return false;
        }
        for (String key : new String[]{"spmch", "shpchd", "pzwh", "pihao"}) {
            if (!Store.text(row, key).contains(request.str(key).trim())) {
                return false;
            }
        }
        return true;
    }

    static JsonElement boxContents(Request request, Store data) {
        return Store.tables(data.where("hwgl_dinghe", "spid", request.str("spid")));
    }

    private static JsonElement update(Request request, Store data) {
        String refusal = move(request, data);
        return Store.message(refusal == null ? "Column1" : "error", refusal == null ? "更新成功" : refusal);
    }

    /**
     * Moves num of stock row hwid to shelf jwh and sets the product's barcode to tm; null when done,
     * else why it was refused. Nothing moves when jwh is the row's own shelf.
     */
    static String move(Request request, Store data) {
        String hwid = request.str("hwid");
        JsonObject source = data.first("hwgl_stock", "hwid", hwid);
        if (source == null) {
            throw new WarehouseServer.Failure(4001, "货位记录不存在：" + hwid);
        }
        double num = number(request.str("num"));
        double onHand = number(Store.text(source, "shl"));
        String jwh = request.str("jwh").trim();
        JsonObject shelf = data.first("hwgl_shelves", "jwh", jwh);
        if (num <= 0) {
            return "数量必须大于0";
        }
        if (num > onHand) {
            return "数量超出，货位" + Store.text(source, "jwh") + "仅有" + format(onHand);
        }
        if (jwh.isEmpty()) {
            return "架位号不能为空";
        }
        if (shelf == null) {
            return "架位号不存在：" + jwh;
        }
        String tm = request.str("tm").trim();
        if (!tm.isEmpty()) {
            for (JsonObject row : data.where("hwgl_stock", "spid", Store.text(source, "spid"))) {
                row.addProperty("tm", tm);
            }
        }
        if (!jwh.equals(Store.text(source, "jwh"))) {
            JsonObject target = null;
            for (JsonObject row : data.where("hwgl_stock", "jwh", jwh)) {
                if (Store.text(row, "spid").equals(Store.text(source, "spid")) && Store.text(row, "pici").equals(Store.text(source, "pici"))) {
                    target = row;
                }
            }
            if (target == null) {
                target = source.deepCopy();
                target.addProperty("hwid", "H" + data.nextId());
                target.addProperty("jwh", jwh);
                target.addProperty("hw", Store.text(shelf, "hw"));
                target.addProperty("shl", "0");
                data.insert("hwgl_stock", target);
            }
            target.addProperty("shl", format(number(Store.text(target, "shl")) + num));
            source.addProperty("shl", format(onHand - num));
        }
        return null;
    }

    static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
