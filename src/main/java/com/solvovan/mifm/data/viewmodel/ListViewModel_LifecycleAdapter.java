/*
 * Passes lifecycle events from a LifecycleOwner to the held ListViewModel, acting only on
 * ON_DESTROY by calling its onDestroy.
 */
package com.solvovan.mifm.data.viewmodel;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

//利用APT生成文件,对需要处理的生命周期方法进行处理
public class ListViewModel_LifecycleAdapter implements GeneratedAdapter {
    final ListViewModel viewModel;

    ListViewModel_LifecycleAdapter(ListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        int hasLogger = logger != null ? 1 : 0;
        if(!onAny) {
            if(event == Lifecycle.Event.ON_DESTROY) {
                // A null logger lets the call through; otherwise approveCall decides, so the
                // logger can refuse a repeat onDestroy call it has already approved.
                if(hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    this.viewModel.onDestroy();
                }
            }
        }
    }
}
