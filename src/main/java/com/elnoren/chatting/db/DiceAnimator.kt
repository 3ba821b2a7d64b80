/*
 * Starts the rolling-dice animation on a view. Two seconds later, DiceAnimationTask stops it and
 * shows the face diceImages[index].
 */
package com.elnoren.chatting.db

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.widget.ImageView
import com.elnoren.chatting.R

object DiceAnimator {
    /**
     * Index 0 holds the one-point face and index 5 the six-point face.
     */
    val diceImages = intArrayOf(
            R.drawable.chatting_dice_point_1,
            R.drawable.chatting_dice_point_2,
            R.drawable.chatting_dice_point_3,
            R.drawable.chatting_dice_point_4,
            R.drawable.chatting_dice_point_5,
            R.drawable.chatting_dice_point_6
    )

    fun rollDice(view: ImageView, index: Int) {
        view.setImageResource(R.drawable.chatting_dice)
        (view.drawable as AnimationDrawable).start()
        Handler().postDelayed(
                DiceAnimationTask(view, index), 2000
        )
    }
}
