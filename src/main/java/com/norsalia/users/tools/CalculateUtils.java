/*
 * Adds, subtracts and multiplies prices through BigDecimal and returns the results as doubles.
 */
package com.norsalia.users.tools;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices.
 */
public class CalculateUtils {

    public static double add(double v1, double v2) {
        // valueOf uses each double's shortest string, so 0.1 plus 0.2 gives 0.3 rather than
        // 0.30000000000000004.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(String v1, String v2) {
        // Both strings are parsed exactly; text that is not a number throws NumberFormatException.
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).doubleValue();
    }
}
