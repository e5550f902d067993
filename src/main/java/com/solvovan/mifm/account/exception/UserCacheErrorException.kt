/*
 * Signals a user cache error, passing a fixed message to UserAccountException.
 */
package com.solvovan.mifm.account.exception

class UserCacheErrorException : UserAccountException("User cache error！")
