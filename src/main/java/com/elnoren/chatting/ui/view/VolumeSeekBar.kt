package com.elnoren.chatting.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

/**
 * The volume slider: reports every progress change to one listener and can be locked against
 * dragging.
 */
class VolumeSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {

    private var mMoveEnable = true

    fun setMoveEnable(moveEnable: Boolean) {
        mMoveEnable = moveEnable
    }

    fun setOnProgressChangeListener(listener: (Int) -> Unit) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so a setProgress call from code also reaches the
                // listener.
                listener(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When locked, super is never called, so the thumb does not move. Returning false also
        // lets the parent take the touch.
        return mMoveEnable && super.onTouchEvent(event)
    }
}
