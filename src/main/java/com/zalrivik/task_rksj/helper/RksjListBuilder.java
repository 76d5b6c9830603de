/*
 * Turns a JSON array of goods lines into rows for a lock table. Row 0 is a header, and the rest
 * are data rows whose cells are placed by looking up each column name in a stored column-order
 * string. prepareColumns builds the header and returns that string, and parseRows fills and
 * filters the data rows. fillDjsnNames can later overwrite the 架位号 cell from a TaskDao lookup. The
 * order string lives in UserPrefs under getCgsjSort, so fillDjsnNames relies on parseRows having
 * stored it first.
 */
package com.zalrivik.task_rksj.helper;

import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.utils.table.ItemBean;
import com.zalrivik.basics.utils.table.TableColumnConfig;
import com.zalrivik.task_rksj.model.SnWcTime;
import com.zalrivik.ui.locktableview.LockItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RksjListBuilder {

    /**
     * Expects rows to be empty, so the header lands at index 0. With no saved order it builds the
     * 14 default columns, derives the order string from that header and saves it; otherwise it
     * rebuilds the header from the saved string's item beans.
     */
    private String prepareColumns(TableColumnConfig config, ArrayList<LockItem> rows) {
        String sortChar = new UserPrefs().getCgsjSort();
        Boolean isDefault = sortChar.length() == 0;
        if (isDefault) {
            ArrayList<LockItem> ls = new ArrayList<>();

            ls.add(new LockItem("名称"));
            ls.add(new LockItem("件"));
            ls.add(new LockItem("批号"));
            ls.add(new LockItem("完成时间"));

            ls.add(new LockItem("效期"));
            ls.add(new LockItem("生产日期"));
            ls.add(new LockItem("架位号"));
            ls.add(new LockItem("产地"));

            ls.add(new LockItem("规格"));
            ls.add(new LockItem("特"));
            ls.add(new LockItem("编号"));
            ls.add(new LockItem("批准文号"));

            ls.add(new LockItem("行号"));
            ls.add(new LockItem("数量"));
            rows.add(new LockItem(ls));

            // Derived from the header just added, so the saved order matches the default column
            // sequence.
            sortChar = config.getListToLockChar(rows);
            // 保存表头
            new UserPrefs().setCgsjSort(sortChar);
        }else {
            ArrayList<LockItem> ls = new ArrayList<>();

            List<ItemBean> itemBeans = config.getItemBeans(sortChar);
            for (ItemBean item: itemBeans) {
                ls.add(new LockItem(item.getValue()));
            }

            rows.add(new LockItem(ls));
        }

        return sortChar;
    }

    /**
     * Walks every row; when getSingleJwh returns a non-empty value for the row's djsn, it replaces
     * the cell at the 架位号 column, while an empty result leaves the JSON value. The given list is
     * changed in place and returned.
     */
    public final ArrayList<LockItem> fillDjsnNames(String djbh, TaskDao dbRkhelper, ArrayList<LockItem> rows) {
        TableColumnConfig settingNum = new TableColumnConfig();
        String sortChar = new UserPrefs().getCgsjSort();

        for (Object item : rows) {
            LockItem lb = (LockItem) item;
            String djsn = lb.getDjsn();

            String jwh = dbRkhelper.getSingleJwh(djbh, djsn);
            if(jwh.length() > 0) {
                LockItem ils = (LockItem)lb.getLockEntity().get(settingNum.getColumnIndex(sortChar, "架位号"));
                ils.setName(jwh);
            }
        }

        return rows;
    }

    // 解析JSON为表格行, 按关键字过滤; 未完成的行插在表头之后
    public final ArrayList<LockItem> parseRows(JSONArray arr, ArrayList<SnWcTime> wcb, String searchData) {
        try {
            ArrayList<LockItem> rows = new ArrayList<>();

            TableColumnConfig settingNum = new TableColumnConfig();

            String sortChar = prepareColumns(settingNum, rows);

            int len = arr.length();
            for(int i = 0; i < len; i++) {
                JSONObject obj = arr.getJSONObject(i);

                // getString throws JSONException for a missing key, so all thirteen fields are
                // required; the exception leaves through sneakyThrow.
                String goodsname = obj.getString("spmch");
                String pihao = obj.getString("pihao");
                String tm = obj.getString("tm");
                String jianshu = obj.getString("jianshu");
                String sxrq = obj.getString("sxrq");
                String bzq = obj.getString("baozhiqi");
                String jwh = obj.getString("jwh");
                String scc = obj.getString("shengccj");
                String shpgg = obj.getString("shpgg");
                String spbh = obj.getString("spbh");
                String pizhwh = obj.getString("pizhwh");
                String djsn = obj.getString("dj_sn");
                String sl = obj.getString("shl");

                float jlgg = 0f;
                float zbz = 0f;
                float xbz = 0f;
                float lsbz = 0f;

                // The four packing figures are parsed only when zbz is present and otherwise stay
                // 0; only lsbz has a "0" fallback.
                if (obj.has("zbz")) {
                    jlgg = Float.parseFloat(obj.optString("jlgg"));
                    zbz = Float.parseFloat(obj.optString("zbz"));
                    xbz = Float.parseFloat(obj.optString("xbz"));
                    lsbz = Float.parseFloat(obj.optString("lsbz", "0"));
                }

                String time = "";
                if (obj.has("time")) {
                    time = obj.getString("time");
                }

                // Substring filter on pihao, name or tm; an empty searchData matches every line
                // because contains("") is true.
                if (pihao.contains(searchData) || goodsname.contains(searchData) || tm.contains(searchData)) {
                    ArrayList<LockItem> ls = new ArrayList<>();

                    // Fourteen blank cells, one per header column, so each set below can replace a
                    // cell by index.
                    for(int l = 0; l <= 13; ++l) {
                        ls.add(new LockItem());
                    }

                    ls.set(settingNum.getColumnIndex(sortChar, "名称"), new LockItem(goodsname));
                    ls.set(settingNum.getColumnIndex(sortChar, "件"), new LockItem(jianshu));
                    ls.set(settingNum.getColumnIndex(sortChar, "批号"), new LockItem(pihao));
                    ls.set(settingNum.getColumnIndex(sortChar, "完成时间"), new LockItem(""));

                    boolean isSconc = false;
                    // Every matching entry overwrites the completion time and isSconc, so with
                    // duplicate serial numbers the last one in wcb wins.
                    for (SnWcTime item : wcb) {
                        if (item.getSn().equals(djsn)) {
                            isSconc = (item.getWorkCenter()).equals( "是");
                            ls.set(settingNum.getColumnIndex(sortChar, "完成时间"), new LockItem(item.getTime()));
                        }
                    }


                    ls.set(settingNum.getColumnIndex(sortChar, "效期"), new LockItem(sxrq));
                    ls.set(settingNum.getColumnIndex(sortChar, "生产日期"), new LockItem(bzq));
                    ls.set(settingNum.getColumnIndex(sortChar, "架位号"), new LockItem(jwh));
                    ls.set(settingNum.getColumnIndex(sortChar, "产地"), new LockItem(scc));

                    ls.set(settingNum.getColumnIndex(sortChar, "规格"), new LockItem(shpgg));
                    ls.set(settingNum.getColumnIndex(sortChar, "特"), new LockItem("无"));
                    ls.set(settingNum.getColumnIndex(sortChar, "编号"), new LockItem(spbh));
                    ls.set(settingNum.getColumnIndex(sortChar, "批准文号"), new LockItem(pizhwh));

                    ls.set(settingNum.getColumnIndex(sortChar, "行号"), new LockItem(djsn));
                    ls.set(settingNum.getColumnIndex(sortChar, "数量"), new LockItem(sl));

                    // Unfinished lines are inserted at index 1, right after the header, and
                    // finished ones are appended. Because each insert goes to index 1, unfinished
                    // lines come out reversed: A unfinished, B finished, C unfinished gives
                    // header, C, A, B.
                    if (!isSconc) {
                        rows.add(1, new LockItem(djsn, Float.parseFloat(sl), jlgg, zbz, xbz, lsbz, isSconc,ls));
                    } else {
                        rows.add(new LockItem(djsn, Float.parseFloat(sl), jlgg, zbz, xbz, lsbz, isSconc,ls));
                    }
                }
            }

            return rows;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常, 原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked JSONException is rethrown unchanged with no throws clause. The return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
