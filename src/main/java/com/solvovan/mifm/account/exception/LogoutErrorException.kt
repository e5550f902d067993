/*
 * Signals an error while logging out the user account, with a fixed message passed to
 * UserAccountException.
 */
package com.solvovan.mifm.account.exception

class LogoutErrorException : UserAccountException("User account logout error")
