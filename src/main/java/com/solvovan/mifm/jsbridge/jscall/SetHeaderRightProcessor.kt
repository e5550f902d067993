/*
 * Handles a tap on the header's right button by building a WebActivity intent for the button's
 * jump URL and starting it through the provider's web interaction.
 */
package com.solvovan.mifm.jsbridge.jscall

import android.content.Context
import com.solvovan.mifm.WebActivity
import com.solvovan.mifm.jsbridge.ComponentProvider
import me.yamlee.jsbridge.jscall.AbstractSetHeaderRightProcessor

class SetHeaderRightProcessor(val provider: ComponentProvider) : AbstractSetHeaderRightProcessor(provider) {
    override fun onClickRightBtn(clickJumpUrl: String) {
        val intent = WebActivity.createIntent(clickJumpUrl, provider.provideActivityContext() as Context)
        provider.provideWebInteraction().startNearActivity(intent)
    }
}
