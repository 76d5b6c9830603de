/*
 * The payload the screens post on the EventBus: a type from the constants below and a text. The
 * text also travels as data and djsn, and the type also as code, the names some receivers read
 * (unless create(code, type) gives the code a number of its own).
 */
package com.zalrivik.basics.utils;

public final class EventMessage {
    public static final int CHANNEL_SELECTED = 1;
    public static final int JWH_SELECTED = 2;
    public static final int KEYWORD_CHANGED = 3;
    public static final int KEYWORD_SUBMITTED = 4;
    public static final int REFRESH = 5;
    public static final int REFRESH_PENDING = 6;
    public static final int RELOAD = 7;
    public static final int RWMB = 8;
    public static final int SCAN = 9;
    public static final int SEARCH = 10;
    public static final int SEARCH_FINISHED = 11;
    public static final int SEARCH_FINISHED_TASK = 12;
    public static final int SEARCH_UNFINISHED = 13;
    public static final int SEARCH_UNFINISHED_TASK = 14;
    public static final int SHELF_SUBMITTED = 15;
    public static final int TASKS_CHANGED = 16;
    public static final int TASK_SUBMITTED = 17;
    public static final int TASK_SUSPENDED = 18;
    public static final int TDYL_ITEM_CLICK = 19;
    public static final int TD_SELECTED = 20;
    public static final int TPH = 21;
    public static final int TYPE_AGV_DONE = 22;
    public static final int TYPE_AGV_INFO = 23;
    public static final int TYPE_CODE = 24;
    public static final int TYPE_DEFAULT = 25;
    public static final int TYPE_FIRST_TAB = 26;
    public static final int TYPE_KEYWORD = 27;
    public static final int TYPE_LIST_REFRESH = 28;
    public static final int TYPE_REFRESH = 29;
    public static final int TYPE_REQUEST_KEYWORD = 30;
    public static final int TYPE_RK_WC = 31;
    public static final int TYPE_RK_WWC = 32;
    public static final int TYPE_SCAN = 33;
    public static final int TYPE_SEARCH = 34;
    public static final int TYPE_SEARCH_RESULT = 35;
    public static final int TYPE_SECOND_TAB = 36;
    public static final int TYPE_SETTING_CHANGED = 37;
    public static final int TYPE_UPDATE = 38;

    public final int type;
    public final int code;
    public final String message;
    public final String data;
    public final String djsn;

    private EventMessage(String message, int type) {
        this(message, type, type);
    }

    private EventMessage(String message, int type, int code) {
        this.type = type;
        this.code = code;
        this.message = message;
        this.data = message;
        this.djsn = message;
    }

    public static EventMessage create(String message, int type) {
        return new EventMessage(message, type);
    }

    /** An event whose code carries a number of its own, e.g. the position of a tapped row. */
    public static EventMessage create(int code, int type) {
        return new EventMessage("", type, code);
    }

    public static EventMessage of(int type) {
        return new EventMessage("", type);
    }
}
