/*
 * Static helpers for shelving screens. One sums request quantities while leaving one position out.
 * The other two turn a TaskRecord into ordered label/value rows for display. Both row builders
 * share their leading fields, hard-code the shelved count as "0" and take the remaining count from
 * getShl.
 */
package com.zalrivik.task_agv.database;

import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.model.NamedContent;
import com.zalrivik.task_agv.model.TaskRecord;

import java.util.ArrayList;

public class ShelfRowBuilder {

    /**
     * 计算除当前索引外AgvTaskRequest数量的总和
     */
    public static float sumNumExcept(ArrayList<AgvTaskRequest> data, int exclude) {
        // An exclude index outside 0..size-1 skips nothing, so the full sum is returned, and an
        // empty list gives 0; for example nums 1.5, 2 and 3 with exclude 1 give 4.5.
        float sum = 0;
        for (int i = 0; i < data.size(); i++) {
            if (i == exclude) continue;
            sum += data.get(i).getNum();
        }
        return sum;
    }

    /**
     * 构建任务信息的NamedContent列表
     */
    public static ArrayList<NamedContent> buildDetailRows(TaskRecord item) {
        ArrayList<NamedContent> arr = new ArrayList<>();
        arr.add(new NamedContent("拣货单据编号", item.getJhdjbh()));
        arr.add(new NamedContent("商品名称", item.getSpmch()));
        arr.add(new NamedContent("厂家", item.getCj()));
        arr.add(new NamedContent("批号", item.getPh()));
        // Joins two fields with a pipe, so "10ml" and "20" become "10ml|20"; through string
        // concatenation a null field shows as the text "null".
        arr.add(new NamedContent("规格/大包装", item.getGg() + "|" + item.getDbz()));
        arr.add(new NamedContent("生产日期", item.getBaozhiqi()));
        arr.add(new NamedContent("失效日期", item.getSxrq()));
        arr.add(new NamedContent("调入架位号", item.getDrjwh()));
        arr.add(new NamedContent("调出架位号", item.getDcjwh()));
        // The already shelved count is always the literal "0", not read from the record.
        arr.add(new NamedContent("已上架数量", "0"));
        arr.add(new NamedContent("未上架数量", item.getShl()));
        return arr;
    }

    /**
     * Differs from buildDetailRows in three ways: it shows one shelf position, from getDrjwh, in
     * place of both getDrjwh and getDcjwh, and it adds a piece count from getBzhshl before the
     * shelved rows.
     */
    public static ArrayList<NamedContent> buildSimpleRows(TaskRecord entity) {
        ArrayList<NamedContent> arr = new ArrayList<>();
        arr.add(new NamedContent("拣货单据编号", entity.getJhdjbh()));
        arr.add(new NamedContent("商品名称", entity.getSpmch()));
        arr.add(new NamedContent("厂家", entity.getCj()));
        arr.add(new NamedContent("批号", entity.getPh()));
        arr.add(new NamedContent("规格/大包装", entity.getGg() + "|" + entity.getDbz()));
        arr.add(new NamedContent("生产日期", entity.getBaozhiqi()));
        arr.add(new NamedContent("失效日期", entity.getSxrq()));
        arr.add(new NamedContent("架位号", entity.getDrjwh()));//也就是调入架位号
        arr.add(new NamedContent("件数", entity.getBzhshl()));
        arr.add(new NamedContent("已上架数量", "0"));
        arr.add(new NamedContent("未上架数量", entity.getShl()));
        return arr;
    }
}
