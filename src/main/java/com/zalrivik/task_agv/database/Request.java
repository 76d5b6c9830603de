/*
 * Describes a request as a type tag plus the payload that type needs: a name and code, a single
 * AgvTaskRequest, or a code with a list of them. Each constructor sets only its own fields and
 * leaves the rest null, and each create overload forwards to the matching constructor.
 */
package com.zalrivik.task_agv.database;

import com.zalrivik.task_agv.model.AgvTaskRequest;

import java.util.ArrayList;

public class Request {
    /**
     * These are mutable statics, not compile-time constants, so type can be compared to them with
     * == but they cannot be used as switch case labels.
     */
    public static int TYPE_ORDER = 10000;
    public static int TYPE_GOODS = 10001;
    public static int TYPE_HW = 10002;
    public static int TYPE_ITEM = 10003;

    public int type = 0;
    public String name;
    public String code;
    public AgvTaskRequest goods;
    public ArrayList<AgvTaskRequest> items;

    /**
     * The single string is stored in name, not code, so code stays null for requests built this
     * way.
     */
    public Request(int type, String code) {
        this.type = type;
        this.name = code;
    }

    public Request(int type, String name, String code) {
        this.type = type;
        this.name = name;
        this.code = code;
    }

    public Request(int type, AgvTaskRequest goods) {
        this.type = type;
        this.goods = goods;
    }

    public Request(int type, String code, ArrayList<AgvTaskRequest> items) {
        this.type = type;
        this.code = code;
        this.items = items;
    }

    public static Request create(int type, String code) {
        return new Request(type, code);
    }

    public static Request create(int type, AgvTaskRequest code) {
        return new Request(type, code);
    }

    public static Request create(int type, String code, ArrayList<AgvTaskRequest> items) {
        return new Request(type, code, items);
    }

    public static Request create(int type, String name, String code) {
        return new Request(type, name, code);
    }

}
