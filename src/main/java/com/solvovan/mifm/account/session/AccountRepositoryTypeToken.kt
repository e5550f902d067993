/*
 * Kodein type reference that captures the generic type AccountRepository for binding lookups,
 * constructible only inside this module.
 */
package com.solvovan.mifm.account.session

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.AccountRepository

class AccountRepositoryTypeToken internal constructor() : TypeReference<AccountRepository>()
