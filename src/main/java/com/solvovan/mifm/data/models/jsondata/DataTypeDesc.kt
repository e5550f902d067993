package com.solvovan.mifm.data.models.jsondata

class DataTypeDesc {

    companion object {
        const val ALBUM = 0
        const val HEADLINE_ALBUM = 1
    }
}
