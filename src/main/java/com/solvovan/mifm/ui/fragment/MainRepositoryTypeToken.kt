/*
 * Captures the MainRepository type as a Kodein type token for injector lookups.
 */
package com.solvovan.mifm.ui.fragment

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.repositories.MainRepository

class MainRepositoryTypeToken : TypeReference<MainRepository>()
