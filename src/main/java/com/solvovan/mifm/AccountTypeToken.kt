/*
 * Kodein type token naming UserAccountManager for typed instance lookups.
 */
package com.solvovan.mifm

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.account.UserAccountManager

class AccountTypeToken : TypeReference<UserAccountManager>()
