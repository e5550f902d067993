/*
 * Stand-in for limpoxe Fairy (com.limpoxe.fairy:FairyPlugin, not served on Maven Central):
 * com.limpoxe.fairy.util.FileUtil.deleteAll(file), which deletes a file or a directory with all it holds.
 */
package com.limpoxe.fairy.util

import java.io.File

object FileUtil {
    @JvmStatic
    fun deleteAll(file: File): Boolean = !file.exists() || file.deleteRecursively()
}
