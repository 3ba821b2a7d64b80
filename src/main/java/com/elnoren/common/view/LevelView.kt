/*
 * Shows a level as plain text in a TextView; setWealthLevel(7) displays "Lv.7".
 */
package com.elnoren.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * 财富等级
 */
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun setWealthLevel(level: Int) {
        text = "Lv.$level"
    }
}
