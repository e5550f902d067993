/*
 * Captures the UserAccountManager type as a Kodein TypeReference for typed lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference

class UserAccountManagerTypeToken : TypeReference<com.solvovan.mifm.account.UserAccountManager>()
