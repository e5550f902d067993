package com.solvovan.mifm.cpplugin

/**
 * 插件通道上的一个数据包，payload.ch 为通道（任务）id
 */
class Packet(val payload: Payload?) {

    class Payload(val ch: String?, val data: String? = null)
}
