/*
 * Divides two Longs through BigDecimal and rounds HALF_UP to four decimals, so divide(2, 3) gives
 * 0.6667 and divide(1, 8) gives 0.125.
 */
package com.tornetra.animal_elimination.utils

import java.math.BigDecimal
import java.math.RoundingMode

object ArithHelper {

    /**
     * 精确除法，保留4位小数；除数为0时返回0
     */
    fun divide(dividend: Long, divisor: Long): Double {
        if (divisor == 0L) {
            return 0.0
        }
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 4, RoundingMode.HALF_UP).toDouble()
    }
}
