package com.solvovan.mifm.push

import com.github.salomonbrys.kodein.an

class MiPushReceiverTypeToken : an<MiPushManager>() {

}
