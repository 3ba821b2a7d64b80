package com.elnoren.chatting.db

import android.os.Handler
import android.view.View
import android.widget.ImageView

internal class MicNumberAnimationTask(private val iv_mic_number: ImageView, private val index : Int) : Runnable {
    override fun run() {
        // The index is checked only here, so an out-of-range value throws when the task runs.
        iv_mic_number.setImageResource(MicNumberAnimator.micNumberImages[index])
        Handler().postDelayed({
            iv_mic_number?.visibility = View.GONE
        }, 1000)
    }
}
