/*
 * The warehouse server stand-in's multi-order picking (新多单拣货, app package task_jhgl): the calls
 * of AskTask/NewDdjh.ashx. A picker asks for a task of N baskets: pending pick bills (or the ERP
 * bills named) are gathered under a new plan, one basket slot per bill. Baskets are bound to the
 * bills, picking starts and hands out the plan's lines in location order, each line is confirmed
 * (optionally with a changed quantity), the plan is submitted once every line is picked (each
 * basket gets a free staging place), and placing the baskets closes it. A plan is
 * 绑定 → 拣货 → 提交 → 完成. Data: stubs/data/jhgl.json.
 */
package stubserver.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class JhglCalls implements WarehouseServer.Module {
    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("jhgl.json");
        server.on("AskTask/NewDdjh.ashx", (request, data) -> {
            switch (request.type()) {
                case "拣货指向":
                    return direction(request, data);
                case "获取篮子数":
                    return basketCount(data);
                case "获取拣货任务":
                    return fetchTask(request, data);
                case "检查篮子编号":
                    return checkBasket(request, data);
                case "开始拣货":
                    return startPicking(request, data);
                case "获取拣货通道":
                    return channels(request, data);
                case "修改数量":
                    return modifyQuantity(request, data);
                case "明细拣货确认":
                    return confirmLine(request, data);
                case "提交任务":
                    return submitTask(request, data);
                case "篮子放置完成":
                    return placeBaskets(request, data);
                default:
                    throw new WarehouseServer.Failure(4001, "未知的操作：" + request.type());
            }
        });
    }

    /** What the picker should do next: go on picking, go on binding, or ask for a new task. */
    private static JsonElement direction(Request request, Store data) {
        JsonObject plan = activePlan(request, data);
        String state = plan == null ? "" : Store.text(plan, "state");
        return Store.message("type", "拣货".equals(state) ? "开始拣货" : "绑定".equals(state) ? "获取拣货任务" : "获取新单据");
    }

    private static JsonElement basketCount(Store data) {
        JsonObject settings = settings(data);
        return Store.tables(one("lzs", Store.text(settings, "lzs")), one("unbindbasket", Store.text(settings, "unbindbasket")));
    }

    /** Resumes the picker's plan in binding, else gathers up to lzshl pending bills into a new plan. */
    private static JsonElement fetchTask(Request request, Store data) {
        JsonObject plan = activePlan(request, data);
        if (plan != null && "绑定".equals(Store.text(plan, "state"))) {
            return planBillRows(plan, data);
        }
        if (plan != null) {
            throw new WarehouseServer.Failure(4001, "你有单据正在拣货：" + Store.text(plan, "ddjhdjbh"));
        }
        int baskets;
        try {
            baskets = Integer.parseInt(request.str("lzshl"));
        } catch (NumberFormatException e) {
            baskets = 0;
        }
        if (baskets < 1 || baskets > Integer.parseInt(Store.text(settings(data), "lzs"))) {
            throw new WarehouseServer.Failure(4001, "篮子数不正确：" + request.str("lzshl"));
        }
        List<JsonObject> bills = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String erp = request.str("ERPDH" + i);
            if (erp.isEmpty()) {
                continue;
            }
            List<JsonObject> found = data.rows("xddjh_bills", b -> erp.equals(Store.text(b, "erpdh")) && "待拣".equals(Store.text(b, "state")));
            if (found.isEmpty()) {
                throw new WarehouseServer.Failure(4001, "ERP单号" + erp + "没有待拣的拣货单");
            }
            bills.addAll(found);
        }
        if (bills.size() > baskets) {
            throw new WarehouseServer.Failure(4001, "指定单据数（" + bills.size() + "）多于篮子数（" + baskets + "）");
        }
        if (bills.isEmpty()) {
            for (JsonObject bill : data.where("xddjh_bills", "state", "待拣")) {
                if (bills.size() < baskets) {
                    bills.add(bill);
                }
            }
        }
        if (bills.isEmpty()) {
            return Store.tables(new ArrayList<>());
        }
        plan = new JsonObject();
        plan.addProperty("ddjhdjbh", "DDJH" + data.nextId());
        plan.addProperty("dzyid", request.str("dzyid"));
        plan.addProperty("state", "绑定");
        data.insert("xddjh_plans", plan);
        for (int i = 0; i < bills.size(); i++) {
            JsonObject bill = bills.get(i);
            bill.addProperty("ddjhdjbh", Store.text(plan, "ddjhdjbh"));
            bill.addProperty("id", String.valueOf(i + 1));
            bill.addProperty("lanzi", "");
            bill.addProperty("state", "已索取");
        }
        return planBillRows(plan, data);
    }

    /** ts tells whether the basket exists; a basket another plan still holds is refused. */
    private static JsonElement checkBasket(Request request, Store data) {
        String basket = request.str("lanzi");
        if (data.first("xddjh_baskets", "lanzi", basket) == null) {
            return Store.message("ts", "篮子" + basket + "不存在");
        }
        JsonObject holder = basketHolder(basket, null, data);
        if (holder != null) {
            throw new WarehouseServer.Failure(4001, "篮子" + basket + "正被单据" + Store.text(holder, "ddjhdjbh") + "使用");
        }
        return Store.message("ts", "篮子" + basket + "可用");
    }

    /** Binds lzbhN to the bill jhdhN, then [[{lzs}], [the plan's lines in location order]]. */
    private static JsonElement startPicking(Request request, Store data) {
        String planNo = request.str("ddjhdjbh");
        JsonObject plan = planNo.isEmpty() ? activePlan(request, data) : data.first("xddjh_plans", "ddjhdjbh", planNo);
        if (plan == null || "提交".equals(Store.text(plan, "state")) || "完成".equals(Store.text(plan, "state"))) {
            throw new WarehouseServer.Failure(4001, planNo.isEmpty() ? "没有可开始的拣货任务" : "无此拣货单据：" + planNo);
        }
        if (!request.str("dzyid").equals(Store.text(plan, "dzyid"))) {
            throw new WarehouseServer.Failure(4001, "拣货单据" + planNo + "不属于当前用户");
        }
        List<JsonObject> bills = data.where("xddjh_bills", "ddjhdjbh", Store.text(plan, "ddjhdjbh"));
        for (int i = 1; request.param.has("lzbh" + i); i++) {
            String basket = request.str("lzbh" + i);
            String billNo = request.str("jhdh" + i);
            JsonObject bill = bills.stream().filter(b -> billNo.equals(Store.text(b, "jhdjbh"))).findFirst()
                    .orElseThrow(() -> new WarehouseServer.Failure(4001, "拣货单" + billNo + "不在本次任务中"));
            if (data.first("xddjh_baskets", "lanzi", basket) == null) {
                throw new WarehouseServer.Failure(4001, "篮子" + basket + "不存在");
            }
            JsonObject holder = basketHolder(basket, plan, data);
            if (holder != null) {
                throw new WarehouseServer.Failure(4001, "篮子" + basket + "正被单据" + Store.text(holder, "ddjhdjbh") + "使用");
            }
            bill.addProperty("lanzi", basket);
        }
        if (!"Y".equals(Store.text(settings(data), "unbindbasket"))) {
            for (JsonObject bill : bills) {
                if (Store.text(bill, "lanzi").isEmpty()) {
                    throw new WarehouseServer.Failure(4001, "第" + Store.text(bill, "id") + "个篮子未绑定");
                }
            }
        }
        plan.addProperty("state", "拣货");
        return Store.tables(one("lzs", String.valueOf(bills.size())), planLines(plan, data));
    }

    /** The aisles (location prefix before the first '-') of the plan being picked, in route order. */
    private static JsonElement channels(Request request, Store data) {
        JsonObject plan = pickingPlan(request, data);
        Set<String> aisles = new LinkedHashSet<>();
        for (JsonObject line : planLines(plan, data)) {
            String jwh = Store.text(line, "jwh");
            aisles.add(jwh.contains("-") ? jwh.substring(0, jwh.indexOf('-')) : jwh);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String aisle : aisles) {
            rows.add(one("tongdao", aisle).get(0));
        }
        return Store.tables(rows);
    }

    /** xghshl becomes the line's picked quantity: a number from 0 to the planned shl. */
    private static JsonElement modifyQuantity(Request request, Store data) {
        JsonObject plan = pickingPlan(request, data);
        JsonObject line = line(plan, data, l -> request.str("djsn").equals(Store.text(l, "dj_sn")) && request.str("spid").equals(Store.text(l, "spid")));
        double quantity;
        try {
            quantity = Double.parseDouble(request.str("xghshl"));
        } catch (NumberFormatException e) {
            throw new WarehouseServer.Failure(4001, "数量不正确：" + request.str("xghshl"));
        }
        if (quantity < 0 || quantity > Double.parseDouble(Store.text(line, "shl"))) {
            throw new WarehouseServer.Failure(4001, "修改数量不能大于计划数量" + Store.text(line, "shl"));
        }
        line.addProperty("xgshl", request.str("xghshl"));
        return Store.message("msg", Store.text(line, "spmch") + "数量已修改为" + request.str("xghshl"));
    }

    private static JsonElement confirmLine(Request request, Store data) {
        JsonObject plan = pickingPlan(request, data);
        List<JsonObject> bills = data.where("xddjh_bills", "ddjhdjbh", Store.text(plan, "ddjhdjbh"));
        JsonObject line = line(plan, data, l -> request.str("djsn").equals(Store.text(l, "dj_sn"))
                && request.str("spid").equals(Store.text(l, "spid")) && request.str("jwh").equals(Store.text(l, "jwh"))
                && request.str("pihao").equals(Store.text(l, "pihao"))
                && bills.stream().anyMatch(b -> Store.text(b, "jhdjbh").equals(Store.text(l, "jhdjbh")) && request.str("lzxh").equals(Store.text(b, "id"))));
        line.addProperty("jhzt", "1");
        String picked = "0".equals(Store.text(line, "xgshl")) ? Store.text(line, "shl") : Store.text(line, "xgshl");
        return Store.message("msg", "拣货确认：" + Store.text(line, "spmch") + " " + picked + Store.text(line, "dw"));
    }

    /** Every line picked: each basket gets a free staging place, [[{lzxh, lanzi, zcwbh}]]. */
    private static JsonElement submitTask(Request request, Store data) {
        JsonObject plan = ownPlan(request, data);
        if (!"拣货".equals(Store.text(plan, "state"))) {
            throw new WarehouseServer.Failure(4001, "单据" + Store.text(plan, "ddjhdjbh") + "不在拣货中");
        }
        long open = planLines(plan, data).stream().filter(l -> "0".equals(Store.text(l, "jhzt"))).count();
        if (open > 0) {
            throw new WarehouseServer.Failure(4001, "还有" + open + "条明细未拣货");
        }
        List<JsonObject> bills = data.where("xddjh_bills", "ddjhdjbh", Store.text(plan, "ddjhdjbh"));
        List<JsonObject> free = data.rows("xddjh_desks", d -> data.rows("xddjh_bills", b -> Store.text(d, "zcwbh").equals(Store.text(b, "zcwbh"))
                && "已提交".equals(Store.text(b, "state"))).isEmpty());
        if (free.size() < bills.size()) {
            throw new WarehouseServer.Failure(4001, "暂存位不足：需要" + bills.size() + "个，空闲" + free.size() + "个");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < bills.size(); i++) {
            JsonObject bill = bills.get(i);
            bill.addProperty("zcwbh", Store.text(free.get(i), "zcwbh"));
            bill.addProperty("state", "已提交");
            JsonObject row = new JsonObject();
            row.addProperty("lzxh", Store.text(bill, "id"));
            row.addProperty("lanzi", Store.text(bill, "lanzi"));
            row.addProperty("zcwbh", Store.text(bill, "zcwbh"));
            rows.add(row);
        }
        plan.addProperty("state", "提交");
        return Store.tables(rows);
    }

    private static JsonElement placeBaskets(Request request, Store data) {
        JsonObject plan = ownPlan(request, data);
        if (!"提交".equals(Store.text(plan, "state"))) {
            throw new WarehouseServer.Failure(4001, "单据" + Store.text(plan, "ddjhdjbh") + "未提交，不能放置篮子");
        }
        StringBuilder places = new StringBuilder();
        for (JsonObject bill : data.where("xddjh_bills", "ddjhdjbh", Store.text(plan, "ddjhdjbh"))) {
            places.append(places.length() == 0 ? "" : "，").append(Store.text(bill, "lanzi")).append("→").append(Store.text(bill, "zcwbh"));
            bill.addProperty("state", "完成");
        }
        plan.addProperty("state", "完成");
        return Store.message("ts", "篮子放置完成：" + places);
    }

    /** The picker's plan that is still being bound or picked, or null. */
    private static JsonObject activePlan(Request request, Store data) {
        List<JsonObject> plans = data.rows("xddjh_plans", p -> request.str("dzyid").equals(Store.text(p, "dzyid"))
                && ("绑定".equals(Store.text(p, "state")) || "拣货".equals(Store.text(p, "state"))));
        return plans.isEmpty() ? null : plans.get(0);
    }

    private static JsonObject pickingPlan(Request request, Store data) {
        JsonObject plan = activePlan(request, data);
        if (plan == null || !"拣货".equals(Store.text(plan, "state"))) {
            throw new WarehouseServer.Failure(4001, "没有正在拣货的任务");
        }
        return plan;
    }

    private static JsonObject ownPlan(Request request, Store data) {
        JsonObject plan = data.first("xddjh_plans", "ddjhdjbh", request.str("ddjhdjbh"));
        if (plan == null || !request.str("dzyid").equals(Store.text(plan, "dzyid"))) {
            throw new WarehouseServer.Failure(4001, "无此拣货单据：" + request.str("ddjhdjbh"));
        }
        return plan;
    }

    /** The plan that holds the basket in picking or waiting to be placed, other than the given one. */
    private static JsonObject basketHolder(String basket, JsonObject except, Store data) {
        for (JsonObject bill : data.where("xddjh_bills", "lanzi", basket)) {
            JsonObject plan = data.first("xddjh_plans", "ddjhdjbh", Store.text(bill, "ddjhdjbh"));
            String state = plan == null ? "" : Store.text(plan, "state");
            if (plan != except && ("拣货".equals(state) || "提交".equals(state))) {
                return plan;
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject plan, Store data, java.util.function.Predicate<JsonObject> which) {
        List<String> bills = new ArrayList<>();
        data.where("xddjh_bills", "ddjhdjbh", Store.text(plan, "ddjhdjbh")).forEach(b -> bills.add(Store.text(b, "jhdjbh")));
        List<JsonObject> found = data.rows("xddjh_lines", l -> bills.contains(Store.text(l, "jhdjbh")) && which.test(l));
        if (found.isEmpty()) {
            throw new WarehouseServer.Failure(4001, "无此拣货明细");
        }
        return found.get(0);
    }

    private static JsonElement planBillRows(JsonObject plan, Store data) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : data.where("xddjh_bills", "ddjhdjbh", Store.text(plan, "ddjhdjbh"))) {
            JsonObject row = new JsonObject();
            row.addProperty("jhdjbh", Store.text(bill, "jhdjbh"));
            row.addProperty("ddjhdjbh", Store.text(plan, "ddjhdjbh"));
            row.addProperty("id", Store.text(bill, "id"));
            row.addProperty("lanzi", Store.text(bill, "lanzi"));
            rows.add(row);
        }
        return Store.tables(rows);
    }

    /** The plan's lines as the app stores them, sorted by location then basket slot. */
    private static List<JsonObject> planLines(JsonObject plan, Store data) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : data.where("xddjh_bills", "ddjhdjbh", Store.text(plan, "ddjhdjbh"))) {
            for (JsonObject line : data.where("xddjh_lines", "jhdjbh", Store.text(bill, "jhdjbh"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"jwh", "spmch", "pihao", "spid", "dj_sn", "shpgg", "shengccj", "jlgg", "zbz", "dw", "shl", "jhzt", "other_msg"}) {
                    row.addProperty(key, Store.text(line, key));
                }
                row.addProperty("lzxh", Store.text(bill, "id"));
                row.addProperty("lanzi", Store.text(bill, "lanzi"));
                row.addProperty("djbh", Store.text(bill, "jhdjbh"));
                row.addProperty("dwmch", Store.text(bill, "dwmch"));
                row.addProperty("ddjhdjbh", Store.text(plan, "ddjhdjbh"));
                row.addProperty("dzyid", Store.text(plan, "dzyid"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Store.text(r, "jwh")).thenComparing(r -> Store.text(r, "lzxh")));
        return rows;
    }

    private static JsonObject settings(Store data) {
        return data.table("xddjh_settings").get(0).getAsJsonObject();
    }

    private static List<JsonObject> one(String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty(key, value);
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }
}
