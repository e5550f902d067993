/*
 * Holds file helpers that work from paths or URIs: checking existence, deleting directory trees,
 * copying a stream to a file, and building zip archives. fileExists turns a content URI into a
 * path through getRealFilePathFromContentUri before it checks the disk. Deletion runs through
 * delDir and delAllFiles, which call each other to empty a tree and then remove its folders.
 * Zipping runs through zip, which opens one ZipOutputStream and passes it to zipFileOrDirectory;
 * that method recurses and builds each entry name from the path prefix it is given.
 */
package com.solvovan.mifm.util.app

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.Adler32
import java.util.zip.CheckedOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtils {
fun fileExists(context: Context, mediaUrl: String): Boolean {
    var isExist = false
    if (!TextUtils.isEmpty(mediaUrl)) {
        var src: String? = ""
        val u = Uri.parse(mediaUrl)
        if (!TextUtils.isEmpty(u.scheme) && u.scheme.equals("content")) {
            src = getRealFilePathFromContentUri(context, u)
        } else {
            src = mediaUrl.replace("file://", "")
        }
        if (!src.isNullOrEmpty()) {
            isExist = File(src).exists()
        }
    }
    return isExist
}
/**
 * Reads the MediaStore DATA column of the first row. Returns null if the query gives no cursor, if
 * there is no row, or if anything throws.
 */
fun getRealFilePathFromContentUri(context: Context, contentUri: Uri): String?
{
    try {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(contentUri, proj, null, null, null) ?: return null
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        if (!cursor.moveToFirst()) { cursor.close(); return null }
        val realpath = cursor.getString(column_index)
        cursor.close()
        return realpath
    } catch (ex: Exception) {
        return null
    }

}



/**
 * Deletes a file or a whole directory tree, including the directory itself. Any exception is
 * swallowed, so the caller gets no sign of failure.
 */
fun delAllFiles(file: File?) {
    if (file != null) {
        try {
            delDir(file)
            file.delete()
        } catch (e: Exception) {
            return
        }

    }
}

fun delAllFiles(dirFullName: String) {
    delAllFiles(File(dirFullName))
}


/**
 * Empties the directory but keeps it. A path that is missing or is not a directory is ignored.
 */
fun delDir(dir: File) {
    if (!dir.exists() || !dir.isDirectory) {
        return
    }

    var temp: File
    val dirPath = dir.absolutePath
    val fileList = dir.list()
    for (fileName in fileList) {
        // Only adds a separator if the path lacks a trailing one; the root "/" already ends with
        // one.
        if (dirPath.endsWith(File.separator)) {
            temp = File(dirPath + fileName)
        } else {
            temp = File(dirPath + File.separator + fileName)
        }
        if (temp.isFile) {
            temp.delete()
        }
        if (temp.isDirectory) {
            delDir(dirPath + "/" + fileName) // 递归调用自身
            // delDir has already emptied the subdirectory, so this call removes the now-empty
            // folder.
            delAllFiles(dirPath + "/" + fileName)
        }
    }
}

fun delDir(dirFullName: String) {
    delDir(File(dirFullName))
}



/**
 * Writes the stream to dest in 48 KiB chunks, creating the parent folders first. Returns true only
 * if the whole stream was copied. Errors are logged, not thrown, and a null stream ends up as
 * false through the caught !! failure. Both streams are closed on every path, including the
 * caller's input stream.
 */
fun copyFile(inputStream: InputStream?, dest: String): Boolean {
    var `out`: FileOutputStream? = null
    try {
        val destFile = File(dest)
        val parentFile = destFile.getParentFile()
        if (!(parentFile.isDirectory() && parentFile.exists())) {
            destFile.getParentFile().mkdirs()
        }

        `out` = FileOutputStream(destFile)
        val buffer = ByteArray(1024 * 48)
        var read: Int
        while (true) {
            read = inputStream!!.read(buffer)
            if (read == -1) {
                break
            }
            `out`!!.write(buffer, 0, read)
        }
        `out`!!.flush()
        return true
    } catch (e: Exception) {
        Timber.e(e)
    } finally {
        if (`out` != null) {
            try {
                `out`.close()
            } catch (e: IOException) {
                Timber.e(e)
            }

        }
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (e: IOException) {
                Timber.e(e)
            }

        }
    }
    return false
}


/**
 * 压缩文件或目录
 * @param src 需要压缩的文件或目录路径
 * @param dest 压缩的目标文件
 * @return 是否全部压缩成功
 */
@Throws(IOException::class)
fun zip(src: String, dest: String): Boolean {
    return zip(File(src), File(dest))
}

/**
 * Creates or overwrites outFile. Returns false only if the parent folder or the file cannot be
 * created. IOExceptions are logged and rethrown. A non-empty directory's children go in at the
 * archive root without the directory's own name; for example, zipping /a that holds b.txt and
 * c/d.txt gives the entries b.txt and c/d.txt.
 */
@Throws(IOException::class)
fun zip(fileOrDirectory: File, outFile: File): Boolean {
    var cos: CheckedOutputStream? = null
    var out: ZipOutputStream? = null
    var succeed = false
    try {
        if (!outFile.exists()) {
            if (!outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {
                succeed = false
                return succeed
            }
            if (!outFile.createNewFile()) {
                succeed = false
                return succeed
            }

        }
        val os = FileOutputStream(outFile, false)
        cos = CheckedOutputStream(os, Adler32())
        out = ZipOutputStream(BufferedOutputStream(cos))
        val filesList = if (!fileOrDirectory.isFile()) fileOrDirectory.listFiles() else null
        if (!fileOrDirectory.isFile() && filesList != null && !filesList.isEmpty()) {
            succeed = true
            for (file in filesList) {
                // Uses a non-short-circuit and, so every child is still added after any false
                // result.
                succeed = succeed and zipFileOrDirectory(out, file, "")
            }
        } else {
            if (fileOrDirectory.isFile())
                succeed = zipFileOrDirectory(out, fileOrDirectory, "")
            else {
                // An empty directory, or one whose listing is null, becomes a single entry
                // "name/".
                out.putNextEntry(ZipEntry(fileOrDirectory.getName() + "/"))
                out.closeEntry()
                succeed = true
            }

        }
        return succeed
    } catch (e: IOException) {
        Timber.e(e)
        throw e
    } finally {
        if (out != null) {
            try {
                out.flush()
                // Closing the zip stream also closes the checksum and file streams beneath it. The
                // checksum below is read after this, so it covers every byte written, including
                // the archive's central directory.
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
                throw e
            }

        }
        if (cos != null) {
            val path = outFile.absolutePath
            val checksum = cos.checksum
            Timber.i("zip file:" + path + ", checksum:" + java.lang.Long.toHexString(checksum.value))
        }
    }
}

@Throws(IOException::class)
fun zipFileOrDirectory(out: ZipOutputStream, fileOrDirectory: File, curPath: String): Boolean {
    var succeed = false
    if (!fileOrDirectory.isDirectory) {
        // compress a file
        val data = ByteArray(2048)
        val `in` = FileInputStream(fileOrDirectory)
        val bis = BufferedInputStream(`in`, 2048)

        val entry = ZipEntry(curPath + fileOrDirectory.getName())
        try {
            out.putNextEntry(entry)
            var count: Int
            while (true) {
                count = bis.read(data, 0, 2048)
                if (count == -1) {
                    break
                }
                out.write(data, 0, count)
            }
        } finally {
            // Closes the input even if writing the entry fails; closeEntry runs only on success.
            bis.close()
        }

        out.closeEntry()
        succeed = true
        return succeed
    } else {
        // compress a directory
        val filesList = fileOrDirectory.listFiles()
        if (filesList == null || filesList.isEmpty()) {
            val entry = ZipEntry(curPath + fileOrDirectory.getName() + "/")
            out.putNextEntry(entry)
            out.closeEntry()
            succeed = true
        } else {
            succeed = true
            for (file in filesList) {
                succeed = succeed and zipFileOrDirectory(out, file, curPath + fileOrDirectory.getName() + "/")
            }
        }
        return succeed
    }
}
}
