/*
 * Parses amounts from strings or doubles into BigDecimal and renders them after a currency sign
 * with exactly two decimals.
 */
package com.norsalia.users.tools;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money as "￥" followed by a plain number with two decimals.
 */
public class MoneyUtils {

    public static BigDecimal getBigDecimal(String money) {
        // Null or empty text counts as zero; other text is trimmed, and anything not numeric
        // throws NumberFormatException.
        if (TextUtils.isEmpty(money)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(money.trim());
    }

    public static String formatMoneyWithSymbol(BigDecimal money) {
        // HALF_UP plus toPlainString: 12.345 gives 12.35 and 1E+3 gives 1000.00, never exponent
        // form.
        return "\uffe5" + (money == null ? BigDecimal.ZERO : money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoneyWithSymbol(String money) {
        return formatMoneyWithSymbol(getBigDecimal(money));
    }

    public static String formatMoneyWithSymbol(double money) {
        return formatMoneyWithSymbol(BigDecimal.valueOf(money));
    }
}
