/*
 * Lets the user choose how many hammers to buy in steps of ten, keeps a diamond price label equal
 * to count times the unit price, and sends the purchase request. The count lives only in the edit
 * text, and the buttons, text watcher and buy action all re-read it. The dialog closes only after
 * a successful purchase.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.elnoren.chatting.R
import com.elnoren.chatting.net.NetService
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ToastHelper
import kotlinx.android.synthetic.main.chatting_dialog_hammer_buy.*

//买锤子
class HammerBuyDialog(context: Context, private val hammerPrice: Int, private val callback: BuyListener) :
        Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_hammer_buy)
        setCanceledOnTouchOutside(false)
        setupViews()
    }

    private fun setupViews() {
        num_et.setSelection(num_et.text.length)
        // Seeds the label from whatever count the layout prefills, before any listener exists.
        price_tv.text = "价格：${num_et.text.toString().toInt() * hammerPrice}钻"
        close_iv.setOnClickListener {
            dismiss()
        }
        add_iv.setOnClickListener {
            // Adds ten, treating an empty field as zero, so an empty field becomes 10 and 25
            // becomes 35.
            num_et.setText((if (num_et.text.isEmpty()) 10 else 10 + num_et.text.toString().toInt()).toString())
            price_tv.text = "价格：${num_et.text.toString().toInt() * hammerPrice}钻"
        }
        sub_iv.setOnClickListener {
            // Subtracts ten but floors at zero: 25 becomes 15, while 8 or 10 becomes 0.
            num_et.setText((if (num_et.text.isEmpty() || num_et.text.toString().toInt() <= 10) 0 else num_et.text.toString().toInt() - 10).toString())
            price_tv.text = "价格：${num_et.text.toString().toInt() * hammerPrice}钻"
        }
        close_iv.setOnClickListener {
            dismiss()
        }
        buy_bt.setOnClickListener {
            // An empty field submits a purchase of zero hammers.
            buyHammer(if (num_et.text.isEmpty()) 0 else num_et.text.toString().toInt())
        }
        num_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The watcher catches typed edits as well as button changes, and shows zero for a
            // cleared field rather than parsing it. For example, 3 hammers at a unit price of 20
            // gives "价格：60钻".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    price_tv.text = "价格：0钻"
                } else {
                    price_tv.text = "价格：${num_et.text.toString().toInt() * hammerPrice}钻"
                }
            }
        })
    }

    private fun buyHammer(num: Int) {
        // The listener gets the count that was requested. On error the dialog stays open after the
        // toast, so the user can adjust and retry.
        NetService.getInstance(context!!).buyHammer(num, object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, data: BaseBean?, extra: Int) {
                callback.onBuy(num)
                dismiss()
            }

            override fun onError(msg: String, e: Throwable, code: Int) {
                ToastHelper.showErrorToast(context!!, msg)
            }

            // Ties the request's liveness to the dialog still being on screen.
            override fun isAlive(): Boolean {
                return isShowing
            }
        })
    }

    interface BuyListener {
        fun onBuy(count: Int)
    }
}
