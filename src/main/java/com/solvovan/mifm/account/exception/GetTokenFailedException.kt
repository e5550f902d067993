/*
 * Signals a failure to get the user token, with a fixed message passed to UserAccountException.
 */
package com.solvovan.mifm.account.exception

class GetTokenFailedException : UserAccountException("Get user token failed")
