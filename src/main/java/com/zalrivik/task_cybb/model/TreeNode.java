/*
 * Data holder for one node of a tree: a key, display text, score, colour and horizontal weight,
 * plus an optional list of child nodes.
 */
package com.zalrivik.task_cybb.model;

import java.util.ArrayList;

public class TreeNode {

    //键
    private String key;
    //值（显示的文本）
    private String text;

    // 分数
    private float score;


    //节点横向占比
    private float scale;
    //子节点
    private ArrayList<TreeNode> children;

    private float defaultScale = 1.0F;


    private String tag;

    //图表的子节点（时段或货主）
    private ArrayList<TreeNode> charList;

    /**
     * 获取分数
     */
    public float getScore() {
        return score;
    }


    public void setScore(float score) {
        this.score = score;
    }


    /**
     * color used as the item's card background
     * */
    private int color;

    /**
     * Stores the colour that getColor returns; it is 0 until set.
     */
    public void setColor(int color) {
        this.color = color;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setChildren(ArrayList<TreeNode> children) {
        this.children = children;
    }

    /**
     * get children
     */
    public ArrayList<TreeNode> getChildren() {
        // Returns the stored list itself, or null when setChildren was never called.
        return children;
    }

    /**
     * The weight is kept in the scale field, and getWeight returns it unchanged.
     */
    public void setWeight(float scale) {
        this.scale = scale;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getWeight() {
        return scale;
    }

    public int getColor(){
        return color;
    }

    public String getText(){
        return text;
    }

    public ArrayList<TreeNode> getCharList() {
        return charList;
    }

    public void setCharList(ArrayList<TreeNode> charList) {
        this.charList = charList;
    }
}
