/*
 * One shared time-seeded generator; randomInt(n) returns 0 to n-1, rejecting n ≤ 0.
 */
package com.solvovan.mifm.util

import java.util.Random

private val random = Random(System.currentTimeMillis())

fun randomInt(n : Int) = random.nextInt(n)
