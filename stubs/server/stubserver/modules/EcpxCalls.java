/*
 * The warehouse server stand-in's second repacking calls 二次拼箱 (see stubserver.WarehouseServer):
 * review bills are added to and removed from a box the handset numbered (gzid), the box is uploaded
 * with its carton count and gets a label (tm), a repacked bill can be found and taken out again,
 * and a box can be moved to another platform (月台). Legacy jk/getEcpxGoods.ashx (type 二次拼箱, the
 * action in var) and v2 jk/v2/EcpxHandler.ashx (the action in type). Data: stubs/data/ecpx.json.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class EcpxCalls implements WarehouseServer.Module {
    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("ecpx.json");
        server.on("jk/getEcpxGoods.ashx", (request, data) ->
                "二次拼箱".equals(request.type()) ? answer(request.str("var"), request, data) : null);
        server.on("jk/v2/EcpxHandler.ashx", (request, data) -> answer(request.type(), request, data));
    }

    private JsonElement answer(String action, Request request, Store data) {
        switch (action) {
            case "新增合箱明细单据号":
                return addBill(request, data);
            case "删除缓存":
                return removeBill(request, data);
            case "合箱明细上传":
                return upload(request, data);
            case "检索撤消单据":
                return revocable(request.str("djbh").trim(), data);
            case "二次拼箱单据撤消":
                return revoke(request.str("djbh"), data);
            case "检索拼箱单":
                return box(request.str("tm").trim(), data);
            case "调换月台":
                return changePlatform(request, data);
            default:
                return null;
        }
    }

    /** A scanned review bill goes into the open box, once, if it is in no other box. */
    private JsonElement addBill(Request request, Store data) {
        String gzid = request.str("gzid");
        String djbh = request.str("fhdjbh1").trim();
        if (gzid.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "拼箱单号不能为空，请先创建拼箱单");
        }
        JsonObject bill = data.first("ecpx_bills", "djbh", djbh);
        if (bill == null) {
            throw new WarehouseServer.Failure(4001, "无此复核单据：" + djbh);
        }
        if (!Store.text(bill, "gzid").isEmpty()) {
            throw new WarehouseServer.Failure(4001, "单据" + djbh + "已拼箱，拼箱单：" + Store.text(bill, "gzid"));
        }
        JsonObject cached = data.first("ecpx_cache", "djbh", djbh);
        if (cached != null) {
            throw new WarehouseServer.Failure(4001, "单据" + djbh + "已在拼箱单" + Store.text(cached, "gzid") + "中");
        }
        JsonObject row = new JsonObject();
        row.addProperty("gzid", gzid);
        row.addProperty("djbh", djbh);
        row.addProperty("czy", request.str("czy"));
        data.insert("ecpx_cache", row);
        return Store.message("msg", "单据" + djbh + "已加入拼箱单");
    }

    private JsonElement removeBill(Request request, Store data) {
        String gzid = request.str("gzid");
        String djbh = request.str("fhdjbh1");
        int removed = data.delete("ecpx_cache", row -> gzid.equals(Store.text(row, "gzid")) && djbh.equals(Store.text(row, "djbh")));
        if (removed == 0) {
            throw new WarehouseServer.Failure(4001, "拼箱单" + gzid + "中没有单据" + djbh);
        }
        return Store.message("msg", "单据" + djbh + "已移出拼箱单");
    }

    /** Closes the box: its bills are repacked, it gets a label and the platform of its first bill. */
    private JsonElement upload(Request request, Store data) {
        String gzid = request.str("gzid");
        List<JsonObject> cached = data.where("ecpx_cache", "gzid", gzid);
        if (cached.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "拼箱单" + gzid + "没有明细");
        }
        int cartons;
        try {
            cartons = Integer.parseInt(request.str("ecpxjs").trim());
        } catch (NumberFormatException e) {
            cartons = 0;
        }
        if (cartons <= 0) {
            throw new WarehouseServer.Failure(4001, "拼箱件数不正确：" + request.str("ecpxjs"));
        }
        String yuetai = "";
        for (JsonObject row : cached) {
            JsonObject bill = data.first("ecpx_bills", "djbh", Store.text(row, "djbh"));
            if (yuetai.isEmpty()) {
                yuetai = Store.text(bill, "yuetai");
            }
            bill.addProperty("gzid", gzid);
        }
        JsonObject box = new JsonObject();
        box.addProperty("gzid", gzid);
        box.addProperty("tm", "PX" + String.format("%06d", data.nextId()));
        box.addProperty("ecpxjs", String.valueOf(cartons));
        box.addProperty("yuetai", yuetai);
        box.addProperty("czy", request.str("czy"));
        data.insert("ecpx_boxes", box);
        data.delete("ecpx_cache", row -> gzid.equals(Store.text(row, "gzid")));
        return Store.message("msg", "拼箱单" + gzid + "已上传，箱号" + Store.text(box, "tm") + "，共" + cartons + "件");
    }

    /** Repacked bills whose number holds the keyword, or the bills of the box with that label. */
    private JsonElement revocable(String keyword, Store data) {
        List<JsonObject> rows = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject bill : data.rows("ecpx_bills", row -> !Store.text(row, "gzid").isEmpty())) {
                JsonObject box = data.first("ecpx_boxes", "gzid", Store.text(bill, "gzid"));
                if (Store.text(bill, "djbh").contains(keyword) || keyword.equals(Store.text(box, "tm"))) {
                    JsonObject row = new JsonObject();
                    row.add("djbh", bill.get("djbh"));
                    row.addProperty("msg", "单据编号：" + Store.text(bill, "djbh") + "|单位：" + Store.text(bill, "dwmc")
                            + "|箱号：" + Store.text(box, "tm") + "/件数：" + Store.text(box, "ecpxjs") + "/月台：" + Store.text(box, "yuetai"));
                    rows.add(row);
                }
            }
        }
        return Store.tables(rows);
    }

    /** Takes a bill out of its box; a box left without bills is gone. */
    private JsonElement revoke(String djbh, Store data) {
        JsonObject bill = data.first("ecpx_bills", "djbh", djbh);
        if (bill == null || Store.text(bill, "gzid").isEmpty()) {
            throw new WarehouseServer.Failure(4001, "单据" + djbh + "未拼箱，无需撤消");
        }
        String gzid = Store.text(bill, "gzid");
        bill.addProperty("gzid", "");
        if (data.where("ecpx_bills", "gzid", gzid).isEmpty()) {
            data.delete("ecpx_boxes", row -> gzid.equals(Store.text(row, "gzid")));
        }
        return Store.message("msg", "单据" + djbh + "已撤消拼箱");
    }

    /** [[{yuetai, tm, gzid}], [goods of the box's bills]]. */
    private JsonElement box(String tm, Store data) {
        JsonObject box = data.first("ecpx_boxes", "tm", tm);
        if (box == null) {
            throw new WarehouseServer.Failure(4001, "没有找到拼箱单：" + tm);
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject bill : data.where("ecpx_bills", "gzid", Store.text(box, "gzid"))) {
            for (JsonObject line : data.where("ecpx_goods", "djbh", Store.text(bill, "djbh"))) {
                JsonObject row = line.deepCopy();
                row.remove("djbh");
                goods.add(row);
            }
        }
        JsonObject head = new JsonObject();
        head.add("yuetai", box.get("yuetai"));
        head.add("tm", box.get("tm"));
        head.add("gzid", box.get("gzid"));
        return Store.tables(List.of(head), goods);
    }

    private JsonElement changePlatform(Request request, Store data) {
        String tm = request.str("tm");
        String yuetai = request.str("yuetai").trim();
        JsonObject box = data.first("ecpx_boxes", "tm", tm);
        if (box == null) {
            throw new WarehouseServer.Failure(4001, "没有找到拼箱单：" + tm);
        }
        String before = Store.text(box, "yuetai");
        box.addProperty("yuetai", yuetai);
        for (JsonObject bill : data.where("ecpx_bills", "gzid", Store.text(box, "gzid"))) {
            bill.addProperty("yuetai", yuetai);
        }
        return Store.message("msg", "箱号" + tm + "月台已由" + before + "调换为" + yuetai);
    }
}
