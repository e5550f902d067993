/*
 * Returns a new MediaOrderRepository on each call and takes nothing from the Kodein container.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.solvovan.mifm.data.repositories.MediaOrderRepository

object MediaOrderRepositoryProvider : (Kodein) -> MediaOrderRepository {
  override fun invoke(kodein: Kodein): MediaOrderRepository {
    return MediaOrderRepository()
  }
}
