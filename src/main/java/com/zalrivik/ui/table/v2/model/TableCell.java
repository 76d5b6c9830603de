/*
 * Serializable value for one table cell: its text plus optional color, dra and name.
 */
package com.zalrivik.ui.table.v2.model;

import java.io.Serializable;

public class TableCell implements Serializable {
  private String content;
  /**
   * color and dra stay -1 unless a constructor taking them or a setter supplies a value.
   */
  private int color = -1;
  private int dra = -1;
  private String name;

  public TableCell(String content) {
    this.content = content;
  }

  public TableCell(String content, int color) {
    this.content = content;
    this.color = color;
  }

  public TableCell(String content, int color, int dra) {
    this.content = content;
    this.color = color;
    this.dra = dra;
  }

  /**
   * Only this constructor sets name; the others leave it null, and this one leaves color and dra
   * at -1.
   */
  public TableCell(String name, String content) {
    this.name = name;
    this.content = content;
  }

  public int getColor() {
    return color;
  }

  public String getContent() {
    return content;
  }

  public int getDra() {
    return dra;
  }

  public String getName() {
    return name;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDra(int dra) {
    this.dra = dra;
  }

  public void setName(String name) {
    this.name = name;
  }
}
