/*
 * Formats a byte count with binary units and one decimal, e.g. 1536 gives "1.5K".
 */
package com.solvovan.mifm.util

object FileUtil {

    private const val GB = 1024L * 1024 * 1024
    private const val MB = 1024L * 1024
    private const val KB = 1024L

    fun getSize(size: Long): String {

        return when {
            size > GB -> String.format("%.1f", size / GB.toFloat()) + "G"
            size > MB -> String.format("%.1f", size / MB.toFloat()) + "M"
            // Strict > means exactly 1024 falls through to "1024B".
            size > KB -> String.format("%.1f", size / KB.toFloat()) + "K"
            else -> size.toString() + "B"
        }
    }
}
