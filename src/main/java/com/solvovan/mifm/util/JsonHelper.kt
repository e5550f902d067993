package com.solvovan.mifm.util

import com.google.gson.Gson

/**
 * The app's one Gson.
 */
class JsonHelper private constructor() {
    private val gson = Gson()

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> fromGson(json: String?, clazz: Class<T>): T = fromJson(json, clazz)

    fun toGson(any: Any?): String = gson.toJson(any)

    companion object {
        private val instance = JsonHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
