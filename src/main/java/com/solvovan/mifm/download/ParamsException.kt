package com.solvovan.mifm.download

/**
 * 缓存参数错误
 */
class ParamsException : Exception("缓存参数错误")
