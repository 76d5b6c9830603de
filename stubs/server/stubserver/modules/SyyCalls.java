/*
 * The warehouse server stand-in's receiving (收货), acceptance (验收) and daily maintenance (日常养护)
 * calls (app package task_shou_yan_yang), on the paths of its AcceptanceApi: a search by mnemonic
 * code, bill number or goods id answers [[open lines], [choices 1], [choices 2], [choices 3]]; a
 * submit records the work on the line and answers [{ts}], "成功" when it was taken, else the reason.
 * The second inspector is looked up through the login's 获取用户信息 (SelectAndReturnJson2.ashx).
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

public final class SyyCalls implements WarehouseServer.Module {

    /** One work type: its lines, its choice sections and its submit rule. */
    private static final class Kind {
        final String name;
        final String table;
        final String[] sections;
        /** The quantity of the line still to work, the field the screen shows it in. */
        final String todo;

        Kind(String name, String table, String todo, String... sections) {
            this.name = name;
            this.table = table;
            this.todo = todo;
            this.sections = sections;
        }
    }

    private static final Kind RECEIPT = new Kind("收货", "sh_lines", "shl", "waig", "shjl", "chuljg");
    private static final Kind ACCEPTANCE = new Kind("验收", "ys_lines", "yansshl", "waig", "shjl", "chuljg");
    private static final Kind MAINTENANCE = new Kind("养护", "yh_lines", "shl", "zhilqk", "waig", "yanshjl");

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("syy.json");
        server.on("jk/syy/ShouHuoSearch.ashx", (request, data) -> search(RECEIPT, request, data));
        server.on("jk/syy/YanShouSearch.ashx", (request, data) -> search(ACCEPTANCE, request, data));
        server.on("jk/syy/YangHuSearch.ashx", (request, data) -> search(MAINTENANCE, request, data));
        server.on("jk/syy/ShouHuoSubmit.ashx", (request, data) -> submit(RECEIPT, request, data));
        server.on("jk/syy/YanShouSubmit.ashx", (request, data) -> submit(ACCEPTANCE, request, data));
        server.on("jk/syy/YangHuSubmit.ashx", (request, data) -> submit(MAINTENANCE, request, data));
    }

    private static JsonElement search(Kind kind, Request request, Store store) {
        String code = request.str("zjm").trim().toUpperCase();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : store.rows(kind.table, l -> open(kind, l) && (code.isEmpty()
                || Store.text(l, "zjm").contains(code) || code.equals(Store.text(l, "djbh")) || code.equals(Store.text(l, "spid"))))) {
            JsonObject row = line.deepCopy();
            row.addProperty(kind.todo, format(left(kind, line)));
            lines.add(row);
        }
        List<List<JsonObject>> tables = new ArrayList<>();
        tables.add(lines);
        for (String field : kind.sections) {
            List<JsonObject> choices = new ArrayList<>();
            for (JsonObject choice : store.rows("syy_choices", c -> kind.name.equals(Store.text(c, "kind")) && field.equals(Store.text(c, "field")))) {
                JsonObject row = new JsonObject();
                row.addProperty(field, Store.text(choice, "value"));
                choices.add(row);
            }
            tables.add(choices);
        }
        return Store.tables(tables.toArray(new List<?>[0]));
    }

    private static JsonElement submit(Kind kind, Request request, Store store) {
        List<JsonObject> found = store.rows(kind.table, l -> Store.text(l, "djbh").equals(request.str("djbh"))
                && Store.text(l, "id").equals(request.str("dj_sn")));
        if (found.isEmpty()) {
            throw new WarehouseServer.Failure(4001, kind.name + "明细不存在：" + request.str("djbh") + "/" + request.str("dj_sn"));
        }
        JsonObject line = found.get(0);
        if (!open(kind, line)) {
            return ts("该明细已" + kind.name + "完成");
        }
        float shl;
        try {
            shl = Float.parseFloat(request.str("shl"));
        } catch (NumberFormatException e) {
            return ts("数量不正确");
        }
        if (shl <= 0 || shl > left(kind, line)) {
            return ts(kind.name + "数量应在0到" + format(left(kind, line)) + "之间");
        }
        if (kind == ACCEPTANCE) {
            float sample = request.str("cjshl").isEmpty() ? 0 : Float.parseFloat(request.str("cjshl"));
            if (sample > shl) {
                return ts("抽验数量不能大于验收数量");
            }
            if ("是".equals(Store.text(line, "is_jsh")) && request.str("deysr").isEmpty()) {
                return ts("该品种需要第二验收人");
            }
        }
        JsonObject record = request.param.deepCopy();
        record.addProperty("kind", kind.name);
        store.insert("syy_records", record);
        line.addProperty("yishshl", format(Float.parseFloat(Store.text(line, "yishshl")) + shl));
        if (kind == MAINTENANCE) {
            line.addProperty("scyhrq", request.str("scyhrq"));
        }
        return ts("成功");
    }

    /** The quantity still to work: plan less done (收货 jhsl, 验收 ysshl, 养护 shl). */
    private static float left(Kind kind, JsonObject line) {
        String total = kind == RECEIPT ? "jhsl" : kind == ACCEPTANCE ? "ysshl" : "shl";
        return Float.parseFloat(Store.text(line, total)) - Float.parseFloat(Store.text(line, "yishshl"));
    }

    private static boolean open(Kind kind, JsonObject line) {
        return left(kind, line) > 0;
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static JsonArray ts(String text) {
        JsonObject row = new JsonObject();
        row.addProperty("ts", text);
        JsonArray list = new JsonArray();
        list.add(row);
        return list;
    }
}
