/*
 * Adds two numbers through BigDecimal and rounds the sum half-up to three decimal places,
 * returning a double, or for floats a long.
 */
package com.alrabex.david.form.util;

import java.math.BigDecimal;

/**
 * BigDecimal计算
 */
public class DecimalMath {
    public static double addDoubles(double d1, double d2){
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal(d2);
        double d3 = b1.add(b2).doubleValue();
        BigDecimal b3 = new BigDecimal(d3);
        return b3.setScale(3,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static long addFloatsRounded(float f1, float f2){
        BigDecimal b1 = new BigDecimal(f1);
        BigDecimal b2 = new BigDecimal(f2);
        // The sum is rounded half-up to a whole number, e.g. 1.7f + 1.7f becomes 3, so the scale step
        // only works on a whole number.
        BigDecimal b3 = b1.add(b2).setScale(0, BigDecimal.ROUND_HALF_UP);
        return b3.setScale(3, BigDecimal.ROUND_HALF_UP).longValue();
    }

}
