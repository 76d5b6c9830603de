/*
 * Tests whether a string is a digit-only integer or parses as a float; both return false for null
 * and empty input.
 */
package com.alrabex.david.form.util;

import java.util.regex.Pattern;

public class NumericChecks {
	/**
	 * 判断字符串是否是整数
	 */
	public static boolean isInteger(String value) {
		if (value != null && !value.isEmpty()) {
			// Digits only, so signs, spaces and decimal points fail.
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(value).matches();
		} else {
			return false;
		}
	}

	/**
	 * 判断字符串是否是浮点数
	 */
	public static boolean isFloat(String value) {
		if (value != null && !value.isEmpty()) {
			try {
				// parseFloat also accepts forms such as "NaN", "1e5" or a trailing f.
				Float.parseFloat(value);
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		} else {
			return false;
		}
	}
}
