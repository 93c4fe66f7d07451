package com.norsalia.users.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {

    /**
     * dividend / divisor with the given rounding and number of decimals, as a plain string.
     */
    public static String divideWithRoundingModeAndScale(String dividend, String divisor, RoundingMode roundingMode, int scale) {
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, roundingMode).toPlainString();
    }
}
