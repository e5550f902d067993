package com.solvovan.mifm.radiochannel

class ServerTimeTransformManager {

    companion object {
        // Offset of the server clock relative to the local clock
        private var diff: Long = 0

        fun setServerTime(time: Long) {
            // Server 10000 at local 9000 stores 1000, added back in getTimeMillis.
            diff = time - System.currentTimeMillis()
        }

        fun getTimeMillis(): Long {
            return System.currentTimeMillis() + diff
        }
    }
}
