/*
 * Converts column numbers to spreadsheet-style letters and classifies cell values by numeric type.
 */
package com.alrabex.david.form.util;

public class CellUtil {
	public static String columnLabel(int column) {
		String label = "";
		while (column > 0) {
			int n = column % 26;
			if (n == 0) {
				// Mapping remainder 0 to 26 makes 26 give Z and 27 give AA; 0 or negatives give
				// "".
				n = 26;
			}
			char c = (char) (n + 64);
			label = c + label;
			column = (column-n)/26;
		}
		return label;
	}
	
	public static boolean isNumber(Object value) {
		return value != null && value instanceof Number;
	}
	
	public static boolean isNotFloatingPoint(Object obj) {
		return (!(obj instanceof Float) && !(obj instanceof Double));
	}
}
