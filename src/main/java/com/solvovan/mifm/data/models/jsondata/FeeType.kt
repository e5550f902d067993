/*
 * Holds three string constants naming fee kinds, one of them "free".
 */
package com.solvovan.mifm.data.models.jsondata

class FeeType {

    companion object{
        const val FEE_CHANNEL = "channel"
        const val FEE_CHANNEL_PROGRAM = "channel_programs"
        const val FEE_FREE = "free"
    }

}
