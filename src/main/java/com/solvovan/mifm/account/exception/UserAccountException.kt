package com.solvovan.mifm.account.exception

open class UserAccountException(msg: String) : Exception(msg)
