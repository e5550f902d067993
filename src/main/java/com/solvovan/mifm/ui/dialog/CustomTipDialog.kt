/*
 * Displays a full-width tip dialog anchored to the bottom of the screen, with a title, a message
 * and two buttons. The constructor inflates the tip_dialog layout and keeps references to its
 * title, message and button views. The nested Builder stores the texts and click listeners, and
 * create() copies them onto those views. The caller must then call show(), which resizes and
 * repositions the window as it appears.
 */
package com.solvovan.mifm.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.solvovan.mifm.AppConfig
import com.solvovan.mifm.R
import com.solvovan.mifm.util.app.ToastUtils

/**
 * The four view fields are private and set once in the constructor, so only the nested Builder can
 * fill them with content.
 */
class CustomTipDialog : Dialog {

    private val titleView: TextView

    private val messageView: TextView

    private val leftBtn: TextView

    private val rightBtn: TextView

    /**
     * The layout is inflated without a parent and then added with match-parent width and
     * wrap-content height. Builder.create passes R.style.Dialog as the theme.
     */
    constructor(context: Context, theme: Int) : super(context, theme) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.tip_dialog, null)
        this.titleView = layout.findViewById<TextView>(R.id.tv_tip_dialog_title)
        this.messageView = layout.findViewById<TextView>(R.id.tv_tip_dialog_message)
        this.leftBtn = layout.findViewById<TextView>(R.id.tv_tip_left)
        this.rightBtn = layout.findViewById<TextView>(R.id.tv_tip_right)
        addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * A copy of the window attributes is taken before super.show() but assigned back only after
     * it. The window that ends up on screen therefore has full width, wrap-content height and
     * bottom gravity.
     */
    override fun show() {
        val params = WindowManager.LayoutParams()
        // 使用copyFrom方法复制对话框窗口的属性
        params.copyFrom(window.attributes)
        // 设置对话框宽度铺满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // 设置对话框高度自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // 在底部显示对话框
        params.gravity = Gravity.BOTTOM
        // 使用父类的show方法显示对话框
        super.show()
        // 显示对话框后，将参数设置给对话框的窗口属性
        window.attributes = params
    }

    /**
     * Each setter stores one value and returns the same builder, so calls can be chained. Nothing
     * reaches a dialog until create(), and every create() call builds a new dialog from the values
     * stored so far.
     */
    class Builder(private var context: Context) {

        /**
         * All texts default to empty strings, so a title, message or button label that is never
         * set shows blank.
         */
        private var title: String = ""
        private var message: String = ""
        private var leftText: String = ""
        private var rightText: String = ""
        /**
         * The listeners stay null unless set, and create() passes that null straight to
         * setOnClickListener on the matching button.
         */
        private var rightButtonClickListener: View.OnClickListener? = null
        private var leftButtonClickListener: View.OnClickListener? = null
        private var cancelOutside: Boolean = true
        private var keyBackTime: Long = 0

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * 设置左按钮内容
         */
        fun setLeftBtnText(text: String): Builder {
            this.leftText = text
            return this
        }

        /**
         * 设置右按钮内容
         */
        fun setRightBtnText(text: String): Builder {
            this.rightText = text
            return this
        }

        /**
         * 设置右按钮点击事件
         */
        fun setRightButtonClickListener(listener: View.OnClickListener): Builder {
            this.rightButtonClickListener = listener
            return this
        }

        /**
         * 设置左按钮点击事件
         */
        fun setLeftButtonClickListener(listener: View.OnClickListener): Builder {
            this.leftButtonClickListener = listener
            return this
        }

        /**
         * 创建自定义对话框
         */
        fun create(): CustomTipDialog {
            // For example, a builder that only had setTitle("A") and setRightBtnText("OK") called
            // gives a dialog with title A and a right button labelled OK. The message and left
            // button text are empty, and both buttons get null listeners.
            val dialog = CustomTipDialog(context, R.style.Dialog)
            dialog.titleView.text = title
            dialog.messageView.text = message
            dialog.leftBtn.text = leftText
            dialog.rightBtn.text = rightText
            dialog.leftBtn.setOnClickListener(leftButtonClickListener)
            dialog.rightBtn.setOnClickListener(rightButtonClickListener)
            if (!cancelOutside) {
                dialog.setOnKeyListener { di, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.repeatCount == 0 && event.action == KeyEvent.ACTION_DOWN) {
                            //如果两次点击时间间隔不大于规定值,则关闭对话框并结束当前Activity
                            if(System.currentTimeMillis() - keyBackTime <=  AppConfig.keyBackInterval && keyBackTime != 0L){
                                di.dismiss()
                                (context as Activity).finish()
                            }else{
                                keyBackTime = System.currentTimeMillis()
                                ToastUtils.showToast(context, "再按一次退出")
                            }
                        }
                    }
                    false
                }

            }
            // cancelOutside starts as true and is passed here, so the back key can cancel the
            // dialog. Cancelling by a touch outside the dialog is switched off on the next line,
            // whatever cancelOutside holds.
            dialog.setCancelable(cancelOutside)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

    }
}
