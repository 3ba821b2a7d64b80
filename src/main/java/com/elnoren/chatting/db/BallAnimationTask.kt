package com.elnoren.chatting.db

import android.os.Handler
import android.view.View
import android.widget.ImageView

internal class BallAnimationTask(private val iv_ball: ImageView, private val index : Int) : Runnable {
    override fun run() {
        // The ball image appears after 2000 ms and the view hides 1000 ms after that.
        iv_ball.setImageResource(BallAnimator.ballImages[index])
        // Handler() binds to the looper of the thread running run(), so run() must execute on a
        // looper thread such as the main one.
        Handler().postDelayed({
            iv_ball.visibility = View.GONE
        }, 1000)
    }
}
