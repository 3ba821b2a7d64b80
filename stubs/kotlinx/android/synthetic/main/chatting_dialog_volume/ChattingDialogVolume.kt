/*
 * Stand-in for the Kotlin Android Extensions' synthetic views of layout chatting_dialog_volume
 * (the compiler plugin that made them cannot load in kotlin-maven-plugin): each view of the layout
 * as an extension property of the Dialog showing it.
 */
package kotlinx.android.synthetic.main.chatting_dialog_volume

import android.app.Dialog
import android.widget.CheckBox
import com.elnoren.chatting.R
import com.elnoren.chatting.ui.view.VolumeSeekBar

val Dialog.record_volume_seekbar: VolumeSeekBar get() = findViewById(R.id.record_volume_seekbar)
val Dialog.bgm_volume_seekbar: VolumeSeekBar get() = findViewById(R.id.bgm_volume_seekbar)
val Dialog.bgm_volume_checkbox: CheckBox get() = findViewById(R.id.bgm_volume_checkbox)
val Dialog.record_volume_checkbox: CheckBox get() = findViewById(R.id.record_volume_checkbox)
