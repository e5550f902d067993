package com.solvovan.mifm.ui.fragment.search

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import rx.Observable

/** 输入框的文字变化 */
fun EditText.textChangeEvent(): Observable<CharSequence> = Observable.create { subscriber ->
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (!subscriber.isUnsubscribed) subscriber.onNext(s?.toString() ?: "")
        }
    })
}

/** 输入框获得 / 失去焦点 */
fun EditText.focusChangeEvent(): Observable<Boolean> = Observable.create { subscriber ->
    setOnFocusChangeListener { _, hasFocus -> if (!subscriber.isUnsubscribed) subscriber.onNext(hasFocus) }
}

/** 输入法的动作键（搜索） */
fun EditText.editActionEvent(): Observable<Int> = Observable.create { subscriber ->
    setOnEditorActionListener { _, actionId, _ ->
        if (!subscriber.isUnsubscribed) subscriber.onNext(actionId)
        true
    }
}
