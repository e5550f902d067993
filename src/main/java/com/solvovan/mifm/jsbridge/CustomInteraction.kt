/*
 * Extends the bridge library's Interaction interface without adding any members.
 */
package com.solvovan.mifm.jsbridge

import me.yamlee.jsbridge.ui.Interaction

interface CustomInteraction : Interaction {

}
