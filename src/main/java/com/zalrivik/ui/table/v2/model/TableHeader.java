/*
 * Serializable description of one table column header: a display name with an optional key,
 * drawable and maxWidth.
 */
package com.zalrivik.ui.table.v2.model;

import java.io.Serializable;

public class TableHeader implements Serializable {
  private String name;
  private String key;
  /**
   * drawable stays -1 and maxWidth stays 0 unless a matching constructor or setter sets them.
   */
  private int drawable = -1;
  private int maxWidth = 0;

  /**
   * Only this and the maxWidth constructor take a key; after the drawable and name-only
   * constructors key is null.
   */
  public TableHeader(String name, String key) {
    this.name = name;
    this.key = key;
  }

  public TableHeader(String name, String key, int maxWidth) {
    this.name = name;
    this.key = key;
    this.maxWidth = maxWidth;
  }

  public TableHeader(String name, int drawable) {
    this.name = name;
    this.drawable = drawable;
  }

  public TableHeader(String name) {
    this.name = name;
  }

  public int getDrawable() {
    return drawable;
  }

  public String getKey() {
    return key;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public String getName() {
    return name;
  }

  public void setDrawable(int drawable) {
    this.drawable = drawable;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
  }

  public void setName(String name) {
    this.name = name;
  }
}
