package com.solvovan.mifm.download

/**
 * 网络不可用
 */
class NetworkException : Exception("网络不可用")
