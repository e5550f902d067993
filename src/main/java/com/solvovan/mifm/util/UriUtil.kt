package com.solvovan.mifm.util

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

class UriUtil {

    companion object{
        fun buildUri(path: String?): Uri? {
            return Uri.parse("mifm://main" + if (TextUtils.isEmpty(path)) "/view/tabHost" else path).buildUpon().build()
        }

        fun convertUriParamToBundle(uri: Uri?): Bundle? {
            if (uri == null) {
                return null
            }

            val bundle = Bundle()
            uri.queryParameterNames.forEach {
                // For a repeated key, only the first value is stored.
                bundle.putString(it, uri.getQueryParameter(it))
            }

            return bundle
        }
    }

}
