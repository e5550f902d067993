/*
 * Shows a toolbar row for a list's manage mode and sort order, and forwards taps to two listener
 * interfaces. Edit hides itself, shows cancel and calls onEdit. Cancel and delete both restore the
 * idle layout through recoverView before they notify. The order button flips its direction flag
 * with an 800 ms rotationX animation and reports the new value. This works only after showOrderBtn
 * makes the button clickable and a change listener is set.
 */
package com.solvovan.mifm.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import com.solvovan.mifm.R
import com.solvovan.mifm.ui.OnClickFastListener
import kotlinx.android.synthetic.main.layout_manage_controller.view.*

class ManageControllerView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // These are the values held in currentOrderType and passed to orderChanged.
    companion object {
        const val ASC_ORDER_TYPE = true//正序
        const val DES_ORDER_TYPE = false//逆序
    }

    private var listener: ManageViewListener? = null

    private var reversalAnimator: ObjectAnimator? = null

    // Starts as ascending. setOrderType overwrites it without rotating the button.
    private var currentOrderType = true
    private var orderChangeListener: OnOrderChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_manage_controller, this, true)
        init()
    }

    fun init() {
        order_btn.setOnClickListener(object : OnClickFastListener() {
            override fun onClick(v: View?) {
                // With no change listener set, a tap does nothing: no animation and no flag
                // change.
                orderChangeListener?.apply {
                    order_btn.clearAnimation()
                    // The angle follows the flag: true animates 0→180, then the flag becomes false
                    // and orderChanged(false) fires.
                    if (currentOrderType) {
                        reversalAnimator = ObjectAnimator.ofFloat(order_btn, "rotationX", 0f, 180f)
                                .setDuration(800)
                    } else {
                        reversalAnimator = ObjectAnimator.ofFloat(order_btn, "rotationX", 180f, 0f)
                                .setDuration(800)
                    }
                    reversalAnimator?.interpolator = DecelerateInterpolator()
                    reversalAnimator?.start()
                    currentOrderType = !currentOrderType
                    orderChanged(currentOrderType)
                }
            }
        })
        // The order button stays unclickable until showOrderBtn enables it.
        order_btn.setClickable(false)
        edit_btn.setOnClickListener {
            edit_btn.visibility = View.GONE
            cancel_btn.visibility = View.VISIBLE
            listener?.onEdit()
        }
        cancel_btn.setOnClickListener {
            // The idle layout is restored before the listener is notified.
            recoverView()
            listener?.onCancel()
        }
        delete_btn.setOnClickListener {
            recoverView()
            listener?.onDelete()
        }
    }

    fun setEditBtnClickable(isClickable: Boolean) {
        edit_btn.setClickable(isClickable)
    }

    fun recoverView() {
        edit_btn.visibility = View.VISIBLE
        cancel_btn.visibility = View.GONE
        delete_div.visibility = View.GONE
        delete_btn.visibility = View.GONE
    }

    fun showDeleteView() {
        delete_div.visibility = View.VISIBLE
        delete_btn.visibility = View.VISIBLE
    }

    fun dismissDeleteView() {
        delete_div.visibility = View.GONE
        delete_btn.visibility = View.GONE
    }

    fun setManageListener(listener: ManageViewListener) {
        this.listener = listener
    }

    fun showOrderBtn() {
        order_btn.visibility = View.VISIBLE
        order_btn.setClickable(true)
    }

    fun setOrderType(newOrderType: Boolean) {
        this.currentOrderType = newOrderType
    }

    fun setOrderClickListener(orderChangeListener: OnOrderChangeListener) {
        this.orderChangeListener = orderChangeListener
    }
}
