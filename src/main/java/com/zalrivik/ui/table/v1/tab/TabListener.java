/*
 * Callbacks carrying the index of a tab gaining or losing selection.
 */
package com.zalrivik.ui.table.v1.tab;

public interface TabListener {
  /**
   * @param index 选中位置
   */
  void onTabSelected(int index);

  /**
   * @param index 未被选择位置
   */
  void onTabUnselected(int index);
}
