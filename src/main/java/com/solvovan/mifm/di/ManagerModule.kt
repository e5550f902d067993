/*
 * Builds a Kodein module whose bindings come from AppBindingsModule as its init block.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein

val managerModule = Kodein.Module(init = AppBindingsModule)
