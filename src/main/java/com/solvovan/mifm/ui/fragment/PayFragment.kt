/*
 * Shows what is being bought and its price, taken from a PayInfo in the arguments, and runs an
 * Alipay payment through PayHelper with this fragment as the PayListener. Success updates
 * DataContainer, posts PaySuccessEvent and closes the page. Failure and cancel only set a status
 * line.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.events.PaySuccessEvent
import com.solvovan.mifm.pay.FeeType
import com.solvovan.mifm.pay.PayHelper
import com.solvovan.mifm.pay.PayListener
import com.solvovan.mifm.pay.PayType
import com.solvovan.mifm.player.manager.DataContainer
import com.solvovan.mifm.util.app.EventBusUtils

fun createPayFragment(info: PayInfo): PayFragment {
    // Sized for its one entry.
    val bundle = Bundle(1)
    bundle.putParcelable("pay_info", info)
    val fragment = PayFragment()
    fragment.arguments = bundle
    return fragment
}

/**
 * 收银台：显示购买内容（专辑或所选单集）与价格，支付宝支付后由服务端查单确认
 */
class PayFragment : BaseFragment(), PayListener {
    companion object {
        /**
         * Lets callers write PayFragment.createPayFragment, as MediaDetailFragment does, and
         * forwards to the top-level factory.
         */
        fun createPayFragment(info: PayInfo): PayFragment = com.solvovan.mifm.ui.fragment.createPayFragment(info)
    }

    /**
     * Read on first use; the !! operators require arguments holding "pay_info".
     */
    private val payInfo by lazy { arguments!!.getParcelable<PayInfo>("pay_info")!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val album = payInfo.albumInfo
        val chapters = payInfo.buyChapters.orEmpty()
        // Every fee type other than channel_programs counts as a whole-album purchase.
        val whole = payInfo.feeType != FeeType.channel_programs.name
        // The amount is later divided by 100; chapters priced 150 and 250 sum to 400 and show as
        // 4.0.
        val price = if (whole) album.price else chapters.sumBy { it.price }
        view.findViewById<TextView>(R.id.pay_info).text = getString(R.string.pay_info, album.title,
                if (whole) album.num.toIntOrNull() ?: 0 else chapters.size, price / 100f)
        view.findViewById<View>(R.id.pay_button).setOnClickListener {
            // Clears any earlier result before a new attempt.
            setStatus(null)
            PayHelper(activity!!).pay(PayType.ALIPAY, payInfo, this)
        }
    }

    private fun setStatus(text: Int?) {
        view?.findViewById<TextView>(R.id.pay_status)?.text = if (text == null) "" else getString(text)
    }

    override fun onPaySuccess(type: PayType, payInfo: PayInfo) {
        // The stored pay state is updated before the event is posted, so listeners see the new
        // state.
        DataContainer.updatePayStatus(payInfo)
        EventBusUtils.postEvent(PaySuccessEvent(payInfo))
        setStatus(R.string.pay_success)
        // Closes only while attached, since the result can arrive later.
        if (isAdded) popFragment()
    }

    override fun onPayFailed(type: PayType, payInfo: PayInfo) = setStatus(R.string.pay_failed)

    override fun onPayCancel(type: PayType, payInfo: PayInfo) = setStatus(R.string.pay_cancel)
}
