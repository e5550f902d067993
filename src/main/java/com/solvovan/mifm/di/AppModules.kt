/*
 * Defines the repository Kodein module and the application-context tag name.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein

val repositoryModule = Kodein.Module(init = RepositoryBindings)

var APP_CONTEXT_TAG = "appContext"
    private set
