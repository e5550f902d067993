/*
 * Sends any throwable to Logger as a message built by ErrorMessageFactory.
 */
package com.solvovan.mifm.data.viewmodel

import log.util.Logger

fun logError(err: Throwable) {
	Logger.error(ErrorMessageFactory(err)())
}
