/*
 * The warehouse server stand-in's document update calls (see stubserver.WarehouseServer), path
 * jk/ck_gxdj.ashx: 单据检索 finds the bills whose number holds the text typed; 上传数据 marks one
 * bill updated and, when copies are asked for, queues that many prints of it (print_jobs): the
 * server prints, not the device. Data: stubs/data/gxdj.json (gxdj_bills).
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class GxdjCalls implements WarehouseServer.Module {
    private static final String NUMBER = "单据编号";

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("gxdj.json");
        server.on("jk/ck_gxdj.ashx", this::bills);
    }

    private JsonElement bills(Request request, Store data) {
        String djbh = request.str("djbh").trim();
        switch (request.type()) {
            case "单据检索":
                return Store.tables(data.rows("gxdj_bills", row -> Store.text(row, NUMBER).contains(djbh)));
            case "上传数据": {
                JsonObject bill = data.first("gxdj_bills", NUMBER, djbh);
                if (bill == null) {
                    throw new WarehouseServer.Failure(4001, "无此单据：" + djbh);
                }
                String shl = request.str("shl").trim();
                int copies;
                try {
                    copies = shl.isEmpty() ? 0 : Integer.parseInt(shl);
                } catch (NumberFormatException e) {
                    throw new WarehouseServer.Failure(4001, "打印份数不正确：" + shl);
                }
                bill.addProperty("状态", "已更新");
                if (copies <= 0) {
                    return Store.message("msg", "更新成功");
                }
                JsonObject job = new JsonObject();
                job.addProperty("djbh", djbh);
                job.addProperty("copies", copies);
                job.addProperty("czy", request.str("czy"));
                data.insert("print_jobs", job);
                return Store.message("msg", "更新成功，已打印" + copies + "份");
            }
            default:
                return null;
        }
    }
}
