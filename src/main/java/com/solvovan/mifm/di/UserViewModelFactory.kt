/*
 * Builds a UserViewModel from a Context that Kodein resolves by the constructor's tag, acting as a
 * provider function.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.viewmodel.UserViewModel

internal class UserViewModelFactory(private val appContextTag: String) : (Kodein) -> UserViewModel {
    override fun invoke(kodein: Kodein): UserViewModel {
        // The cast fails with ClassCastException for any non-ProviderKodein argument.
        val context: Context = (kodein as ProviderKodein).kodein.typed.instance(UserContextTypeToken(), appContextTag)
        return UserViewModel(context)
    }
}
