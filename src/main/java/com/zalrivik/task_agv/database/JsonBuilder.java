/*
 * Turns a source record and a list of per-entry items into JSON object text by appending keys and
 * values in a fixed order, from djbh through rwid. Fields shared by all objects come from sender,
 * while shl and drhw come from each item, so n items give up to n objects. Values are written
 * between quotes as they are, and a null value appears as the text null, for example
 * "sxrq":"null". Every object ends with a comma, so the result is not a JSON document on its own
 * until the last comma is removed and the text is wrapped in brackets.
 */
package com.zalrivik.task_agv.database;

import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.model.GoodsDetail;
import com.zalrivik.task_agv.model.TaskRecord;

import java.util.ArrayList;

//拼装JSON对象片段，每个对象后都带逗号
public class JsonBuilder {

    //每个条目生成一个对象，其余字段取自sender
    public static String buildHwJson(GoodsDetail sender, ArrayList<GoodsDetail> arrayList, String fjtbh){
        // An empty list returns an empty string.
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < arrayList.size(); i++) {
            GoodsDetail item = arrayList.get(i);
            buffer.append("{\"djbh\":\"");
            buffer.append(sender.getJhdjbh());
            buffer.append("\",");
            buffer.append("\"dj_sn\":\"");
            buffer.append(sender.getDjsn());
            buffer.append("\",");
            buffer.append("\"spid\":\"");
            buffer.append(sender.getSpid());
            buffer.append("\",");
            buffer.append("\"pihao\":\"");
            buffer.append(sender.getPh());
            buffer.append("\",");
            buffer.append("\"shl\":\"");
            buffer.append(item.getShl());
            buffer.append("\",");
            // dchw takes the sender's getJwh while drhw takes the item's, so each object pairs one
            // shared value with that entry's own value and quantity.
            buffer.append("\"dchw\":\"");
            buffer.append(sender.getJwh());
            buffer.append("\",");
            buffer.append("\"drhw\":\"");
            buffer.append(item.getJwh());
            buffer.append("\",");
            // baozhiqi, sxrq, ywhsdwid, xgdjbh, miejph, gzid and rwid are always written as empty
            // strings here, unlike in buildGoodsJson, which fills most of them from sender.
            buffer.append("\"baozhiqi\":\"");
            buffer.append("");
            buffer.append("\",");
            buffer.append("\"sxrq\":\"");
            buffer.append("");
            buffer.append("\",");
            buffer.append("\"ywhsdwid\":\"");
            buffer.append("");
            buffer.append("\",");
            // jhdjbh repeats the same sender value already written as djbh.
            buffer.append("\"jhdjbh\":\"");
            buffer.append(sender.getJhdjbh());
            buffer.append("\",");
            buffer.append("\"xgdjbh\":\"");
            buffer.append("");
            buffer.append("\",");
            buffer.append("\"miejph\":\"");
            buffer.append("");
            buffer.append("\",");
            buffer.append("\"gzid\":\"");
            buffer.append("");
            buffer.append("\",");
            buffer.append("\"fjtbh\":\"");
            buffer.append(fjtbh);
            buffer.append("\",");
            buffer.append("\"rwid\":\"");
            buffer.append("");
            // Closes the object and appends the separating comma, so two items give text shaped
            // like {...},{...}, with a trailing comma.
            buffer.append("\"},");
        }
        return buffer.toString();
    }

    //数量为0的条目在is_jhdj为false时跳过
    public static String buildGoodsJson(TaskRecord sender, ArrayList<AgvTaskRequest> arrayList, boolean is_jhdj, String fjtbh){
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < arrayList.size(); i++) {
            AgvTaskRequest item = arrayList.get(i);
            // An entry with num 0 is dropped when is_jhdj is false and kept with "shl":"0" when it
            // is true. If every entry is dropped, the method returns an empty string.
            if (item.getNum() == 0 && !is_jhdj){
                continue;
            }
            buffer.append("{\"djbh\":\"");
            buffer.append(sender.getDjbh());
            buffer.append("\",");
            buffer.append("\"dj_sn\":\"");
            buffer.append(sender.getDjsn());
            buffer.append("\",");
            buffer.append("\"spid\":\"");
            buffer.append(sender.getSpid());
            buffer.append("\",");
            buffer.append("\"pihao\":\"");
            buffer.append(sender.getPh());
            buffer.append("\",");
            buffer.append("\"shl\":\"");
            // The quantity comes from the item's getNum and the destination from its getHw, while
            // dchw uses the sender's getDchw.
            buffer.append(item.getNum());
            buffer.append("\",");
            buffer.append("\"dchw\":\"");
            buffer.append(sender.getDchw());
            buffer.append("\",");
            buffer.append("\"drhw\":\"");
            buffer.append(item.getHw());
            buffer.append("\",");
            buffer.append("\"baozhiqi\":\"");
            buffer.append(sender.getBaozhiqi());
            buffer.append("\",");
            buffer.append("\"sxrq\":\"");
            buffer.append(sender.getSxrq());
            buffer.append("\",");
            buffer.append("\"ywhsdwid\":\"");
            buffer.append(sender.getYwhsdwid());
            buffer.append("\",");
            buffer.append("\"jhdjbh\":\"");
            buffer.append(sender.getJhdjbh());
            buffer.append("\",");
            buffer.append("\"xgdjbh\":\"");
            buffer.append(sender.getXgdjbh());
            buffer.append("\",");
            buffer.append("\"miejph\":\"");
            buffer.append(sender.getMiejph());
            buffer.append("\",");
            // gzid is written empty in both builders.
            buffer.append("\"gzid\":\"");
            buffer.append("");
            buffer.append("\",");
            buffer.append("\"fjtbh\":\"");
            buffer.append(fjtbh);
            buffer.append("\",");
            buffer.append("\"rwid\":\"");
            buffer.append(sender.getRwID());
            buffer.append("\"},");
        }
        return buffer.toString();
    }
}
