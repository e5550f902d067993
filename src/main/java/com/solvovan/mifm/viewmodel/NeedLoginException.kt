package com.solvovan.mifm.viewmodel

/**
 * 需要登录后才能获取的数据
 */
class NeedLoginException : Exception("need login")
