/*
 * Handles the setStatusBar JS call by parsing the requested color string and applying it to the
 * status bar through DisplayUtil. The light-mode flag is chosen from the color's red channel
 * alone.
 */
package com.solvovan.mifm.jsbridge.jscall

import android.graphics.Color
import com.solvovan.mifm.util.app.DisplayUtil
import me.yamlee.jsbridge.BaseJsCallProcessor
import me.yamlee.jsbridge.JsCallData
import me.yamlee.jsbridge.NativeComponentProvider

class SetStatusBarProcessor(val provider: NativeComponentProvider) : BaseJsCallProcessor(provider) {
    companion object {
        const val FUNC_NAME = "setStatusBar"
    }

    override fun getFuncName(): String {
        return FUNC_NAME
    }

    override fun onHandleJsQuest(callData: JsCallData?): Boolean {
        if (callData?.func == FUNC_NAME) {
            val activity = provider.provideActivityContext()
            val request = convertJsonToObject(callData.params, StatusBarRequest::class.java)
            // An unparseable color makes the call report itself unhandled instead of throwing.
            val color = try { Color.parseColor(request.color) } catch (e: RuntimeException) { return false }
            // Only red decides: #FF0000 (red 255) gives true, while #00FFFF (red 0) gives false
            // even though it is bright.
            val darkStatusBarTint = Color.red(color) >= 128
            DisplayUtil.setStatusBarLightMode(activity, darkStatusBarTint, color)
            return true
        }
        return false
    }

    inner class StatusBarRequest {
        var color = ""
    }
}
