/*
 * Network callback that replaces EmojiManager's stored emoji list with the fetched bean. Errors
 * are ignored, and isAlive always returns true.
 */
package com.elnoren.chatting.db

import com.elnoren.common.bean.EmojiBean
import com.elnoren.common.net.Callback

class EmojiListCallback : Callback<EmojiBean>() {

    override fun onError(msg: String, throwable: Throwable, code: Int) {}

    /**
     * The cast throws if data is null.
     */
    override fun onSuccess(code: Int, data: EmojiBean?, extra: Int) {
        handleEmojiList(code, data as EmojiBean, extra)
    }

    fun handleEmojiList(code: Int, bean: EmojiBean, extra: Int) {
        // Replaces the whole list and does not merge it with the old one.
        EmojiManager.setEmojiBean(bean)
    }

    override fun isAlive(): Boolean {
        return true
    }
}
