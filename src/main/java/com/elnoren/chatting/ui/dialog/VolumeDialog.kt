/*
 * Gives two sliders, one for background music volume and one for recorded voice volume, both wired
 * directly to the shared chat service. Moving a slider pushes its level to the service and ticks
 * the matching checkbox whenever the level is above zero. On creation, the service state decides
 * which sliders can move and where they start.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.elnoren.chatting.R
import com.elnoren.chatting.manager.ChatServiceManager
import kotlinx.android.synthetic.main.chatting_dialog_volume.*

class VolumeDialog(context: Context) : Dialog(context, R.style.common_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_volume)
        val chatService = ChatServiceManager.getChatService()
        // A record state of 2 freezes the voice slider, though its current level is still shown.
        if (chatService.getRecordState() == 2) {
            record_volume_seekbar.setMoveEnable(false)
        }
        bgm_volume_seekbar.setOnProgressChangeListener{
            progress -> bgm_volume_checkbox.isChecked = progress > 0
            chatService.setBgmVolume(progress)
        }
        record_volume_seekbar.setOnProgressChangeListener{
            progress ->record_volume_checkbox.isChecked = progress > 0
            chatService.setRecordVolume(progress)
        }
        // When background music is off, the slider gets the disabled drawable and cannot move, but
        // it still shows the stored volume.
        val drawable = if (chatService.isBgmEnabled()) context.resources.getDrawable(R.drawable.chatting_volume_seekbar) else context.resources.getDrawable(R.drawable.chatting_volume_seekbar_disable)
        bgm_volume_seekbar.setProgressDrawable(drawable)
        bgm_volume_seekbar.setMoveEnable(chatService.isBgmEnabled())
        bgm_volume_seekbar.setProgress(chatService.getBgmVolume())
        record_volume_seekbar.setProgress(chatService.getRecordVolume())
    }
}
