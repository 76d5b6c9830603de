/*
 * Supplies a tab's title plus drawable resource ids for its normal and selected icons.
 */
package com.zalrivik.ui.table.v1.tab;

import android.support.annotation.DrawableRes;

public interface TabItem {
  /**
   * @return 文本
   */
  String getTitle();

  /**
   * @return 默认图标
   */
  @DrawableRes int getIcon();

  /**
   * @return 选中后图标
   */
  @DrawableRes int getSelectedIcon();
}
