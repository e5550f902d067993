package com.solvovan.mifm.cpplugin

/** Tells which packets of the plugin channel a listener takes. */
interface PacketFilter {
    fun accept(packet: Packet?): Boolean
}
