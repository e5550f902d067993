// Stand-in for me.yamlee.jsbridge.jscall.AbstractSetHeaderRightProcessor of AndroidJsBridge: page function
// "setHeaderRight" {text, clickJumpUrl}: shows a right button in the web screen's header; a click calls
// onClickRightBtn(clickJumpUrl).
package me.yamlee.jsbridge.jscall;

import android.view.View;

import me.yamlee.jsbridge.BaseJsCallProcessor;
import me.yamlee.jsbridge.JsCallData;
import me.yamlee.jsbridge.NativeComponentProvider;

public abstract class AbstractSetHeaderRightProcessor extends BaseJsCallProcessor {
    public static final String FUNC_NAME = "setHeaderRight";

    public AbstractSetHeaderRightProcessor(NativeComponentProvider componentProvider) {
        super(componentProvider);
    }

    public abstract void onClickRightBtn(String clickJumpUrl);

    @Override
    public String getFuncName() {
        return FUNC_NAME;
    }

    @Override
    public boolean onHandleJsQuest(JsCallData callData) {
        if (callData == null || !FUNC_NAME.equals(callData.getFunc())) {
            return false;
        }
        final HeaderRightRequest request = convertJsonToObject(callData.getParams(), HeaderRightRequest.class);
        componentProvider.provideWebLogicView().setHeaderRightButton(request.text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightBtn(request.clickJumpUrl == null ? "" : request.clickJumpUrl);
            }
        });
        return true;
    }

    static class HeaderRightRequest {
        String text;
        String clickJumpUrl;
    }
}
