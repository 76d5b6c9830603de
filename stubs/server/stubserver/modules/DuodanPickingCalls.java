/*
 * The warehouse server stand-in's multi-order picking overview calls (see
 * stubserver.WarehouseServer): the open picking tasks per picker (未拣货任务), a picker's finished
 * tasks (历史任务) and the lines of one task (查看历史). Data: stubs/data/duodan_picking.json, tasks
 * (ddjh_tasks) and their lines (ddjh_lines).
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class DuodanPickingCalls implements WarehouseServer.Module {
    private static final String OPEN = "未拣货";
    private static final String DONE = "完成";

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("duodan_picking.json");
        server.on("AskTask/GetNoStartTask.ashx", (request, data) -> "未拣货任务".equals(request.type()) ? openTasks(data) : null);
        server.on("AskTask/CheckBasket.ashx", this::history);
    }

    /** Per picker: how many bills and lines the tasks not yet started hold. */
    private JsonElement openTasks(Store data) {
        Map<String, Set<String>> bills = new LinkedHashMap<>();
        Map<String, Integer> lines = new LinkedHashMap<>();
        for (JsonObject task : data.where("ddjh_tasks", "state", OPEN)) {
            String picker = Store.text(task, "zhy");
            Set<String> ofPicker = bills.computeIfAbsent(picker, k -> new LinkedHashSet<>());
            for (JsonObject line : data.where("ddjh_lines", "ddjhdjbh", Store.text(task, "ddjhdjbh"))) {
                ofPicker.add(Store.text(line, "djbh"));
                lines.merge(picker, 1, Integer::sum);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Set<String>> picker : bills.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("zhy", picker.getKey());
            row.addProperty("单据数", String.valueOf(picker.getValue().size()));
            row.addProperty("条目数", String.valueOf(lines.getOrDefault(picker.getKey(), 0)));
            rows.add(row);
        }
        return Store.tables(rows);
    }

    /** 历史任务: the finished tasks of the picker (dzycode); 查看历史: the lines of one task. */
    private JsonElement history(Request request, Store data) {
        switch (request.type()) {
            case "历史任务": {
                String picker = request.str("dzycode");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject task : data.rows("ddjh_tasks", row -> DONE.equals(Store.text(row, "state"))
                        && picker.equals(Store.text(row, "dzycode")))) {
                    String number = Store.text(task, "ddjhdjbh");
                    JsonObject row = new JsonObject();
                    row.addProperty("djbh", number);
                    row.addProperty("jhwctime", Store.text(task, "jhwctime"));
                    row.addProperty("tms", String.valueOf(data.where("ddjh_lines", "ddjhdjbh", number).size()));
                    row.addProperty("lanzi", Store.text(task, "lanzi"));
                    rows.add(row);
                }
                return Store.tables(rows);
            }
            case "查看历史": {
                String number = request.str("ddjhdjbh");
                if (data.first("ddjh_tasks", "ddjhdjbh", number) == null) {
                    throw new WarehouseServer.Failure(4001, "无此拣货单：" + number);
                }
                return Store.tables(data.where("ddjh_lines", "ddjhdjbh", number));
            }
            default:
                return null;
        }
    }
}
