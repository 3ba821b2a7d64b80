/*
 * Holds the ten ball drawables and schedules a BallAnimationTask for a view two seconds after the
 * call.
 */
package com.elnoren.chatting.db

import android.os.Handler
import android.widget.ImageView
import com.elnoren.chatting.R

object BallAnimator {
    val ballImages = intArrayOf(
            R.drawable.chatting_ball_0,
            R.drawable.chatting_ball_1,
            R.drawable.chatting_ball_2,
            R.drawable.chatting_ball_3,
            R.drawable.chatting_ball_4,
            R.drawable.chatting_ball_5,
            R.drawable.chatting_ball_6,
            R.drawable.chatting_ball_7,
            R.drawable.chatting_ball_8,
            R.drawable.chatting_ball_9
    )

    fun animateBall(view: ImageView, index: Int) {
        // Handler() uses the calling thread's Looper, so call this from a thread that has one,
        // such as the main thread.
        Handler().postDelayed(
                BallAnimationTask(view, index), 2000
        )
    }
}
