/*
 * Sends user feedback text and an optional contact through MainApi.feedback. Content that is empty
 * after trimming is rejected with a toast. The submit button stays disabled during the request and
 * is re-enabled only on failure; success closes the page.
 */
package com.solvovan.mifm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.R
import com.solvovan.mifm.network.api.MainApi
import com.solvovan.mifm.network.request.FeedBackRequest
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.util.app.ToastUtils
import com.trello.rxlifecycle.FragmentEvent
import kotlinx.android.synthetic.main.fragment_suggest.*
import retrofit2.Retrofit

fun createSuggestFragment(): SuggestFragment {
    return SuggestFragment()
}

/**
 * 意见反馈：POST /mifm/v1/feedback，内容为空不提交
 */
class SuggestFragment : BaseFragment() {

    private val retrofit: Retrofit by instance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_suggest, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        back.setOnClickListener { goBack() }
        submit.setOnClickListener {
            // Whitespace-only content counts as empty.
            val content = edt_content.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showToast(context!!, getString(R.string.suggest_empty))
                return@setOnClickListener
            }
            // Blocks repeat submissions while the request runs.
            submit.isEnabled = false
            // The contact is trimmed and may be empty.
            retrofit.create(MainApi::class.java).feedback(FeedBackRequest(content, edt_contact.text.toString().trim()))
                    .compose(RxSchedulers.io())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe({
                        ToastUtils.showToast(context!!, getString(R.string.suggest_success))
                        // After success the button stays disabled because the page closes.
                        goBack()
                    }, {
                        // Re-enabled so the user can retry with the same text.
                        submit.isEnabled = true
                        ToastUtils.showToast(context!!, getString(R.string.suggest_fail))
                    })
        }
    }
}
