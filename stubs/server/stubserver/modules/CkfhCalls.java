/*
 * The warehouse server stand-in's outbound recheck calls (app package ckfh, see stubserver.WarehouseServer):
 * bill search, summary, lines, per-line upload and release of a bill (legacy FUHE/FUHESAOMA.ashx and
 * v2 jk/v2/CkfhHandler.ashx), the second reviewer (获取第二复核人), the advanced password and change
 * reasons, and the code uploads of the supervision-code screens (Dzjg/dzjg_check.ashx, Dzjg/dzjg.ashx,
 * 校验高级口令 on jk/v2/JgmHandler.ashx and FUHE/INSERTJGM.ashx). Seed data: stubs/data/ckfh.json.
 * A bill is held by the operator (czy) who opened its summary until all its lines are uploaded or
 * it is released; uploaded codes are kept in "jgmUploaded".
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class CkfhCalls implements WarehouseServer.Module {
    private static final String LEGACY = "FUHE/FUHESAOMA.ashx";

    /** Line fields the app stores in Table_DjMx, sent as the seed holds them. */
    private static final String[] LINE_FIELDS = {"dj_sn", "spid", "spbh", "spmch", "pihao", "tm", "is_dzjg", "is_tssp",
            "is_scan_xiaohao", "baozhshl", "dw", "jwh", "shl", "jlgg", "zbz", "xbz", "lsbz", "shpchd", "pizhwh", "other_msg"};

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("ckfh.json");
        server.on(LEGACY, "单据检索#销售复核扫码", CkfhCalls::search);
        server.on(LEGACY, "销售复核扫码", (request, data) -> {
            switch (request.str("var")) {
                case "汇总":
                    return summary(request, data);
                case "明细":
                    return lines(request, data);
                default:
                    throw new WarehouseServer.Failure(4001, "未知的操作：" + request.str("var"));
            }
        });
        server.on(LEGACY, "上传数据明细#销售复核扫码", CkfhCalls::upload);
        server.on("jk/v2/CkfhHandler.ashx", (request, data) -> {
            switch (request.type()) {
                case "销售复核扫码":
                    return search(request, data);
                case "汇总":
                    return summary(request, data);
                case "明细":
                    return lines(request, data);
                case "上传数据明细":
                    return upload(request, data);
                case "删除临时单":
                    return release(request, data);
                case "校验高级口令":
                    return Store.message("result_ok", passwordOk(data, request.str("diefhr")) ? "y" : "n");
                case "修改数量原因":
                    return Store.tables(data.rows("changeReasons", row -> true));
                default:
                    throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
        });
        server.on("SelectAndReturnJson2.ashx", "获取第二复核人", CkfhCalls::secondReviewer);
        server.on("jk/v2/UserDataHandler.ashx", "获取第二复核人", CkfhCalls::secondReviewer);
        server.on("jk/v2/JgmHandler.ashx", "校验高级口令", (request, data) -> forceUpload(data, request.str("kl")));
        server.on("FUHE/INSERTJGM.ashx", "校验高级口令", (request, data) -> forceUpload(data, request.str("var")));
        server.on("Dzjg/dzjg_check.ashx", CkfhCalls::checkCode);
        server.on("Dzjg/dzjg.ashx", CkfhCalls::uploadCodes);
    }

    /** 单据检索: open bills whose number or unit name holds the text, or whose ERP number is it. */
    static JsonElement search(Request request, Store data) {
        String text = request.str("djbh").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bill : data.rows("ckfhBills", row -> !"已复核".equals(Store.text(row, "state")))) {
            if (!text.isEmpty() && (Store.text(bill, "djbh").contains(text) || Store.text(bill, "dwmch").contains(text)
                    || Store.text(bill, "erpbillcode").equals(text))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"djbh", "rq", "dwmch", "ytqy", "erpbillcode"}) {
                    row.addProperty(key, Store.text(bill, key));
                }
                found.add(row);
            }
        }
        return Store.tables(found);
    }

    /** 汇总: the bill's flags and its Tips (lines and pieces); the bill is held for the operator. */
    static JsonElement summary(Request request, Store data) {
        JsonObject bill = heldBill(request, data);
        bill.addProperty("fhr", request.str("czy"));
        List<JsonObject> lines = data.where("ckfhLines", "djbh", Store.text(bill, "djbh"));
        BigDecimal pieces = BigDecimal.ZERO;
        int done = 0;
        for (JsonObject line : lines) {
            pieces = pieces.add(number(Store.text(line, "baozhshl")));
            done += "是".equals(Store.text(line, "is_fh")) ? 1 : 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("Tips", "单号：" + Store.text(bill, "djbh") + "|客户：" + Store.text(bill, "dwmch")
                + "|品种：" + lines.size() + "，件数：" + pieces.stripTrailingZeros().toPlainString() + "，已复核：" + done);
        for (String key : new String[]{"is_jsh", "is_jgmkz", "is_jgmnumkz", "is_xhshl_kz", "is_lh"}) {
            row.addProperty(key, Store.text(bill, key));
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(row);
        return Store.tables(one);
    }

    /** 明细: the bill's lines with the quantity and state of their last upload. */
    static JsonElement lines(Request request, Store data) {
        JsonObject bill = bill(data, request.str("djbh"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : data.where("ckfhLines", "djbh", Store.text(bill, "djbh"))) {
            JsonObject row = new JsonObject();
            for (String key : LINE_FIELDS) {
                row.addProperty(key, Store.text(line, key));
            }
            row.addProperty("ytqy", Store.text(bill, "ytqy"));
            row.addProperty("is_lh", Store.text(bill, "is_lh"));
            row.addProperty("fhshl", line.has("fhshl") ? Store.text(line, "fhshl") : "0");
            row.addProperty("is_fh", line.has("is_fh") ? Store.text(line, "is_fh") : "否");
            rows.add(row);
        }
        return Store.tables(rows);
    }

    /** 上传数据明细: one checked line; the bill is done and let go once every line is uploaded. */
    static JsonElement upload(Request request, Store data) {
        JsonObject bill = heldBill(request, data);
        JsonObject line = null;
        for (JsonObject row : data.where("ckfhLines", "djbh", Store.text(bill, "djbh"))) {
            if (Store.text(row, "dj_sn").equals(request.str("dj_sn"))) {
                line = row;
            }
        }
        if (line == null) {
            throw new WarehouseServer.Failure(4001, "单据" + Store.text(bill, "djbh") + "没有行号" + request.str("dj_sn"));
        }
        number(request.str("fhshl"));
        for (String key : new String[]{"fhshl", "zhshl", "pxshl", "lhshl", "xgyy", "diefhr"}) {
            line.addProperty(key, request.str(key));
        }
        line.addProperty("is_fh", "是");
        line.addProperty("fhczy", request.str("czy"));
        if (data.rows("ckfhLines", row -> Store.text(row, "djbh").equals(Store.text(bill, "djbh"))
                && !"是".equals(Store.text(row, "is_fh"))).isEmpty()) {
            bill.addProperty("state", "已复核");
            bill.addProperty("fhr", "");
        }
        return Store.message("msg", "上传成功");
    }

    /** 删除临时单: lets the bill go, so that another operator can recheck it. */
    static JsonElement release(Request request, Store data) {
        JsonObject bill = heldBill(request, data);
        bill.addProperty("fhr", "");
        return Store.message("msg", "已解除占用");
    }

    static JsonElement secondReviewer(Request request, Store data) {
        JsonObject user = data.first("users", "dzycode", request.str("var").trim());
        if (user == null) {
            throw new WarehouseServer.Failure(4001, "没有此复核人：" + request.str("var"));
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"dzyPwd", "dzycode", "dzyName"}) {
            row.addProperty(key, Store.text(user, key));
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(row);
        return Store.tables(one);
    }

    /** 校验高级口令 of the code screens: a right password lets a short count be uploaded. */
    static JsonElement forceUpload(Store data, String password) {
        if (!passwordOk(data, password)) {
            throw new WarehouseServer.Failure(4001, "高级口令错误");
        }
        return Store.message("msg", "口令正确，允许强制上传");
    }

    /** 校验监管码: a code already uploaded for a line can't be scanned again. */
    static JsonElement checkCode(Request request, Store data) {
        String code = request.str("jgmData");
        JsonObject used = data.first("jgmUploaded", "dzjgm", code);
        if (code.isEmpty() || used != null && !isBoxCount(code)) {
            throw new WarehouseServer.Failure(4001, code.isEmpty() ? "监管码为空"
                    : "监管码" + code + "已上传，单号：" + Store.text(used, "djbh") + "，行号：" + Store.text(used, "dj_sn"));
        }
        return Store.message("msg", "监管码可用");
    }

    /**
     * Dzjg/dzjg.ashx: the codes of one line. A code already held by another line of the same kind is
     * not taken; "tms" counts the codes taken, which the app compares with what it sent.
     */
    static JsonElement uploadCodes(Request request, Store data) {
        String kind = request.str("TypeStr");
        JsonArray codes = request.param.has("Dzjg") ? request.param.getAsJsonArray("Dzjg") : new JsonArray();
        int taken = 0;
        for (JsonElement element : codes) {
            JsonObject code = element.getAsJsonObject();
            String value = Store.text(code, "dzjgm");
            String djbh = Store.text(code, "djbh");
            String djsn = Store.text(code, "dj_sn");
            boolean elsewhere = !data.rows("jgmUploaded", row -> kind.equals(Store.text(row, "TypeStr"))
                    && value.equals(Store.text(row, "dzjgm"))
                    && !(djbh.equals(Store.text(row, "djbh")) && djsn.equals(Store.text(row, "dj_sn")))).isEmpty();
            if (value.isEmpty() || elsewhere && !isBoxCount(value) && !"密".equals(Store.text(code, "dzjgm_type"))) {
                continue;
            }
            data.delete("jgmUploaded", row -> kind.equals(Store.text(row, "TypeStr")) && value.equals(Store.text(row, "dzjgm"))
                    && djbh.equals(Store.text(row, "djbh")) && djsn.equals(Store.text(row, "dj_sn")));
            JsonObject row = code.deepCopy();
            row.addProperty("TypeStr", kind);
            data.insert("jgmUploaded", row);
            taken++;
        }
        JsonObject row = new JsonObject();
        row.addProperty("tms", taken);
        List<JsonObject> one = new ArrayList<>();
        one.add(row);
        return Store.tables(one);
    }

    /** A "k" code stands for a count of mixed boxes, not for one box: it may repeat. */
    private static boolean isBoxCount(String code) {
        return code.toLowerCase().contains("k");
    }

    private static boolean passwordOk(Store data, String password) {
        return !password.isEmpty() && data.first("advancedPasswords", "kl", password) != null;
    }

    private static JsonObject bill(Store data, String djbh) {
        JsonObject bill = data.first("ckfhBills", "djbh", djbh.trim());
        if (bill == null) {
            throw new WarehouseServer.Failure(4001, "没有此单据：" + djbh);
        }
        return bill;
    }

    /** The bill, which must be open and not held by another operator. */
    private static JsonObject heldBill(Request request, Store data) {
        JsonObject bill = bill(data, request.str("djbh"));
        if ("已复核".equals(Store.text(bill, "state"))) {
            throw new WarehouseServer.Failure(4001, "单据" + Store.text(bill, "djbh") + "已复核完成");
        }
        String holder = Store.text(bill, "fhr");
        if (!holder.isEmpty() && !holder.equals(request.str("czy"))) {
            throw new WarehouseServer.Failure(4001, "单据正在被" + holder + "复核");
        }
        return bill;
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new WarehouseServer.Failure(4001, "数量不正确：" + text);
        }
    }
}
