/*
 * Stores and reads the detail rows of one plan in table_newddjh_rwmx, with ddjhdjbh as the plan
 * key. insertItems writes the rows from a JSON array and stores each element's array position in
 * sn. queryGroups and queryGroupsDesc read the rows back and fold every row that shares spid, jwh
 * and pihao into one LzRecord, which holds one LzDetail per row. updateQuantity and updateFinished
 * write back the edited count and the finished flag, and updateStatus works out box completion
 * from the grouped items. An instance comes only from open, keeps its database handles until
 * close, and can't be used after close.
 */
package com.zalrivik.task_jhgl.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailDao {
    private com.zalrivik.basics.db.DatabaseHelper helper;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    // 构造函数是私有方法, 需要通过open方法调用
    private TaskDetailDao(Activity context) {
        helper = new com.zalrivik.basics.db.DatabaseHelper(context);
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
    }

    /**
     * Each call builds a new DatabaseHelper and opens new handles, so every dao that is opened needs its
     * own close.
     */
    public static TaskDetailDao open(Activity context) {
        return new TaskDetailDao(context);
    }

    // 关闭资源
    public void close() {
        // The fields are set to null after closing, so any later call on this instance throws a
        // NullPointerException; open a new dao instead.
        helper.close();
        helper = null;
        writeDb.close();
        writeDb = null;
        readDb.close();
        readDb = null;
    }


    /**
     * 根据任务单号删除全部货物明细
     *
     * @param ddjhdjbh
     */
    public void deleteByPlanNo(String ddjhdjbh) {
        // Removes every row of the plan, whatever its slot or finished state; hasPlan then returns
        // false for it.
        writeDb.delete("table_newddjh_rwmx", "ddjhdjbh=?", new String[]{ddjhdjbh});
    }

    /**
     * 更新指定货物明细的 xgshl 数量
     *
     * @param ddjhdjbh 任务单号
     * @param jwh
     * @param pihao    批号
     * @param dzyid
     * @param lzxh
     * @param lanzi
     * @param qty
     */
    public void updateQuantity(String ddjhdjbh, String jwh, String pihao, String dzyid, String lzxh, String lanzi, String qty) {
        // 创建 ContentValues ，用于保存数据
        ContentValues contentValues = new ContentValues();
        contentValues.put("xgshl", qty);
        // Matches a single row: the group key plus lzxh and lanzi. The dzyid argument is matched
        // against the spid column, not the dzyid column. The returned row count is ignored, so an
        // update that matches no row goes unnoticed.
        writeDb.update(
                "table_newddjh_rwmx",  // 表名
                contentValues,  //要更新的数据
                "ddjhdjbh = ? and jwh=?and pihao=? and spid=? and lzxh = ? and lanzi =?",  //条件字段名
                new String[]{ddjhdjbh, jwh, pihao, dzyid, lzxh, lanzi}  //  条件字段值，可以传入多个，因为字段名可以是多个
        );
    }

    /**
     * 查询某个任务单的货物明细，按 sn 升序排列，按 spid、jwh、pihao 分组，并更新箱子的完成状态
     *
     * @param ddjh
     * @return
     */
    public ArrayList<com.zalrivik.task_jhgl.bean.LzRecord> queryGroups(String ddjh, ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> boxs) {
        // sn holds the position in the inserted JSON array, so ascending order replays the order
        // of that array.
        Cursor cursor = readDb.rawQuery("select * " +
                "from table_newddjh_rwmx " +
                "where ddjhdjbh =? " +
                "ORDER BY sn ASC", new String[]{ddjh});
        ArrayList<com.zalrivik.task_jhgl.bean.LzRecord> groups = new ArrayList<>();

        while (cursor.moveToNext()) {
            com.zalrivik.task_jhgl.bean.LzRecord temp = new com.zalrivik.task_jhgl.bean.LzRecord();
            String spid = cursor.getString(cursor.getColumnIndex("spid"));
            temp.setDate(spid);
            String jwh = cursor.getString(cursor.getColumnIndex("jwh"));
            temp.setCode(jwh);
            String pihao = cursor.getString(cursor.getColumnIndex("pihao"));
            temp.setType(pihao);

            // This is a linear search over the groups built so far. A key of spid, jwh and pihao
            // appears at most once, because a new group is added only when nothing matched. For
            // example, rows (A,L1,P1), (B,L1,P1), (A,L1,P1) give two groups, and the first one
            // holds two LzDetails.
            boolean isAdd = false;
            for (com.zalrivik.task_jhgl.bean.LzRecord group : groups) {
                if (group.getDate().equals(temp.getDate()) && group.getCode().equals(temp.getCode()) && group.getType().equals(temp.getType())) {
                    // 添加 内部集合
                    String jhwc = cursor.getString(cursor.getColumnIndex("jhwc"));
                    // The second argument is true when jhwc equals "y" in any case; insertItems
                    // writes only "y" or "n".
                    com.zalrivik.task_jhgl.bean.LzDetail detail = new com.zalrivik.task_jhgl.bean.LzDetail(true, jhwc.equalsIgnoreCase("y")
                            , cursor.getString(cursor.getColumnIndex("lzxh"))
                            , cursor.getString(cursor.getColumnIndex("lanzi"))
                            , cursor.getString(cursor.getColumnIndex("shl"))
                            , cursor.getString(cursor.getColumnIndex("xgshl"))
                            , cursor.getString(cursor.getColumnIndex("dj_sn")));
                    group.getItems().add(detail);
                    isAdd = true;
                }
            }
            // Only the first row of a group supplies the descriptive fields such as spmch and
            // djbh; later rows with the same key add only their LzDetail.
            if (!isAdd) {
                temp.setName(cursor.getString(cursor.getColumnIndex("spmch")));
                temp.setRemark(cursor.getString(cursor.getColumnIndex("djbh")));
                temp.setStatus(cursor.getString(cursor.getColumnIndex("shpgg")));
                temp.setOwner(cursor.getString(cursor.getColumnIndex("shengccj")));
                temp.setPlace(cursor.getString(cursor.getColumnIndex("jlgg")));
                temp.setNumber(cursor.getString(cursor.getColumnIndex("zbz")));
                temp.setAmount(cursor.getString(cursor.getColumnIndex("dw")));
                temp.setLevel(cursor.getString(cursor.getColumnIndex("dwmch")));
                temp.setUnit(cursor.getString(cursor.getColumnIndex("ddjhdjbh")));
                temp.setPhone(cursor.getString(cursor.getColumnIndex("fhtzcw")));
                temp.setAddress(cursor.getString(cursor.getColumnIndex("dzyid")));
                // insertItems stores an empty string when other_msg is missing, so an empty value
                // comes back as "".
                temp.setTitle(cursor.getString(cursor.getColumnIndex("other_msg")).trim());

                ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> itemList = new ArrayList<>();
                String jhwc = cursor.getString(cursor.getColumnIndex("jhwc"));
                com.zalrivik.task_jhgl.bean.LzDetail detail = new com.zalrivik.task_jhgl.bean.LzDetail(true, jhwc.equalsIgnoreCase("y")
                        , cursor.getString(cursor.getColumnIndex("lzxh"))
                        , cursor.getString(cursor.getColumnIndex("lanzi"))
                        , cursor.getString(cursor.getColumnIndex("shl"))
                        , cursor.getString(cursor.getColumnIndex("xgshl"))
                        , cursor.getString(cursor.getColumnIndex("dj_sn")));
                itemList.add(detail);
                temp.setItems(itemList);

                groups.add(temp);
            }
        }
        // The cursor is closed before status is worked out, because updateStatus uses only the
        // objects built here.
        cursor.close();
        // As a side effect this changes the complete flag of the boxes passed in; the returned
        // groups are not changed.
        updateStatus(boxs, groups);
        return groups;
    }

    // 箱子对应的货物中存在未完成的明细时，将箱子标记为未完成
    public void updateStatus(ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> boxs, ArrayList<com.zalrivik.task_jhgl.bean.LzRecord> groups) {
        // Every box is first reset to complete, so the result depends only on the current groups
        // and not on earlier calls.
        for (com.zalrivik.task_jhgl.bean.LzDetail d : boxs) {
            d.setExited(true);

            ok:
            for (com.zalrivik.task_jhgl.bean.LzRecord g : groups) {
                // The location test is a substring match: a jwh of "A-01-02" matches a box whose
                // name is "A-01" and also one whose key is "A-01-02". An empty name
                // matches every group.
                if (g.getCode().contains(d.getName())) {
                    // 判断内部是否完成
                    for (com.zalrivik.task_jhgl.bean.LzDetail dd : g.getItems()) {
                        // Only items whose found flag is set, for example by
                        // SlotListBuilder.build, are counted. One found item that isn't
                        // finished marks the box incomplete, and the labelled break skips the rest
                        // of the groups for that box.
                        if (!dd.isExited() && dd.isSelected()) {
                            d.setExited(false);
                            break ok;
                        }
                    }
                }
            }
        }
    }

    public void insertItems(JSONArray jsonArray) throws JSONException {

        // Each element becomes one row. Nothing here checks hasPlan or deletes first, so inserting
        // the same array twice duplicates every row, and each group then holds every slot twice.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            ContentValues values = new ContentValues();
            // The array index becomes sn, which both group queries sort on; it starts again at 0
            // on every call.
            values.put("sn", i);
            values.put("jwh", object.optString("jwh"));
            values.put("spmch", object.optString("spmch"));
            values.put("pihao", object.optString("pihao"));
            values.put("spid", object.optString("spid"));
            values.put("lzxh", object.optString("lzxh"));
            values.put("lanzi", object.optString("lanzi"));
            values.put("djbh", object.optString("djbh"));
            values.put("dj_sn", object.optString("dj_sn"));
            values.put("shpgg", object.optString("shpgg"));
            values.put("shengccj", object.optString("shengccj"));
            values.put("jlgg", object.optString("jlgg"));
            values.put("zbz", object.optString("zbz"));
            values.put("dw", object.optString("dw"));
            values.put("dwmch", object.optString("dwmch"));
            values.put("shl", object.optString("shl"));
            values.put("ddjhdjbh", object.optString("ddjhdjbh"));
            values.put("fhtzcw", object.optString("fhtzcw"));
            values.put("dzyid", object.optString("dzyid"));
            // The edited quantity always starts at "0"; updateQuantity overwrites it later.
            values.put("xgshl", "0");
            // Only a jhzt of exactly "0" stores "n". Any other value, including a missing key
            // (optString then gives ""), stores "y", so that row reads as finished.
            values.put("jhwc", object.optString("jhzt").equals("0") ? "n" : "y");
            values.put("other_msg", object.optString("other_msg", ""));
            writeDb.insert("table_newddjh_rwmx", null, values);
        }
    }

    /**
     * 修改已完成的 标记
     *
     * @param needUpdate
     * @param ddjhdjbh
     * @param jwh
     * @param pihao
     * @param spid
     */
    public void updateFinished(boolean needUpdate, String ddjhdjbh, String jwh, String pihao, String spid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("jhwc", needUpdate ? "y" : "n");
        // Unlike updateQuantity, this leaves lzxh and lanzi out of the match, so it sets jhwc on
        // every row of the group, meaning every slot of the same spid, jwh and pihao. A needUpdate
        // of true writes "y" and false writes "n".
        writeDb.update(
                "table_newddjh_rwmx",  // 表名
                contentValues,  //要更新的数据
                "ddjhdjbh = ? and jwh=?and pihao=? and spid=?",  //条件字段名
                new String[]{ddjhdjbh, jwh, pihao, spid}  //  条件字段值，可以传入多个，因为字段名可以是多个
        );
    }

    public boolean hasPlan(String ddjh) {
        // Returns true when at least one detail row exists for the plan; it counts them by
        // selecting all of them.
        Cursor cursor = readDb.rawQuery("select * from table_newddjh_rwmx where ddjhdjbh =?", new String[]{ddjh});
        int size = cursor.getCount();
        cursor.close();
        return size > 0;
    }

    public ArrayList<com.zalrivik.task_jhgl.bean.LzRecord> queryGroupsDesc(String ddjh) {
        // Groups rows the same way as queryGroups but with sn descending. Within a group the
        // LzDetails come in reverse insert order, and groups are ordered by their last inserted
        // row. Unlike queryGroups, it doesn't call updateStatus.
        Cursor cursor = readDb.rawQuery("select * " +
                "from table_newddjh_rwmx " +
                "where ddjhdjbh =? " +
                "ORDER BY sn DESC", new String[]{ddjh});

        // 按 spid、jwh、pihao 分组
        ArrayList<com.zalrivik.task_jhgl.bean.LzRecord> groups = new ArrayList<>();

        while (cursor.moveToNext()) {
            com.zalrivik.task_jhgl.bean.LzRecord temp = new com.zalrivik.task_jhgl.bean.LzRecord();
            String xh = cursor.getString(cursor.getColumnIndex("xh"));
            String spid = cursor.getString(cursor.getColumnIndex("spid"));
            temp.setDate(spid);
            String jwh = cursor.getString(cursor.getColumnIndex("jwh"));
            temp.setCode(jwh);
            String pihao = cursor.getString(cursor.getColumnIndex("pihao"));
            temp.setType(pihao);

            boolean isAdd = false;
            for (com.zalrivik.task_jhgl.bean.LzRecord group : groups) {
                if (group.getDate().equals(temp.getDate()) && group.getCode().equals(temp.getCode()) && group.getType().equals(temp.getType())) {
                    // 添加 内部集合
                    String jhwc = cursor.getString(cursor.getColumnIndex("jhwc"));
                    com.zalrivik.task_jhgl.bean.LzDetail detail = new com.zalrivik.task_jhgl.bean.LzDetail(true, jhwc.equalsIgnoreCase("y")
                            , cursor.getString(cursor.getColumnIndex("lzxh"))
                            , cursor.getString(cursor.getColumnIndex("lanzi"))
                            , cursor.getString(cursor.getColumnIndex("shl"))
                            , cursor.getString(cursor.getColumnIndex("xgshl"))
                            , cursor.getString(cursor.getColumnIndex("dj_sn")));
                    group.getItems().add(detail);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                temp.setName(cursor.getString(cursor.getColumnIndex("spmch")));
                temp.setRemark(cursor.getString(cursor.getColumnIndex("djbh")));
                temp.setStatus(cursor.getString(cursor.getColumnIndex("shpgg")));
                temp.setOwner(cursor.getString(cursor.getColumnIndex("shengccj")));
                temp.setPlace(cursor.getString(cursor.getColumnIndex("jlgg")));
                temp.setNumber(cursor.getString(cursor.getColumnIndex("zbz")));
                temp.setAmount(cursor.getString(cursor.getColumnIndex("dw")));
                temp.setLevel(cursor.getString(cursor.getColumnIndex("dwmch")));
                temp.setUnit(cursor.getString(cursor.getColumnIndex("ddjhdjbh")));
                temp.setPhone(cursor.getString(cursor.getColumnIndex("fhtzcw")));
                temp.setAddress(cursor.getString(cursor.getColumnIndex("dzyid")));
                temp.setTitle(cursor.getString(cursor.getColumnIndex("other_msg")).trim());

                ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> itemList = new ArrayList<>();
                String jhwc = cursor.getString(cursor.getColumnIndex("jhwc"));
                com.zalrivik.task_jhgl.bean.LzDetail detail = new com.zalrivik.task_jhgl.bean.LzDetail(true, jhwc.equalsIgnoreCase("y")
                        , cursor.getString(cursor.getColumnIndex("lzxh"))
                        , cursor.getString(cursor.getColumnIndex("lanzi"))
                        , cursor.getString(cursor.getColumnIndex("shl"))
                        , cursor.getString(cursor.getColumnIndex("xgshl"))
                        , cursor.getString(cursor.getColumnIndex("dj_sn")));
                itemList.add(detail);
                temp.setItems(itemList);

                groups.add(temp);
            }
        }
        cursor.close();

        return groups;
    }
}
