/*
 * Exact decimal helpers that wrap float, double, int or String operands in BigDecimal, do one add,
 * subtract, multiply or divide, and convert the result back to float, int or String. Each method
 * is self-contained and shares no state with the others.
 */
package com.zalrivik.ui.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalMath {
	
	/**
	 * The quotient is rounded half-up to three decimal places, and intValue() then drops the
	 * fraction toward zero. For example, 7 / 2.0 gives 3.500, which becomes 3. A zero divisor
	 * throws ArithmeticException.
	 */
	public static int divideToInt(int p, double q) {
		BigDecimal big1=new BigDecimal(p);
		BigDecimal big2=new BigDecimal(q);
		BigDecimal result=big1.divide(big2, 3,RoundingMode.HALF_UP);
		return result.intValue();
	}

	public static float subtract2(float a, float b) {
		BigDecimal big1 = new BigDecimal(a);
		BigDecimal big2 = new BigDecimal(b);
		// The exact difference goes through its decimal string form and is then parsed back to a
		// float.
		String a1=big1.subtract(big2).toString();
		return Float.parseFloat(a1);
	}
    public static float divide2(float a, float b) {
    	 BigDecimal big1 = new BigDecimal(a);
    	 BigDecimal big2 = new BigDecimal(b);
		 // The quotient is rounded half-up to three places before narrowing. For example, 1 / 3
		 // gives 0.333.
		 BigDecimal result=big1.divide(big2, 3,RoundingMode.HALF_UP);
		 return result.floatValue();
	}    
    public static String multiply(float a, float b) {		
		BigDecimal big1 = new BigDecimal(a);
		BigDecimal big2 = new BigDecimal(b);
		 return big1.multiply(big2).toString();
	}
    //添加一个x.xx格式化结果的方法
    public static float addAndRound(float a, float b) {
        // The sum is narrowed to float and then rounded half-up to two decimals, so the result has
        // the x.xx form.
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        float addTotalWeight = bd1.add(bd2).floatValue();
        BigDecimal bd = new BigDecimal(addTotalWeight).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Adds a whole count to a float total exactly, then narrows the sum to float: 1.5 plus 2 gives
     * 3.5.
     */
    public static float add(float a, long b) {
        return new BigDecimal(a).add(new BigDecimal(b)).floatValue();
    }

    public static float addStrings(String a, String b) {
        // Strings must be valid BigDecimal literals, or a NumberFormatException is thrown. The
        // exact sum is narrowed to float with no rounding step.
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        float addTotalWeight = bd1.add(bd2).floatValue();
        return addTotalWeight;
    }

    public static float addStringsRounded(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        float addTotalWeight = bd1.add(bd2).floatValue();
        // The rounding uses the requested number of decimal places.
        BigDecimal bd = new BigDecimal(addTotalWeight).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public static String multiplyStringsScaled(String a, String b, int scale) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        // The product is rounded half-up to scale places. For example, "1.25" × "1.1" = 1.375 at
        // scale 2 gives "1.38".
        return bd1.multiply(bd2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String divideStrings(String num1, String num2) {
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        // The quotient is rounded half-up to two places and returned as a double string. For
        // example, "10" / "3" gives "3.33".
        double result = bd1.divide(bd2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(result);
    }
}
