/*
 * Two top-level integer constants that tell short (0) from small (1) video types.
 */
package com.solvovan.mifm.data.models.jsondata

const val  VIDEO_TYPE_SHORT = 0
const val VIDEO_TYPE_SMALL = 1
