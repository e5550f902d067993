/*
 * Captures the generic MiPushManager type so Kodein can resolve its instance.
 */
package com.solvovan.mifm.push

import com.github.salomonbrys.kodein.TypeReference

class MiPushReceiverTypeToken : TypeReference<MiPushManager>() {

}
