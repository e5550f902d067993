package com.solvovan.mifm.ui.dialog

import android.app.Activity
import android.app.ProgressDialog
import android.support.annotation.StringRes

/** 不可取消的等待框（下单、查询支付结果） */
class LoadingDialog(activity: Activity, @StringRes text: Int) : ProgressDialog(activity) {
    init {
        setMessage(activity.getString(text))
        setCancelable(false)
    }
}
