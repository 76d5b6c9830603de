/*
 * The content cell handed to cell background formats (see TableCell for its row).
 */
package com.alrabex.david.form.data;

public class CellInfo<T> extends TableCell {
}
