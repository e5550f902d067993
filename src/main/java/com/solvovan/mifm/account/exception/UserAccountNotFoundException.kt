/*
 * Signals that no user account info was found, passing a fixed message to UserAccountException.
 */
package com.solvovan.mifm.account.exception

class UserAccountNotFoundException : UserAccountException("User account info not found")
