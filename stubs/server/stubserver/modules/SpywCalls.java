/*
 * The warehouse server stand-in's goods relocation (商品移库, app package task_spyw): a relocation
 * bill (移库单) names stock rows (hwid, in HwglCalls' stock) whose goods must leave their shelf.
 * 读取接口数据 lists the open bill lines with their stock, filtered as 查找商品 is, the quantity
 * being what is still to move; 查看钉盒明细 is HwglCalls'; 更新数据 moves stock as HwglCalls does
 * and books what left the shelf on the line (the line named by djbh/djsn, else the open line of
 * the stock row), closing it once all of it has moved. jk/v2/SpykHandler.ashx. Data:
 * stubs/data/spyw.json (the stock is hwgl.json's).
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class SpywCalls implements WarehouseServer.Module {
    private static final String OPEN = "待移库";

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("spyw.json");
        server.on("jk/v2/SpykHandler.ashx", (request, data) -> {
            switch (request.type()) {
                case "读取接口数据":
                    return openLines(request, data);
                case "查看钉盒明细":
                    return HwglCalls.boxContents(request, data);
                case "更新数据":
                    return update(request, data);
                default:
                    throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
        });
    }

    private static JsonElement openLines(Request request, Store data) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : data.where("spyw_lines", "state", OPEN)) {
            JsonObject stock = data.first("hwgl_stock", "hwid", Store.text(line, "hwid"));
            if (stock == null) {
                continue;
            }
            JsonObject row = stock.deepCopy();
            row.addProperty("djbh", Store.text(line, "djbh"));
            row.addProperty("djsn", Store.text(line, "djsn"));
            row.addProperty("shl", HwglCalls.format(remaining(line)));
            if (HwglCalls.matches(request, row)) {
                rows.add(row);
            }
        }
        return Store.tables(rows);
    }

    private static JsonElement update(Request request, Store data) {
        String djbh = request.str("djbh");
        JsonObject line = null;
        if (!djbh.isEmpty()) {
            for (JsonObject candidate : data.where("spyw_lines", "djbh", djbh)) {
                if (request.str("djsn").equals(Store.text(candidate, "djsn"))) {
                    line = candidate;
                }
            }
            if (line == null) {
                throw new WarehouseServer.Failure(4001, "移库单" + djbh + "没有行号" + request.str("djsn"));
            }
            if (!OPEN.equals(Store.text(line, "state"))) {
                return Store.message("error", "移库单" + djbh + "行号" + request.str("djsn") + "已移库");
            }
        } else {
            List<JsonObject> open = data.rows("spyw_lines", candidate -> request.str("hwid").equals(Store.text(candidate, "hwid")) && OPEN.equals(Store.text(candidate, "state")));
            line = open.isEmpty() ? null : open.get(0);
        }
        JsonObject stock = data.first("hwgl_stock", "hwid", request.str("hwid"));
        String from = stock == null ? "" : Store.text(stock, "jwh");
        String refusal = HwglCalls.move(request, data);
        if (refusal != null) {
            return Store.message("error", refusal);
        }
        if (line == null || from.equals(request.str("jwh").trim())) {
            return Store.message("Column1", "更新成功");
        }
        line.addProperty("yk_shl", HwglCalls.format(HwglCalls.number(Store.text(line, "yk_shl")) + HwglCalls.number(request.str("num"))));
        if (remaining(line) > 0) {
            return Store.message("Column1", "更新成功，移库单" + Store.text(line, "djbh") + "还需移库" + HwglCalls.format(remaining(line)));
        }
        line.addProperty("state", "已移库");
        line.addProperty("czy", request.str("czy"));
        return Store.message("Column1", "移库成功");
    }

    private static double remaining(JsonObject line) {
        return HwglCalls.number(Store.text(line, "shl")) - HwglCalls.number(Store.text(line, "yk_shl"));
    }
}
