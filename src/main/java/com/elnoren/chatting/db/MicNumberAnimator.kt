package com.elnoren.chatting.db

import android.os.Handler
import android.widget.ImageView
import com.elnoren.chatting.R

object MicNumberAnimator {
    val micNumberImages = intArrayOf(
            R.drawable.chatting_mic_number_1,
            R.drawable.chatting_mic_number_2,
            R.drawable.chatting_mic_number_3,
            R.drawable.chatting_mic_number_4,
            R.drawable.chatting_mic_number_5,
            R.drawable.chatting_mic_number_6,
            R.drawable.chatting_mic_number_7,
            R.drawable.chatting_mic_number_8
    )

    /**
     * index must be 0 to 7, so mic number n is shown with micNumberImages[n - 1].
     */
    fun animateMicNumber(view: ImageView, index: Int) {
        // The image appears after 2000 ms and the view hides after another 1000 ms.
        Handler().postDelayed(
                MicNumberAnimationTask(view, index), 2000
        )
    }
}
