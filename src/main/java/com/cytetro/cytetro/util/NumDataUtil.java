/*
 * Formats numeric strings with Chinese units. Values under 10000 are returned unchanged. Larger
 * values are divided by 10^4 or 10^8, rounded half-up to two decimals, passed through
 * showAmountHandle to drop trailing zeros, and then given 万 or 亿.
 */
package com.cytetro.cytetro.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class NumDataUtil {
    /**
     * 格式化数字 加单位
     */
    public static String formatNumberWithUnit(String needFormatNumber) {
        // 如果数字小于 1w 不用转换
        // 如果大于 1w 且小于 1亿 ，用万做单位
        // 如果大于1亿，用亿做单位
        String nuit = "";
        String formatNumStr = "";
        StringBuffer sb = new StringBuffer();

        BigDecimal b1 = new BigDecimal("10000");
        BigDecimal b2 = new BigDecimal("100000000");
        // A non-numeric or empty string makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal needNum = new BigDecimal(needFormatNumber);

        if (needNum.compareTo(b1) == -1) {
            sb.append(needNum.toString());
        } else if (needNum.compareTo(b1) == 0 || needNum.compareTo(b1) == 1) {
            if (needNum.compareTo(b2) == -1) {
                // Dividing by a power of ten is exact, so divide without a scale cannot throw. For
                // example, 123456 → 12.3456 → 12.35万, and 250000000 → 2.50 → 2.5亿.
                formatNumStr = needNum.divide(b1).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toString();
                nuit = "万";
            } else if (needNum.compareTo(b2) == 0 || needNum.compareTo(b2) == 1) {
                formatNumStr = needNum.divide(b2).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toString();
                nuit = "亿";
            }
        }

        if (!formatNumStr.isEmpty()) {
            sb.append(showAmountHandle(formatNumStr)).append(nuit);
        }

        if (sb.length() == 0) {
            return "0";
        }
        return sb.toString();
    }

    public static String showAmountHandle(String finishedCount) {
        if (finishedCount.isEmpty()) {
            return BigDecimal.ZERO.toString();
        }

        // Uses the default locale's NumberFormat with grouping off, so no thousands separators
        // appear and 2.50 prints as 2.5.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return String.valueOf(
                nf.format(
                        new BigDecimal(finishedCount).doubleValue()
                )
        );
    }
}
