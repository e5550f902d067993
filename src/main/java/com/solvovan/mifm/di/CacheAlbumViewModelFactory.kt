/*
 * Builds a CacheAlbumViewModel from a Context that Kodein resolves by the constructor's tag, so
 * the class can serve as a provider function.
 */
package com.solvovan.mifm.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.ProviderKodein
import com.solvovan.mifm.data.viewmodel.CacheAlbumViewModel

internal class CacheAlbumViewModelFactory(private val appContextTag: String) : (Kodein) -> CacheAlbumViewModel {
    override fun invoke(kodein: Kodein): CacheAlbumViewModel {
        // The cast fails with ClassCastException for any Kodein that is not a ProviderKodein.
        val context: Context = (kodein as ProviderKodein).kodein.typed.instance(CacheAlbumContextTypeToken(), appContextTag)
        return CacheAlbumViewModel(context)
    }
}
