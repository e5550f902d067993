/*
 * Signals that the user account is already logged in, passing a fixed message to
 * UserAccountException.
 */
package com.solvovan.mifm.account.exception

class UserAccountAlreadyLoginException : UserAccountException("User account already login")
