/*
 * A content cell as background rules see it: row is the 0-based data row the cell belongs to.
 */
package com.alrabex.david.form.data;

public class TableCell {
	public int row;
}
