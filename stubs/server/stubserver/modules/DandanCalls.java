/*
 * The warehouse server stand-in's single-order picking (单单拣货, app package task_dandan): the
 * calls of jk/PickingHandler.ashx. A scanned basket finds its open tasks, a task lists its lines
 * (one row per planned batch) with a tips line, a scanned code is resolved to a batch of the line's
 * goods, a save marks the goods' lines of that location picked, and a task is submitted once every
 * line is picked. Data: stubs/data/dandan.json.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class DandanCalls implements WarehouseServer.Module {
    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("dandan.json");
        server.on("jk/PickingHandler.ashx", (request, data) -> {
            switch (request.type()) {
                case "开始拣货":
                    return startPicking(request, data);
                case "索取任务明细":
                    return taskDetail(request, data);
                case "获取批号":
                    return batchNo(request, data);
                case "保存拣货":
                    return savePicking(request, data);
                case "单单拣货提交任务":
                    return submitTask(request, data);
                default:
                    throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
        });
    }

    /** The open tasks of the scanned basket; each is taken by the picker who scanned it. */
    private static JsonElement startPicking(Request request, Store data) {
        String basket = request.str("tm");
        if (data.first("dandan_baskets", "lanzi", basket) == null) {
            throw new WarehouseServer.Failure(4001, "无此篮子：" + basket);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : data.where("dandan_tasks", "lanzi", basket)) {
            if ("完成".equals(Store.text(task, "state"))) {
                continue;
            }
            task.addProperty("state", "拣货中");
            task.addProperty("czyid", request.str("czyid"));
            JsonObject row = new JsonObject();
            row.addProperty("taskid", Store.text(task, "taskid"));
            row.addProperty("msg", "任务" + Store.text(task, "taskid") + "（" + Store.text(task, "djbh") + "）开始拣货");
            row.addProperty("remark", Store.text(task, "remark"));
            rows.add(row);
        }
        return Store.tables(rows);
    }

    /** [[line rows], [{tips}]]: a picked line shows the quantities saved for its batch. */
    private static JsonElement taskDetail(Request request, Store data) {
        JsonObject task = task(request, data);
        String taskId = Store.text(task, "taskid");
        List<JsonObject> rows = new ArrayList<>();
        Set<String> lines = new LinkedHashSet<>();
        Set<String> picked = new LinkedHashSet<>();
        for (JsonObject line : data.where("dandan_lines", "taskid", taskId)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"spid", "ph", "jwh", "jhnum", "is_complete", "num", "zzm", "spname", "spec", "dw", "sccj", "is_ftph", "dj_sn"}) {
                row.addProperty(key, Store.text(line, key));
            }
            boolean complete = "y".equals(Store.text(line, "is_complete"));
            double planned = Double.parseDouble(Store.text(line, "jhnum"));
            row.addProperty("ph_num", (int) (complete ? pickedOf(Store.text(line, "phs"), Store.text(line, "ph")) : planned));
            rows.add(row);
            lines.add(Store.text(line, "dj_sn"));
            if (complete) {
                picked.add(Store.text(line, "dj_sn"));
            }
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("tips", "单据：" + Store.text(task, "djbh") + "|客户：" + Store.text(task, "remark")
                + "|篮子：" + Store.text(task, "lanzi") + "|明细：" + lines.size() + "条，已拣" + picked.size() + "条");
        List<JsonObject> second = new ArrayList<>();
        second.add(tips);
        return Store.tables(rows, second);
    }

    /** The batch of the line's goods whose batch number or trace code was scanned. */
    private static JsonElement batchNo(Request request, Store data) {
        JsonObject task = task(request, data);
        String spid = request.str("spid");
        if (data.rows("dandan_lines", l -> Store.text(task, "taskid").equals(Store.text(l, "taskid"))
                && request.str("dj_sn").equals(Store.text(l, "dj_sn")) && spid.equals(Store.text(l, "spid"))).isEmpty()) {
            throw new WarehouseServer.Failure(4001, "无此任务明细：行号" + request.str("dj_sn"));
        }
        String code = request.str("tm");
        for (JsonObject batch : data.where("dandan_batches", "spid", spid)) {
            if (code.equalsIgnoreCase(Store.text(batch, "ph")) || (!code.isEmpty() && code.equals(Store.text(batch, "zzm")))) {
                JsonObject row = new JsonObject();
                row.addProperty("ph", Store.text(batch, "ph"));
                row.addProperty("zzm", Store.text(batch, "zzm"));
                row.addProperty("msg", "批号" + Store.text(batch, "ph"));
                List<JsonObject> one = new ArrayList<>();
                one.add(row);
                return Store.tables(one);
            }
        }
        throw new WarehouseServer.Failure(4001, "条码" + code + "不是该品种的批号");
    }

    /** phs "ph|qty,..." for the goods at the location: its lines become picked. */
    private static JsonElement savePicking(Request request, Store data) {
        JsonObject task = task(request, data);
        String spid = request.str("spid");
        List<JsonObject> lines = data.rows("dandan_lines", l -> Store.text(task, "taskid").equals(Store.text(l, "taskid"))
                && spid.equals(Store.text(l, "spid")) && request.str("jwh").equals(Store.text(l, "jwh")));
        if (lines.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "无此任务明细：" + spid + "@" + request.str("jwh"));
        }
        String phs = request.str("phs");
        double total = 0;
        for (String entry : phs.split(",")) {
            String[] parts = entry.split("\\|");
            if (parts.length != 2) {
                throw new WarehouseServer.Failure(4001, "批号数量格式错误：" + entry);
            }
            if (data.rows("dandan_batches", b -> spid.equals(Store.text(b, "spid")) && parts[0].equalsIgnoreCase(Store.text(b, "ph"))).isEmpty()) {
                throw new WarehouseServer.Failure(4001, "批号" + parts[0] + "不属于该品种");
            }
            try {
                total += Double.parseDouble(parts[1]);
            } catch (NumberFormatException e) {
                throw new WarehouseServer.Failure(4001, "批号数量格式错误：" + entry);
            }
        }
        for (JsonObject line : lines) {
            line.addProperty("phs", phs);
            line.addProperty("is_complete", "y");
        }
        return Store.message("msg", "保存成功，" + Store.text(lines.get(0), "spname") + "实拣" + total + Store.text(lines.get(0), "dw"));
    }

    private static JsonElement submitTask(Request request, Store data) {
        JsonObject task = task(request, data);
        List<JsonObject> open = data.rows("dandan_lines", l -> Store.text(task, "taskid").equals(Store.text(l, "taskid"))
                && !"y".equals(Store.text(l, "is_complete")));
        if (!open.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "还有" + open.size() + "条明细未拣货");
        }
        task.addProperty("state", "完成");
        return Store.message("msg", "任务" + Store.text(task, "taskid") + "提交成功");
    }

    private static JsonObject task(Request request, Store data) {
        JsonObject task = data.first("dandan_tasks", "taskid", request.str("taskid"));
        if (task == null) {
            throw new WarehouseServer.Failure(4001, "无此任务：" + request.str("taskid"));
        }
        return task;
    }

    /** The quantity saved for a batch in phs, 0 when it is not there. */
    private static double pickedOf(String phs, String ph) {
        for (String entry : phs.split(",")) {
            String[] parts = entry.split("\\|");
            if (parts.length == 2 && parts[0].equalsIgnoreCase(ph)) {
                return Double.parseDouble(parts[1]);
            }
        }
        return 0;
    }
}
