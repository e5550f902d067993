/*
 * Wraps a phone-number field with its country-code label, clear button and optional operator
 * license text. On construction it asks a PassportRepo for activator phone entries and, once they
 * arrive, offers them as a dropdown. Picking an entry fills and locks the field and shows that
 * entry's copyWriter. A text watcher hides the clear button and license whenever the field is
 * empty, and the clear button unlocks and empties the field. phoneWrapper turns the current text
 * into a PhoneWrapper, preferring a matching activator entry, and destroy detaches the watcher.
 */
package com.xiaomi.passport.ui.internal

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo
import com.xiaomi.passport.ui.R

/**
 * PhoneViewWrapper 是一个手机输入框包装类。它负责手机输入框的初始化、输入的验证和状态监听等。
 * 此类处理手机输入框和相关的UI组件（比如删除按钮、运营商授权信息文本框等）的交互。
 *
 * @param context 当前的上下文
 * @param phone 需要包装的输入手机号的 AutoCompleteTextView
 * @param countryCode 国家代码的 TextView
 * @param deletePhone 删除手机号的按钮
 * @param passport_operator_license 运营商授权信息文本框
 * @param sid 传给 PhoneWrapper 的 sid
 */
class PhoneViewWrapper(
    private val sid: String,
    private val context: Context,
    val phone: AutoCompleteTextView,
    private val countryCode: TextView,
    val deletePhone: View,
    val passport_operator_license: TextView?
) {
    /**
     * Source of activator phone entries, queried once in init.
     */
    private var passportRepo: PassportRepo = ActivatorPhoneRepositoryImpl()
    /**
     * Stays null until the lookup callback runs, so until then phoneWrapper builds its result from
     * the typed text alone.
     */
    private var activateInfoList: List<ActivatorPhoneInfo>? = null
    /**
     * Kept so destroy can remove the same instance that init registered.
     */
    private var phoneTextWatcher: TextWatcher? = null

    // 显示手机号列表
    private fun setPhonePopList(infoList: List<ActivatorPhoneInfo>) {
        // With an empty result no adapter is attached, and the field works as plain input.
        if (infoList.isNotEmpty()) {
            val phones = infoList.map { it.phone }
            object :
                ArrayAdapter<String>(context, R.layout.phone_list_item, phones) {
                @SuppressLint("ViewHolder")
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val v = View.inflate(context, R.layout.phone_list_item, null)

                    // Icons are chosen by matching text against the first two numbers, so rows
                    // past the second keep the layout's default image.
                    if (getItem(position) == phones[0]) {
                        v.findViewById<ImageView>(R.id.image_sim_index)
                            .setImageResource(R.drawable.passport_sim1)
                    }
                    if (getItem(position) == phones.getOrNull(1)) {
                        v.findViewById<ImageView>(R.id.image_sim_index)
                            .setImageResource(R.drawable.passport_sim2)
                    }
                    val tv: TextView = v.findViewById(android.R.id.text1)
                    tv.text = getItem(position)
                    return v
                }

                // 选中第一个项
                fun selectFirstItem(view: AutoCompleteTextView?) {
                    if (count > 0) {
                        selectItem(view, 0)
                    }
                }

                // 选中指定位置上的项
                fun selectItem(view: AutoCompleteTextView?, position: Int) {
                    view?.setText(getItem(position))
                    view?.dismissDropDown()
                    // The field is locked after a pick, and only the clear button re-enables it.
                    view?.isEnabled = false
                    // indexOf maps the shown text back to its entry; if two entries share a
                    // number, the first one's copyWriter is shown.
                    passport_operator_license?.text = infoList[phones.indexOf(getItem(position))].copyWriter
                    passport_operator_license?.visibility = View.VISIBLE
                }

                // 设置下拉列表
                fun setupDropdown(view: AutoCompleteTextView?) {
                    view?.let {
                        it.setAdapter(this)
                        // Threshold 0 lets the list drop down before any character is typed.
                        it.threshold = 0
                        // ArrayAdapter reports each item's id as its position, so the id converts
                        // directly to the index that selectItem needs.
                        it.onItemClickListener =
                            AdapterView.OnItemClickListener { _, _, _, id ->
                                selectItem(
                                    view,
                                    id.toInt()
                                )
                            }
                    }
                    // An empty field gets the first entry chosen at once; for example, with two
                    // SIM numbers the first fills the field, while existing text is left alone.
                    if (TextUtils.isEmpty(view?.text)) {
                        selectFirstItem(view)
                    }
                }
            }.setupDropdown(phone)
        }

    }

    init {
        // 查询可选的激活器手机号列表
        val future = passportRepo.getActivatorPhoneInfo(context, true)
        // The callback stores the list before building the dropdown, so phoneWrapper can match
        // against the same entries the user sees.
        future.get { result ->
            activateInfoList = result
            setPhonePopList(result)
        }

        // 监听手机号输入框的输入变化
        phoneTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text, including after the clear button, hides both the clear button and
                // the license; the license only reappears on a new pick.
                if (TextUtils.isEmpty(s?.toString())) {
                    deletePhone.visibility = View.GONE
                    passport_operator_license?.visibility = View.GONE
                } else {
                    deletePhone.visibility = View.VISIBLE
                }
            }
        }
        phone.addTextChangedListener(phoneTextWatcher)

        // 初始化删除图标
        deletePhone.visibility = View.GONE
        // Re-enabling comes before clearing so the field is editable again once the pick's text is
        // gone.
        deletePhone.setOnClickListener {
            phone.isEnabled = true // 设置phone状态为：启用
            phone.setText("") // 清空输入框内容
        }
    }

    // 判断输入的手机号是否合法
    val isInputValid: Boolean
        get() = !TextUtils.isEmpty(phone.text.toString())

    // 获取当前输入的手机号和sid，并创建一个 PhoneWrapper
    val phoneWrapper: PhoneWrapper?
        get() {
            if (!isInputValid) {
                return null
            }
            val phoneNum = phone.text.toString()
            // The local copy lets the nullable property be smart-cast.
            val activateInfoList = activateInfoList
            if (activateInfoList != null) {
                val optional: ActivatorPhoneInfo? =
                    activateInfoList.firstOrNull { info ->
                        // 检查输入的电话号码是否在可选的手机号列表中
                        info.phone == phoneNum
                    }
                // A matched entry is wrapped as is, so its activator data is used instead of the
                // bare typed number.
                if (optional != null) {
                    return PhoneWrapper(optional, sid)
                }
            }
            // Without a match the country code is prefixed unless it is "+86": with "+44" and
            // 12345 the wrapper gets "+4412345", while with "+86" it gets "12345".
            return if (countryCode.text.toString() == "+86") PhoneWrapper(
                phoneNum,
                sid
            ) else PhoneWrapper(countryCode.text.toString() + phoneNum, sid)
        }

    // 销毁方法
    fun destroy() {
        // The stored instance is used because removal needs the same object that was added.
        phone.removeTextChangedListener(this.phoneTextWatcher)
        this.phoneTextWatcher = null
    }
}
