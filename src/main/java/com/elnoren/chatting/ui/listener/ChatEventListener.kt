package com.elnoren.chatting.ui.listener

import android.view.View
import com.elnoren.common.bean.UserInfo

/**
 * Taps in the room's message list: a user's name, or a message that leads elsewhere (its type and
 * the chat or room id it names).
 */
interface ChatEventListener {
    fun onUserClick(view: View, user: UserInfo)

    /**
     * id holds a chat id or a room id, depending on type.
     */
    fun onMessageClick(type: Int, id: String)
}
