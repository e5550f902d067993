/*
 * Subclasses Kodein's TypeReference, keeping RankListViewModel's type available at runtime for
 * lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.RankListViewModel

class  RankListViewModelTypeToken internal constructor() : TypeReference<RankListViewModel>()
