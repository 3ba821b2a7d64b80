/*
 * Stand-in for the Kotlin Android Extensions' synthetic views of layout chatting_dialog_hammer_buy
 * (the compiler plugin that made them cannot load in kotlin-maven-plugin): each view of the layout
 * as an extension property of the Dialog showing it.
 */
package kotlinx.android.synthetic.main.chatting_dialog_hammer_buy

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoren.chatting.R

val Dialog.num_et: EditText get() = findViewById(R.id.num_et)
val Dialog.price_tv: TextView get() = findViewById(R.id.price_tv)
val Dialog.close_iv: View get() = findViewById(R.id.close_iv)
val Dialog.add_iv: View get() = findViewById(R.id.add_iv)
val Dialog.sub_iv: View get() = findViewById(R.id.sub_iv)
val Dialog.buy_bt: View get() = findViewById(R.id.buy_bt)
