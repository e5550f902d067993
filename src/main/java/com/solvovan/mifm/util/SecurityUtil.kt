/*
 * Converts strings to and from Base64 via the default charset; DEFAULT flags insert line breaks
 * when encoding.
 */
package com.solvovan.mifm.util

import android.util.Base64

class SecurityUtil {
    companion object {
        fun enBase64(content : String) : String {
            return String(Base64.encode(content.toByteArray(), Base64.DEFAULT));
        }

        fun deBase64(content: String): String {
            return String(Base64.decode(content, Base64.DEFAULT));
        }
    }
}
