/*
 * The warehouse server stand-in's custom reports (app package task_zdybb, see stubserver.WarehouseServer).
 * jk/zdybb/GetControl.ashx serves the report menu (菜单) and a report's definition (控件参数: its
 * tabs and filter controls). A control of value type SQL carries its option query, which the app
 * sends back to jk/zdybb/ExecSql.ashx; a tab carries its report query (TSql) with @ParamName
 * placeholders, which jk/zdybb/GetZdyData.ashx runs for the tab given as showid with the filter
 * values of the query string bound as parameters. Both run on the stand-in's own small SQL store
 * (H2 in memory), built from the "sql_<table>" rows of stubs/data/zdybb.json; ExecSql runs only
 * SQL that the definitions hold, never other text.
 */
package stubserver.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Request;
import stubserver.Store;
import stubserver.WarehouseServer;

public final class ZdybbCalls implements WarehouseServer.Module {
    private static final Pattern PARAM = Pattern.compile("@(\\w+)");
    private static int databases;

    private Connection db;

    @Override
    public void register(WarehouseServer server, Store store) {
        store.load("zdybb.json");
        RwgzCalls.datedFromToday(store, "sql_ckd");
        try {
            db = new org.h2.Driver().connect("jdbc:h2:mem:zdybb" + (++databases) + ";DB_CLOSE_DELAY=-1", new Properties());
            for (String table : new String[]{"ck", "kc", "ckd"}) {
                createTable(table, store.rows("sql_" + table, row -> true));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        server.on("jk/zdybb/GetControl.ashx", this::control);
        server.on("jk/zdybb/ExecSql.ashx", this::execSql);
        server.on("jk/zdybb/GetZdyData.ashx", this::reportData);
    }

    /** A table with one column per key of the seed rows (whole numbers, decimals or text). */
    private void createTable(String name, List<JsonObject> rows) throws SQLException {
        List<String> columns = new ArrayList<>(rows.get(0).keySet());
        StringBuilder ddl = new StringBuilder("CREATE TABLE " + name + " (");
        for (String column : columns) {
            boolean number = rows.stream().allMatch(row -> row.get(column).getAsJsonPrimitive().isNumber());
            boolean whole = number && rows.stream().allMatch(row -> row.get(column).getAsBigDecimal().scale() <= 0);
            ddl.append(column).append(whole ? " BIGINT" : number ? " DECIMAL(18,2)" : " VARCHAR(200)").append(column.equals(columns.get(columns.size() - 1)) ? ")" : ", ");
        }
        try (Statement statement = db.createStatement()) {
            statement.execute(ddl.toString());
        }
        String marks = String.join(", ", java.util.Collections.nCopies(columns.size(), "?"));
        try (PreparedStatement insert = db.prepareStatement("INSERT INTO " + name + " (" + String.join(", ", columns) + ") VALUES (" + marks + ")")) {
            for (JsonObject row : rows) {
                for (int i = 0; i < columns.size(); i++) {
                    JsonElement value = row.get(columns.get(i));
                    insert.setObject(i + 1, value.getAsJsonPrimitive().isNumber() ? value.getAsBigDecimal() : value.getAsString());
                }
                insert.executeUpdate();
            }
        }
    }

    /** 菜单: [[{ID, Title, Permision, Parent, TableID}]]; 控件参数 (menuid): [[tabs], [controls]]. */
    private JsonElement control(Request request, Store data) {
        switch (request.type()) {
            case "菜单":
                return Store.tables(data.rows("zdyMenus", row -> true));
            case "控件参数": {
                String menuid = request.str("menuid");
                List<JsonObject> tabs = data.where("zdyTabs", "menuid", menuid);
                if (tabs.isEmpty()) {
                    throw new WarehouseServer.Failure(4001, "报表" + menuid + "不存在");
                }
                return Store.tables(tabs, data.where("zdyControls", "menuid", menuid));
            }
            default:
                return null;
        }
    }

    /** [[{Key, Value}]]: the options a control's own SQL gives (first column shown, second the value). */
    private JsonElement execSql(Request request, Store data) {
        String sql = request.str("sqlStr");
        if (data.rows("zdyControls", row -> "SQL".equals(Store.text(row, "ValueType")) && sql.equals(Store.text(row, "Value"))).isEmpty()) {
            throw new WarehouseServer.Failure(4001, "不是报表定义中的查询");
        }
        List<JsonObject> options = new ArrayList<>();
        for (JsonObject row : query(sql, new ArrayList<>())) {
            List<String> keys = new ArrayList<>(row.keySet());
            JsonObject option = new JsonObject();
            option.add("Key", row.get(keys.get(0)));
            option.add("Value", row.get(keys.get(1)));
            options.add(option);
        }
        return Store.tables(options);
    }

    /** [[rows], [totals]]: the report query of tab showid, with the query-string filter values bound to its @params. */
    private JsonElement reportData(Request request, Store data) {
        JsonObject tab = data.first("zdyTabs", "ID", request.fields.getOrDefault("showid", ""));
        if (tab == null) {
            throw new WarehouseServer.Failure(4001, "报表不存在");
        }
        List<String> values = new ArrayList<>();
        Matcher params = PARAM.matcher(Store.text(tab, "TSql"));
        while (params.find()) {
            String value = request.fields.get(params.group(1));
            if (value == null) {
                throw new WarehouseServer.Failure(4001, "缺少查询条件：" + params.group(1));
            }
            values.add(value);
        }
        List<JsonObject> rows = query(PARAM.matcher(Store.text(tab, "TSql")).replaceAll("?"), values);
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            for (Map.Entry<String, JsonElement> cell : row.entrySet()) {
                if (cell.getValue().isJsonPrimitive() && cell.getValue().getAsJsonPrimitive().isNumber()) {
                    sums.merge(cell.getKey(), cell.getValue().getAsBigDecimal(), BigDecimal::add);
                }
            }
        }
        for (JsonObject row : rows) {
            // cells as the report shows them (a number such as 860.00 keeps its scale)
            for (Map.Entry<String, JsonElement> cell : row.entrySet()) {
                if (cell.getValue().getAsJsonPrimitive().isNumber()) {
                    cell.setValue(new JsonPrimitive(cell.getValue().getAsBigDecimal().toPlainString()));
                }
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("合计", rows.size() + "行");
        sums.forEach((column, sum) -> totals.addProperty(column, sum.toPlainString()));
        List<JsonObject> total = new ArrayList<>();
        total.add(totals);
        return Store.tables(rows, total);
    }

    private List<JsonObject> query(String sql, List<String> values) {
        List<JsonObject> rows = new ArrayList<>();
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                statement.setString(i + 1, values.get(i));
            }
            try (ResultSet result = statement.executeQuery()) {
                ResultSetMetaData meta = result.getMetaData();
                while (result.next()) {
                    JsonObject row = new JsonObject();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        Object value = result.getObject(i);
                        row.add(meta.getColumnLabel(i), value instanceof Number ? new JsonPrimitive((Number) value)
                                : new JsonPrimitive(value == null ? "" : value.toString()));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new WarehouseServer.Failure(5001, "查询失败：" + e.getMessage());
        }
        return rows;
    }
}
