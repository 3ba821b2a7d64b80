/*
 * Holds the two coin-face drawables and schedules a CoinAnimationTask two seconds after the call.
 */
package com.elnoren.chatting.db

import android.os.Handler
import android.widget.ImageView
import com.elnoren.chatting.R

object CoinAnimator {
    val coinImages = intArrayOf(
            R.drawable.chatting_coin_f,
            R.drawable.chatting_coin_z
    )

    fun animateCoin(view: ImageView, index: Int) {
        // Handler() binds to the calling thread's Looper.
        Handler().postDelayed(
                CoinAnimationTask(view, index), 2000
        )
    }
}
