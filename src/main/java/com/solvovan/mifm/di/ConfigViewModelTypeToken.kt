/*
 * Captures ConfigViewModel as a generic type reference for Kodein's typed lookups.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.viewmodel.ConfigViewModel

class ConfigViewModelTypeToken : TypeReference<ConfigViewModel>()
