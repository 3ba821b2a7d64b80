package com.elnoren.chatting.db

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.View
import android.widget.ImageView

internal class DiceAnimationTask(private val iv_dice: ImageView, private val index : Int) : Runnable {
    override fun run() {
        // Stops the roll animation; a later roll's task may find a face already set and has
        // nothing to stop.
        (iv_dice.drawable as? AnimationDrawable)?.stop()
        // The view hides 1000 ms later, so the final face stays visible for one second.
        iv_dice.setImageResource(DiceAnimator.diceImages[index])
        Handler().postDelayed({
            iv_dice?.visibility = View.GONE
        }, 1000)
    }
}
