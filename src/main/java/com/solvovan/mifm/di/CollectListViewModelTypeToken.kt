/*
 * Subclasses Kodein's TypeReference so CollectListViewModel's generic type survives erasure at
 * runtime.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.CollectListViewModel

class CollectListViewModelTypeToken internal constructor() : TypeReference<CollectListViewModel>()
