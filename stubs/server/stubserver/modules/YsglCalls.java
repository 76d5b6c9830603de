/*
 * The warehouse server stand-in's transport management (运输管理, app package task_ysgl; see
 * stubserver.WarehouseServer): self pick-up, pack-to-trailer, shipment upload with photos, express
 * weighing, loading confirmation (and the release of loading bills a user holds), tally clerk
 * assessment and express waybill print requests. Data: stubs/data/ysgl.json. The screens read
 * YunShuGuanLi.ashx replies either as a flat row list or as [[rows]] depending on the action, and
 * YunShuWeight.ashx replies as [[rows]]; the photo upload answers {Code, Result}.
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;
import stubserver.WarehouseServer.Failure;

import static stubserver.Store.text;

public final class YsglCalls implements WarehouseServer.Module {
    private static final String PACKS = "ysgl_pack";

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("ysgl.json");
        server.on("jk/YunShuGuanLi/YunShuGuanLi.ashx", this::transport);
        server.on("jk/YunShuGuanLi/YunShuWeight.ashx", this::weight);
        server.onRaw("jk/YunShuGuanLi/YunShuFaHuo.ashx", this::photoUpload);
    }

    private JsonElement transport(Request request, Store store) {
        String user = request.str("userid");
        switch (request.type()) {
            // 打包自提
            case "获取自提货物":
                return flat(store.rows(PACKS, p -> !request.str("YanZhengMa").isEmpty()
                        && request.str("YanZhengMa").equals(text(p, "yzm")) && !"已提货".equals(text(p, "th"))));
            case "开始自提": {
                List<JsonObject> packs = pickUp(store, request.str("YanZhengMa"), "");
                packs.forEach(p -> p.addProperty("th", "提货中"));
                return flat(msg("开始自提，共" + packs.size() + "件"));
            }
            case "完成自提": {
                List<JsonObject> packs = pickUp(store, request.str("YanZhengMa"), "提货中");
                packs.forEach(p -> p.addProperty("th", "已提货"));
                return flat(msg("自提完成，共" + packs.size() + "件"));
            }
            // 打包拖车
            case "查询货物": {
                JsonObject pack = pack(store, request.str("spid"));
                if (!text(pack, "tc").isEmpty()) {
                    throw new Failure(4001, "打包编号" + text(pack, "spid") + "已拖车");
                }
                return flat(one(pack));
            }
            case "提交订单": {
                List<JsonObject> packs = new ArrayList<>();
                for (String spid : request.str("spid").split(",")) {
                    if (!spid.trim().isEmpty()) {
                        packs.add(pack(store, spid.trim()));
                    }
                }
                if (packs.isEmpty()) {
                    throw new Failure(4001, "没有可提交的打包编号");
                }
                packs.forEach(p -> p.addProperty("tc", "已拖车"));
                return flat(msg("提交成功，共" + packs.size() + "件"));
            }
            // 发货上传
            case "获取自己单据":
                return flat(store.rows("ysgl_fhd", b -> user.equals(text(b, "userid"))
                        && text(b, "djbh").contains(request.str("djbh"))));
            case "获取单据明细": {
                bill(store, request.str("djbh"));
                return flat(store.rows(PACKS, p -> request.str("djbh").equals(text(p, "djbh"))
                        && text(p, "spid").contains(request.str("spid"))));
            }
            case "取消上传": {
                JsonObject pack = pack(store, request.str("spid"));
                if (!"已发货".equals(text(pack, "zt"))) {
                    throw new Failure(4001, "打包编号" + text(pack, "spid") + "未发货");
                }
                pack.addProperty("zt", "未发货");
                pack.remove("ydh");
                pack.remove("photos");
                return flat(msg("已取消上传：" + text(pack, "spid")));
            }
            // 装车确认
            case "获取装车单据": {
                List<JsonObject> bills = store.where("ysgl_zcd", "djbh", request.str("djbh"));
                for (JsonObject bill : bills) {
                    String holder = text(bill, "zcr");
                    if (!holder.isEmpty() && !holder.equals(user)) {
                        throw new Failure(4001, "单据" + text(bill, "djbh") + "正在由" + holder + "装车");
                    }
                    bill.addProperty("zcr", user);
                }
                return Store.tables(bills);
            }
            case "获取装车单据明细": {
                List<JsonObject> lines = new ArrayList<>();
                for (JsonObject line : store.where("ysgl_zcmx", "djbh", loadBill(store, request.str("djbh")))) {
                    List<JsonObject> labels = store.where("ysgl_zctm", "kpdh", text(line, "erpbillcode"));
                    JsonObject row = line.deepCopy();
                    row.addProperty("zjs", labels.size());
                    row.addProperty("is_zx", labels.stream().allMatch(l -> "是".equals(text(l, "ys"))) ? "是" : "否");
                    lines.add(row);
                }
                return Store.tables(lines);
            }
            case "装车单据条码":
                return Store.tables(store.where("ysgl_zctm", "kpdh", request.str("kpdh")));
            case "装车扫码": {
                JsonObject label = store.first("ysgl_zctm", "bqtm", request.str("bqtm"));
                String line = request.str("kpdh");
                if (label == null || !text(label, "djbh").equals(request.str("djbh"))
                        || !line.isEmpty() && !line.equals(text(label, "kpdh"))) {
                    throw new Failure(4001, "条码" + request.str("bqtm") + "不属于单据" + request.str("djbh"));
                }
                label.addProperty("ys", "是");
                List<JsonObject> labels = store.where("ysgl_zctm", "kpdh", text(label, "kpdh"));
                JsonObject row = new JsonObject();
                row.addProperty("djbh", text(label, "djbh"));
                row.addProperty("djsn", text(label, "kpdh"));
                row.addProperty("bqtm", text(label, "bqtm"));
                row.addProperty("amount", labels.size());
                row.addProperty("num", labels.size());
                row.addProperty("ys_num", labels.stream().filter(l -> "是".equals(text(l, "ys"))).count());
                return Store.tables(one(row));
            }
            case "查看条码明细": {
                JsonObject label = store.first("ysgl_zctm", "bqtm", request.str("bqtm"));
                if (label == null) {
                    throw new Failure(4001, "条码" + request.str("bqtm") + "不存在");
                }
                return Store.tables(one(label));
            }
            case "装车单确认": {
                String djbh = loadBill(store, request.str("djbh"));
                if (request.str("jjr").trim().isEmpty()) {
                    throw new Failure(4001, "请输入交接人");
                }
                long left = store.where("ysgl_zctm", "djbh", djbh).stream().filter(l -> !"是".equals(text(l, "ys"))).count();
                if (left > 0) {
                    throw new Failure(4001, "还有" + left + "个条码未扫");
                }
                JsonObject bill = store.first("ysgl_zcd", "djbh", djbh);
                bill.addProperty("zt", "已装车");
                bill.addProperty("jjr", request.str("jjr"));
                bill.addProperty("zcr", "");
                return Store.tables(msg("装车单" + djbh + "已确认"));
            }
            // 设置 › 解除占用: the loading bills this user holds, and their release
            case "装车单查询":
                return Store.tables(store.rows("ysgl_zcd", b -> user.equals(text(b, "zcr"))));
            case "装车单释放": {
                JsonObject bill = store.first("ysgl_zcd", "djbh", request.str("djbh"));
                if (bill == null || !user.equals(text(bill, "zcr"))) {
                    throw new Failure(4001, "单据" + request.str("djbh") + "未被占用");
                }
                bill.addProperty("zcr", "");
                return Store.tables(msg("释放成功"));
            }
            // 理货员考核
            case "理货员扫码上传": {
                String tm = request.str("djbh");
                if (store.first("ysgl_lhtm", "tm", tm) == null) {
                    throw new Failure(4001, "条码" + tm + "不存在");
                }
                if (store.first("ysgl_lhkh", "tm", tm) != null) {
                    throw new Failure(4001, "条码" + tm + "已考核");
                }
                JsonObject done = new JsonObject();
                done.addProperty("tm", tm);
                done.addProperty("userid", user);
                store.insert("ysgl_lhkh", done);
                return flat(msg("上传成功"));
            }
            // 快递面单
            case "快递面单打印": {
                JsonObject waybill = waybill(store, request.str("djbh"));
                int copies;
                try {
                    copies = Integer.parseInt(request.str("kdnum").trim());
                } catch (NumberFormatException e) {
                    copies = 0;
                }
                if (copies <= 0) {
                    throw new Failure(4001, "打印份数不正确");
                }
                JsonObject job = new JsonObject();
                job.addProperty("id", store.nextId());
                job.addProperty("dzmd", text(waybill, "dzmd"));
                job.addProperty("copies", copies);
                job.addProperty("userid", user);
                store.insert("ysgl_print", job);
                return flat(msg("打印任务已上传"));
            }
            default:
                throw new Failure(4001, "未知的操作：" + request.type());
        }
    }

    private JsonElement weight(Request request, Store store) {
        switch (request.type()) {
            case "快递公司":
                return Store.tables(store.rows("ysgl_kdgs", c -> true));
            case "快递称重扫码":
                return Store.tables(one(waybill(store, request.str("tm"))));
            case "快递称重提交": {
                JsonObject waybill = waybill(store, request.str("dzmd"));
                if (request.str("kdfs").isEmpty()) {
                    throw new Failure(4001, "请选择快递公司");
                }
                float kg = Float.parseFloat(request.str("weight").isEmpty() ? "0" : request.str("weight"));
                if (kg <= 0) {
                    throw new Failure(4001, "重量不能为0，请检查电子秤");
                }
                waybill.addProperty("kdfs", request.str("kdfs"));
                waybill.addProperty("weight", request.str("weight"));
                waybill.addProperty("czr", request.str("dzycode"));
                return Store.tables(msg("称重完成：" + text(waybill, "dzmd") + "，" + request.str("weight") + "kg"));
            }
            default:
                throw new Failure(4001, "未知的操作：" + request.type());
        }
    }

    /** 单据拍照上传: multipart with the param field and one Filedata part per photo; {Code, Result}. */
    private JsonElement photoUpload(Request request, Store store) {
        JsonObject reply = new JsonObject();
        JsonObject pack = store.first(PACKS, "spid", request.str("spid"));
        long photos = request.files.keySet().stream().filter(k -> k.startsWith("Filedata/")).count();
        String error = null;
        if (!"单据拍照上传".equals(request.type())) {
            error = "未知的操作：" + request.type();
        } else if (pack == null || !text(pack, "djbh").equals(request.str("djbh"))) {
            error = "打包编号" + request.str("spid") + "不属于单据" + request.str("djbh");
        } else if (photos == 0) {
            error = "没有收到照片";
        } else if (request.str("ydh").isEmpty()) {
            error = "运单号不能为空";
        }
        if (error != null) {
            reply.addProperty("Code", "4001");
            reply.addProperty("Result", error);
            return reply;
        }
        pack.addProperty("zt", "已发货");
        pack.addProperty("ydh", request.str("ydh"));
        pack.addProperty("photos", photos);
        reply.addProperty("Code", "0");
        reply.addProperty("Result", "上传成功");
        return reply;
    }

    private static List<JsonObject> pickUp(Store store, String code, String state) {
        List<JsonObject> packs = store.rows(PACKS, p -> !code.isEmpty() && code.equals(text(p, "yzm")) && state.equals(text(p, "th")));
        if (packs.isEmpty()) {
            throw new Failure(4001, state.isEmpty() ? "验证码" + code + "没有待提取的货物" : "验证码" + code + "没有正在提取的货物");
        }
        return packs;
    }

    private static JsonObject pack(Store store, String spid) {
        JsonObject pack = store.first(PACKS, "spid", spid);
        if (pack == null) {
            throw new Failure(4001, "打包编号" + spid + "不存在");
        }
        return pack;
    }

    private static void bill(Store store, String djbh) {
        if (store.first("ysgl_fhd", "djbh", djbh) == null) {
            throw new Failure(4001, "单据" + djbh + "不存在");
        }
    }

    private static String loadBill(Store store, String djbh) {
        if (store.first("ysgl_zcd", "djbh", djbh) == null) {
            throw new Failure(4001, "装车单" + djbh + "不存在");
        }
        return djbh;
    }

    /** An express waybill by its e-waybill number (dzmd) or its label (bqtm). */
    private static JsonObject waybill(Store store, String code) {
        List<JsonObject> found = store.rows("ysgl_kd", w -> !code.isEmpty() && (code.equals(text(w, "dzmd")) || code.equals(text(w, "bqtm"))));
        if (found.isEmpty()) {
            throw new Failure(4001, "快递单" + code + "不存在");
        }
        return found.get(0);
    }

    private static List<JsonObject> one(JsonObject row) {
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    private static List<JsonObject> msg(String text) {
        JsonObject row = new JsonObject();
        row.addProperty("msg", text);
        return one(row);
    }

    /** Msg_info as a plain row list, the shape the pick-up, trailer and upload screens read. */
    private static JsonArray flat(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }
}
