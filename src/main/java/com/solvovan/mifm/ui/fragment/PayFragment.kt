package com.solvovan.mifm.ui.fragment

import android.os.Bundle

fun createPayFragment(info: PayInfo): PayFragment {
    val bundle = Bundle(1)
    bundle.putParcelable("pay_info", info)
    val fragment = PayFragment()
    fragment.arguments = bundle
    return fragment
}
