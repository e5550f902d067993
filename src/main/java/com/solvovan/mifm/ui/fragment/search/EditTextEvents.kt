package com.solvovan.mifm.ui.fragment.search

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import rx.Observable
import rx.subjects.PublishSubject

// The listeners are set at once on the calling (main) thread, whatever scheduler the Observable is subscribed on.

/** 输入框的文字变化 */
fun EditText.textChangeEvent(): Observable<CharSequence> {
    val subject = PublishSubject.create<CharSequence>()
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = subject.onNext(s?.toString() ?: "")
    })
    return subject
}

/** 输入框获得 / 失去焦点 */
fun EditText.focusChangeEvent(): Observable<Boolean> {
    val subject = PublishSubject.create<Boolean>()
    setOnFocusChangeListener { _, hasFocus -> subject.onNext(hasFocus) }
    return subject
}

/** 输入法的动作键（搜索） */
fun EditText.editActionEvent(): Observable<Int> {
    val subject = PublishSubject.create<Int>()
    setOnEditorActionListener { _, actionId, _ ->
        subject.onNext(actionId)
        true
    }
    return subject
}
