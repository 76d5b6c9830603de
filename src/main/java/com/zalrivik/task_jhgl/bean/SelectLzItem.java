/*
 * Describes one cell of the selection grid: a label plus highlighted and clickable flags.
 * SelectLzAdapter maps these flags to the cell's background, text and tap handling.
 */
package com.zalrivik.task_jhgl.bean;

public class SelectLzItem {
    private String label = "";
    private String extra = "";

    private boolean highlighted = false;/*是否高亮*/
    private boolean clickable = false;/*是否可点击*/

    /**
     * extra stays empty. clickable has no setter, so it is fixed once the object is built.
     */
    public SelectLzItem(String label, boolean highlighted, boolean clickable) {
        this.label = label;
        this.highlighted = highlighted;
        this.clickable = clickable;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getLabel() {
        return label;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
