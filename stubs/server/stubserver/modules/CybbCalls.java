/*
 * The warehouse server stand-in's common reports (app package task_cybb, see stubserver.WarehouseServer):
 * jk/BusinessReport.ashx with type 货位占用 (warehouse list, occupancy per area), 近期汇总 (the day
 * windows, and the daily totals per work type in a window), 员工汇总 (totals per employee and work
 * type in a date range) and 单日汇总 (per employee and work type, by hour, for one day). All are
 * computed from the locations and the work log of stubs/data/cybb.json; a work-log row's "daysAgo"
 * dates it relative to today.
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class CybbCalls implements WarehouseServer.Module {
    /** The work types, in the order the recent-summary charts take them (入库, 拣货, 复核, 补货). */
    static final String[] WORK_TYPES = {"入库", "拣货", "复核", "补货"};

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("cybb.json");
        RwgzCalls.datedFromToday(store, "workLog");
        server.on("jk/BusinessReport.ashx", (request, data) -> {
            switch (request.type()) {
                case "货位占用":
                    return "仓库列表".equals(request.str("var")) ? data.table("warehouses").deepCopy()
                            : occupancy(request, data);
                case "近期汇总":
                    return "最近日期".equals(request.str("var")) ? data.table("reportRanges").deepCopy()
                            : recentSummary(request, data);
                case "员工汇总":
                    return staffSummary(request, data);
                case "单日汇总":
                    return dailySummary(request, data);
                default:
                    return null;
            }
        });
    }

    private static long num(JsonObject row) {
        return row.get("num").getAsLong();
    }

    /** [{kqname, num, zy_num}]: locations and occupied locations per area of one warehouse. */
    private static JsonElement occupancy(Request request, Store data) {
        String ckid = request.str("ck_id");
        if (ckid.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "请先选择仓库");
        }
        if (data.first("warehouses", "ckid", ckid) == null) {
            throw new WarehouseServer.Failure(4001, "仓库" + ckid + "不存在");
        }
        Map<String, long[]> areas = new LinkedHashMap<>();
        for (JsonObject location : data.where("locations", "ckid", ckid)) {
            long[] counts = areas.computeIfAbsent(Store.text(location, "kqname"), k -> new long[2]);
            counts[0]++;
            if (!Store.text(location, "spid").isEmpty()) {
                counts[1]++;
            }
        }
        JsonArray rows = new JsonArray();
        areas.forEach((area, counts) -> {
            JsonObject row = new JsonObject();
            row.addProperty("kqname", area);
            row.addProperty("num", counts[0]);
            row.addProperty("zy_num", counts[1]);
            rows.add(row);
        });
        return rows;
    }

    /** [{title, datas: [{date, num}]}] per work type: the daily totals of the last date_id days. */
    private static JsonElement recentSummary(Request request, Store data) {
        String id = request.str("date_id");
        if (data.first("reportRanges", "id", id) == null) {
            throw new WarehouseServer.Failure(4001, "没有这个时间段：" + id);
        }
        String from = LocalDate.now().minusDays(Long.parseLong(id) - 1).toString();
        JsonArray series = new JsonArray();
        for (String type : WORK_TYPES) {
            Map<String, Long> perDay = new LinkedHashMap<>();
            for (JsonObject work : data.rows("workLog", row -> type.equals(Store.text(row, "type"))
                    && RwgzCalls.inRange(Store.text(row, "rq"), from, LocalDate.now().toString()))) {
                perDay.merge(Store.text(work, "rq"), num(work), Long::sum);
            }
            JsonArray datas = new JsonArray();
            perDay.forEach((date, total) -> {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.addProperty("num", total);
                datas.add(day);
            });
            JsonObject one = new JsonObject();
            one.addProperty("title", type);
            one.add("datas", datas);
            series.add(one);
        }
        return series;
    }

    /** {type: [{type}], data: [{czy, <type>: total...}]}: the work of each employee from stime to etime. */
    private static JsonElement staffSummary(Request request, Store data) {
        String from = request.str("stime");
        String to = request.str("etime");
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) {
            throw new WarehouseServer.Failure(4001, "开始时间不能晚于结束时间");
        }
        Map<String, Map<String, Long>> perStaff = new LinkedHashMap<>();
        for (JsonObject work : data.rows("workLog", row -> RwgzCalls.inRange(Store.text(row, "rq"), from, to))) {
            perStaff.computeIfAbsent(Store.text(work, "czy"), k -> new LinkedHashMap<>())
                    .merge(Store.text(work, "type"), num(work), Long::sum);
        }
        JsonArray types = new JsonArray();
        for (String type : WORK_TYPES) {
            JsonObject one = new JsonObject();
            one.addProperty("type", type);
            types.add(one);
        }
        JsonArray rows = new JsonArray();
        perStaff.forEach((czy, totals) -> {
            JsonObject row = new JsonObject();
            row.addProperty("czy", czy);
            for (String type : WORK_TYPES) {
                row.addProperty(type, String.valueOf(totals.getOrDefault(type, 0L)));
            }
            rows.add(row);
        });
        JsonObject summary = new JsonObject();
        summary.add("type", types);
        summary.add("data", rows);
        return summary;
    }

    /** [{czy, hz: [{type, num, hours: [{time, num}]}]}]: one day's work per employee, type and hour. */
    private static JsonElement dailySummary(Request request, Store data) {
        String date = request.str("date");
        List<JsonObject> day = data.rows("workLog", row -> date.equals(Store.text(row, "rq")));
        Set<String> staff = new LinkedHashSet<>();
        day.forEach(work -> staff.add(Store.text(work, "czy")));
        JsonArray rows = new JsonArray();
        for (String czy : staff) {
            JsonArray hz = new JsonArray();
            for (String type : WORK_TYPES) {
                Map<String, Long> perHour = new LinkedHashMap<>();
                long total = 0;
                for (JsonObject work : day) {
                    if (czy.equals(Store.text(work, "czy")) && type.equals(Store.text(work, "type"))) {
                        perHour.merge(Store.text(work, "time").substring(0, 2) + ":00", num(work), Long::sum);
                        total += num(work);
                    }
                }
                JsonArray hours = new JsonArray();
                perHour.forEach((hour, n) -> {
                    JsonObject one = new JsonObject();
                    one.addProperty("time", hour);
                    one.addProperty("num", n);
                    hours.add(one);
                });
                JsonObject one = new JsonObject();
                one.addProperty("type", type);
                one.addProperty("num", total);
                one.add("hours", hours);
                hz.add(one);
            }
            JsonObject row = new JsonObject();
            row.addProperty("czy", czy);
            row.add("hz", hz);
            rows.add(row);
        }
        return rows;
    }
}
