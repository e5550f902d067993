/*
 * Returns a lambda that, when called, formats the throwable as an ERROR line.
 */
package com.solvovan.mifm.data.viewmodel

fun ErrorMessageFactory(err: Throwable?): () -> String {
    return {"ERROR: $err"}
}
