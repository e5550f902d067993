/*
 * Shows a bottom sheet with male and female radio buttons and reports the confirmed choice through
 * a GenderPickListener. Builder.build() constructs the dialog, whose init block sets the sheet
 * content and the Cancel and Confirm handlers. Only after that does build() assign the listener
 * and preselect the starting gender. The caller displays the sheet with show().
 */
package com.solvovan.mifm.ui.dialog

import android.app.Activity
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.solvovan.mifm.R
import com.solvovan.mifm.util.ColorUtils
import com.xiaomi.accountsdk.account.data.Gender
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.onClick

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class GenderPickDialog private constructor(val activity: Activity) {

    private var listener: GenderPickListener? = null

    var dialog: BottomSheetDialog = BottomSheetDialog(activity,R.style.BottomSheetDialog)

    /**
     * This application context is used only to look up the transparent color for the sheet
     * container.
     */
    private val context = activity.applicationContext

    private var rootView: View = activity.layoutInflater.inflate(R.layout.dialog_gender_pick, null)

    private val rbMale: RadioButton = rootView.findViewById(R.id.rb_male)

    private val rbFemale: RadioButton = rootView.findViewById(R.id.rb_female)

    private val rgView: RadioGroup = rootView.findViewById(R.id.rg_gender_pick)

    init {
        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(false)
        // This finds the bottom-sheet container after setContentView and makes its background
        // transparent. The safe call skips this step when the container is not found.
        dialog.findViewById<View>(R.id.design_bottom_sheet)?.run {
            backgroundColor=ColorUtils.getColor(this@GenderPickDialog.context, R.color.transparent)
        }
        rootView.findViewById<View>(R.id.cancel).onClick {
            dialog.dismiss()
        }
        // If rb_female is checked, the listener gets FEMALE. If neither button is checked,
        // checkedRadioButtonId matches neither id, so no callback runs, but the sheet is still
        // dismissed.
        rootView.findViewById<View>(R.id.confirm).onClick {
            if (rgView.checkedRadioButtonId==R.id.rb_male){
                listener?.onGenderPick(Gender.MALE)
            }else if (rgView.checkedRadioButtonId==R.id.rb_female){
                listener?.onGenderPick(Gender.FEMALE)
            }
            dialog.dismiss()
        }
    }

    /**
     * The guard turns repeated calls into no-ops while the sheet is already visible.
     */
    fun show(){
        if (!dialog.isShowing)
            dialog.show()
    }

    /**
     * A null gender leaves both buttons as they are, and any value other than MALE checks the
     * female button.
     */
    private fun setGender(gender :Gender?){
        if (gender==null)return
        if (gender==Gender.MALE){
            rgView.check(R.id.rb_male)
        }else {
            rgView.check(R.id.rb_female)
        }
    }

    class Builder(val activity: Activity){
        private var listener:GenderPickListener? = null

        private var gender :Gender? = null

        fun editListener(l:GenderPickListener):Builder{
            listener = l
            return this
        }

        fun setGender(gender: Gender?):Builder{
            this.gender = gender
            return this
        }

        /**
         * The Confirm handler reads the listener only when clicked, so assigning it after the init
         * block still applies to later clicks.
         */
        fun build():GenderPickDialog{
            val dialog = GenderPickDialog(activity)
            dialog.listener = listener
            dialog.setGender(gender)
            return dialog
        }
    }
}
