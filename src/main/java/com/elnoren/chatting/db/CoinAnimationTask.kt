/*
 * Shows the coin face coinImages[index] on the view, then hides the view one second later.
 */
package com.elnoren.chatting.db

import android.os.Handler
import android.view.View
import android.widget.ImageView

internal class CoinAnimationTask(private val iv_coin: ImageView, private val index : Int) : Runnable {
    override fun run() {
        // coinImages has two entries, so index must be 0 or 1.
        iv_coin.setImageResource(CoinAnimator.coinImages[index])
        Handler().postDelayed({
            iv_coin?.visibility = View.GONE
        }, 1000)
    }
}
