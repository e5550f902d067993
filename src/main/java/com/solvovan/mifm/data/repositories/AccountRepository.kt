/*
 * Implements AccountService by forwarding verifyToken to the wrapped service.
 */
package com.solvovan.mifm.data.repositories

import com.solvovan.mifm.data.models.jsondata.LoginResult
import com.solvovan.mifm.network.api.AccountService
import rx.Observable

class AccountRepository(private val service: AccountService) : AccountService {

    /**
     * Returns the service's Observable unchanged, with no caching or scheduling added.
     */
    override fun verifyToken(): Observable<LoginResult> {
        return service.verifyToken()
    }


}
