/*
 * Subclasses Kodein's TypeReference so MediaOrderViewModel's generic type survives erasure at
 * runtime.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.MediaOrderViewModel

class  MediaOrderViewModelTypeToken internal constructor() : TypeReference<MediaOrderViewModel>()
