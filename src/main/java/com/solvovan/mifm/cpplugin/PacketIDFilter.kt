/*
 * Accepts packets whose payload ch equals the id given at construction.
 */
package com.solvovan.mifm.cpplugin

import android.text.TextUtils

class PacketIDFilter(private var packetId: String) : PacketFilter {

    override fun accept(packet: Packet?): Boolean {
        // Empty ch is rejected, so an empty id matches nothing.
        return packet != null
                && packet.payload != null
                && !TextUtils.isEmpty(packet.payload.ch)
                && packet.payload.ch == packetId
    }
}
