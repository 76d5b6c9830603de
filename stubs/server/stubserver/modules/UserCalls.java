/*
 * The warehouse server stand-in's user calls (see stubserver.WarehouseServer): login lookup with
 * device binding, the function list, device unbinding, the task summary and the server settings.
 * Data: stubs/data/user.json.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class UserCalls implements WarehouseServer.Module {
    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("user.json");
        server.on("SelectAndReturnJson2.ashx", this::userData);
        server.on("jk/v2/UserDataHandler.ashx", this::userData);
        server.on("GET_GN.ashx", (request, data) -> "获取功能模块".equals(request.type()) ? functions(data) : null);
        server.on("Setting.ashx", (request, data) -> data.table("settings").deepCopy());
        server.on("jk/GetDataHandler.ashx", this::taskRecords);
    }

    private JsonElement userData(Request request, Store data) {
        String code = request.str("var");
        switch (request.type()) {
            case "获取用户信息": {
                JsonObject user = data.first("users", "dzycode", code);
                if (user == null) {
                    return Store.tables(new ArrayList<>());
                }
                String bound = Store.text(user, "uid");
                String uid = request.str("uid");
                if (!bound.isEmpty() && !bound.equals(uid)) {
                    throw new WarehouseServer.Failure(4001, "该账号已在其他设备登录，请先解绑");
                }
                user.addProperty("uid", uid);
                JsonObject reply = user.deepCopy();
                reply.remove("uid");
                return Store.tables(List.of(reply));
            }
            case "设备解绑": {
                JsonObject user = data.first("users", "dzycode", code);
                if (user == null) {
                    throw new WarehouseServer.Failure(4001, "无此用户");
                }
                user.addProperty("uid", "");
                return Store.message("msg", "解绑成功");
            }
            case "获取功能模块":
                return functions(data);
            default:
                return null;
        }
    }

    private JsonElement functions(Store data) {
        return Store.tables(data.rows("functions", row -> true));
    }

    /** 任务汇总 per kind of work, and the rows of one kind (汇总: done, 明细: with an error) or one bill. */
    private JsonElement taskRecords(Request request, Store data) {
        String type = request.type();
        String user = request.str("czyid");
        if ("任务汇总".equals(type)) {
            Map<String, int[]> counts = new LinkedHashMap<>();
            Map<String, String> kinds = new LinkedHashMap<>();
            for (JsonObject row : data.where("task_records", "czyid", user)) {
                String askid = Store.text(row, "askid");
                kinds.put(askid, Store.text(row, "modular"));
                counts.computeIfAbsent(askid, k -> new int[2])[Store.text(row, "error").isEmpty() ? 0 : 1]++;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> entry : counts.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("modular", kinds.get(entry.getKey()));
                row.addProperty("complete", String.valueOf(entry.getValue()[0]));
                row.addProperty("error", String.valueOf(entry.getValue()[1]));
                row.addProperty("id", entry.getKey());
                rows.add(row);
            }
            return Store.tables(rows);
        }
        String askid = request.str("askid");
        String djbh = request.str("djbh");
        boolean errors = type.endsWith("明细");
        List<JsonObject> rows = data.rows("task_records", row -> askid.equals(Store.text(row, "askid"))
                && user.equals(Store.text(row, "czyid"))
                && (djbh.isEmpty() ? errors != Store.text(row, "error").isEmpty() : djbh.equals(Store.text(row, "djbh"))));
        if (rows.isEmpty() && !djbh.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "无此单据：" + djbh);
        }
        List<JsonObject> reply = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            if (Store.text(copy, "error").isEmpty()) {
                copy.remove("error");
            }
            reply.add(copy);
        }
        return Store.tables(reply);
    }

}
