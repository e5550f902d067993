/*
 * Shows a bottom-sheet dialog with one text field for editing a profile value, and reports the
 * outcome through a ProfileEditListener. The private constructor means instances come only from
 * Builder, which gathers a title resource, initial text and listener, then applies them in
 * build(). The init block inflates the layout and wires the buttons. Confirm sends the field's
 * current text and cancel sends a cancellation, and both dismiss the sheet.
 */
package com.solvovan.mifm.ui.dialog

import android.app.Activity
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solvovan.mifm.R
import com.solvovan.mifm.util.ColorUtils
import com.solvovan.mifm.util.SoftInputUtils
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.onClick

class ProfileInputDialog private constructor(val activity: Activity) {
    private var listener: ProfileEditListener? = null
    /**
     * The application context is used only to resolve the transparent color below.
     */
    private val context: Context = activity.applicationContext
    var dialog: BottomSheetDialog
    private lateinit var rootView: View
    private lateinit var edtNickName: EditText

    init {
        dialog = BottomSheetDialog(activity, R.style.BottomSheetDialog)
        rootView = activity.layoutInflater.inflate(R.layout.dialog_profile_input, null)
        edtNickName = rootView.findViewById(R.id.edtNickname);
        dialog.setContentView(rootView)
        // Tapping outside the sheet does not dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        // Make the bottom sheet container transparent so only the custom layout shows
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.backgroundColor = ColorUtils.getColor(context, R.color.transparent)
        }
        rootView.findViewById<View>(R.id.cancel).onClick {
            listener?.onEditCancel()
            dialog.dismiss()
        }
        rootView.findViewById<View>(R.id.confirm).onClick {
            // Text is passed exactly as typed and is not trimmed, so "  " counts as non-empty and
            // is delivered as two spaces.
            listener?.onEditConfirm(edtNickName.text.toString())
            dialog.dismiss()
        }
        edtNickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit. Because setContent calls setText after this watcher is
                // attached, building with non-empty content also enables confirm.
                rootView.findViewById<View>(R.id.confirm).isEnabled = sequence != null && !TextUtils.isEmpty(sequence)
            }
        })
    }

    fun show() {
        // Prevents a second show() on an already visible sheet, but the soft keyboard is still
        // requested on each call.
        if (!dialog.isShowing) {
            dialog.show()
        }
        SoftInputUtils.showSoftInput(activity)
    }

    private fun setTitle(title: String?) {
        rootView.findViewById<TextView>(R.id.title).text = title
    }

    private fun setContent(content: String?) {
        edtNickName.setText(content)
    }

    class Builder constructor(val activity: Activity) {
        private var title: String? = null
        private var content: String? = null
        private var listener: ProfileEditListener? = null

        fun editListener(l: ProfileEditListener): Builder {
            this.listener = l
            return this
        }

        /**
         * Takes a string resource id and resolves it right away against the activity's resources.
         */
        fun title(title: Int): Builder {
            this.title = activity.resources.getString(title)
            return this
        }

        fun content(content: String?): Builder {
            this.content = content
            return this
        }

        fun build(): ProfileInputDialog {
            val dialog = ProfileInputDialog(activity)
            dialog.listener = listener
            // A null title sets the title view's text to null.
            dialog.setTitle(title)
            dialog.setContent(content)
            return dialog
        }
    }
}
