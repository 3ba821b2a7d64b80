/*
 * Keeps the current emoji list in memory. It starts as an empty list and stays so until the
 * request from loadEmojiList succeeds and EmojiListCallback stores the result.
 */
package com.elnoren.chatting.db

import android.content.Context
import com.elnoren.chatting.net.NetService
import com.elnoren.common.bean.EmojiBean

object EmojiManager {
    private var emojiBean = EmojiBean(listOf())

    fun getEmojiBean(): EmojiBean {
        return emojiBean
    }

    fun setEmojiBean(bean: EmojiBean) {
        this.emojiBean = bean
    }

    fun loadEmojiList(context: Context) {
        NetService.getInstance(context.applicationContext).getEmojiList(EmojiListCallback())
    }
}
