/*
 * Encrypts and decrypts byte arrays with AES and gzip-compresses strings, through stateless
 * companion functions. The key and IV specs are built once from one constant and shared by both
 * cipher functions, so decrypt only reverses output of encrypt made with the same constant. Each
 * function returns null on failure instead of throwing.
 */
package com.solvovan.mifm.util.encrypt

import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AES {
    companion object {
        private const val KEY = "AES_KEY_16_BYTES"
        /**
         * The constant's UTF-8 bytes must form a valid AES key size, or every cipher init fails
         * and both functions return null.
         */
        private val keySpec = SecretKeySpec(KEY.toByteArray(), "AES")
        /**
         * CBC requires a 16-byte IV, so this spec is only accepted when the constant is exactly 16
         * bytes long.
         */
        private val ivSpec = IvParameterSpec(KEY.toByteArray())

        fun encrypt(origData: ByteArray): ByteArray? {
            var bdata: ByteArray? = null
            try {
                // A new Cipher is created on each call because Cipher instances carry
                // per-operation state and are not thread-safe.
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                // PKCS5 padding rounds the output up to the next 16-byte block: 20 input bytes
                // give 32, and 16 input bytes also give 32.
                bdata = cipher.doFinal(origData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bdata
        }

        fun decrypt(crypted: ByteArray): ByteArray? {
            var bdata: ByteArray? = null
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                // Input of the wrong length or with bad padding throws here, and the catch turns
                // that into a null result.
                bdata = cipher.doFinal(crypted)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bdata
        }

        /**
         * 字符串的gzip压缩
         */
        fun compressForGzip(unGzipStr: String): ByteArray? {
            // An empty string yields null rather than the gzip of zero bytes.
            if (TextUtils.isEmpty(unGzipStr)) {
                return null
            }

            var gzipStream: GZIPOutputStream? = null
            var stream: ByteArrayOutputStream? = null
            var bData: ByteArray? = null
            try {
                stream = ByteArrayOutputStream()
                gzipStream = GZIPOutputStream(stream)
                gzipStream.write(unGzipStr.toByteArray(charset("UTF-8")))
                // Closing the gzip stream flushes the remaining deflate data and writes the
                // trailer; reading the buffer before this would give a truncated stream.
                gzipStream.close()
                bData = stream.toByteArray()
                stream.flush()
                stream.close()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return bData
        }
    }

}
