/*
 * Serializable holder for one table's cell list plus optional left and top label lists.
 */
package com.zalrivik.ui.table.v2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TableData implements Serializable {
  private ArrayList<TableCell> contents;
  private ArrayList<String> lefts;
  private ArrayList<String> tops;

  /**
   * Keeps the caller's list object itself; lefts and tops stay null until their setters run.
   */
  public TableData(ArrayList<TableCell> cells) {
    contents = cells;
  }

  public ArrayList<TableCell> getContents() {
    return contents;
  }

  public ArrayList<String> getLefts() {
    return lefts;
  }

  public ArrayList<String> getTops() {
    return tops;
  }

  public void setContents(ArrayList<TableCell> contents) {
    this.contents = contents;
  }

  public void setLefts(ArrayList<String> lefts) {
    this.lefts = lefts;
  }

  public void setTops(ArrayList<String> tops) {
    this.tops = tops;
  }
}
