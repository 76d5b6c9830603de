/*
 * Describes one settings entry: a name, an id, a selected flag, an optional list of child entries,
 * and a state saying whether its row is tapped (CLICK) or toggled (CHECK). Each constructor sets a
 * different subset of these, and any field not passed keeps its default, with state defaulting to
 * CHECK. Because the class is Serializable, the child list, also made of SettingItem, is
 * serialized along with it.
 */
package com.zalrivik.user.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SettingItem implements Serializable {

    /**
     * 类型 点击
     */
    public static int CLICK = 1;
    /**
     * 类型 选择
     */
    public static int CHECK = 0;

    private String name;
    private int id;
    private boolean isSelect;
    /**
     * Null unless a constructor or setList supplies it; the list is kept by reference, not copied.
     */
    private ArrayList<SettingItem> list;
    /**
     * CLICK and CHECK are non-final statics, so this default is whatever CHECK holds when the
     * instance is created.
     */
    private int state = CHECK;

    public SettingItem() {

    }

    public SettingItem(String name) {
        this.name = name;
    }

    public SettingItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * The only constructor that sets state; for example, new SettingItem("About", 3,
     * SettingItem.CLICK) gives a row that SwitchAdapter shows with an arrow instead of a switch.
     */
    public SettingItem(String name, int id, int state) {
        this.name = name;
        this.state = state;
        this.id = id;
    }

    /**
     * state stays CHECK, so SwitchAdapter shows this item as a switch that starts at isSelect.
     */
    public SettingItem(String name, int id,boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
        this.id = id;
    }

    public SettingItem(String name, ArrayList<SettingItem> list) {
        this.name = name;
        this.list = list;
    }

    public SettingItem(String name, int id, ArrayList<SettingItem> list) {
        this.name = name;
        this.list = list;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<SettingItem> getList() {
        return list;
    }

    public void setList(ArrayList<SettingItem> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
