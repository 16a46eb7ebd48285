/*
 * Does double arithmetic through BigDecimal. Sums and differences are cut to two places, products
 * are rounded toward positive infinity at a scale the caller chooses, and quotients are rounded
 * toward positive infinity at two places.
 */
package com.cytetro.cytetro.util

import java.math.BigDecimal
import kotlin.jvm.JvmStatic

object BigDecimalUtils {
    const val DECIMAL_POINT_NUMBER = 2

    @JvmStatic
    fun add(d1: Double, d2: Double): Double {
        val bd1 = BigDecimal.valueOf(d1)
        val bd2 = BigDecimal.valueOf(d2)
        // valueOf uses the double's shortest string, so 0.1 + 0.2 gives exactly 0.3. ROUND_DOWN
        // then cuts to two places: 1.2 + 0.039 = 1.239 becomes 1.23.
        return bd1.add(bd2).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    @JvmStatic
    fun sub(d1: Double, d2: Double): Double {
        val bd1 = BigDecimal.valueOf(d1)
        val bd2 = BigDecimal.valueOf(d2)
        return bd1.subtract(bd2).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    @JvmStatic
    fun mul(d1: Double, d2: Double, decimalPoint: Int): Double {
        val bd1 = BigDecimal.valueOf(d1)
        val bd2 = BigDecimal.valueOf(d2)
        return bd1.multiply(bd2).setScale(decimalPoint, BigDecimal.ROUND_CEILING).toDouble()
    }

    @JvmStatic
    fun div(d1: Double, d2: Double): Double {
        val bd1 = BigDecimal.valueOf(d1)
        val bd2 = BigDecimal.valueOf(d2)
        // Dividing by zero throws ArithmeticException; 1 / 3 rounds up to 0.34.
        return bd1.divide(bd2, DECIMAL_POINT_NUMBER, BigDecimal.ROUND_CEILING).toDouble()
    }
}
