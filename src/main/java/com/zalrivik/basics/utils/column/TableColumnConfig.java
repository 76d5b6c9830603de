/*
 * The column-order helper under the name the outbound screens use; see
 * com.zalrivik.basics.utils.table.TableColumnConfig for the stored format.
 */
package com.zalrivik.basics.utils.column;

public class TableColumnConfig extends com.zalrivik.basics.utils.table.TableColumnConfig {
}
