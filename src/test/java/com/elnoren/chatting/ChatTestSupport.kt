/*
 * Shared helpers for the chat tests. Joined captures how a join ended. startChatService prepares
 * the environment, logs a user in and binds a Robolectric-built ChatService so that
 * ChatServiceManager connects to it. join runs a join to completion and asserts that it succeeded.
 */
package com.elnoren.chatting

import android.app.Activity
import android.content.ComponentName
import com.elnoren.TestEnv
import com.elnoren.chatting.db.EmojiManager
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.bean.EmojiBean
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Records how a join ended: "ok" or the error message. */
class Joined : ChatService.ChatCallback2 {
    var result: String? = null
    override fun onJoinSuccess() { result = "ok" }
    override fun onJoinError(msg: String) { result = msg }
}

object ChatTestSupport {
    /** Sets up the test's app, logs in [userId] and binds ChatService as the splash does. */
    fun startChatService(userId: Int = 1): ChatService {
        TestEnv.setUp()
        TestEnv.login(userId)
        // Clears the process-wide joining flag that an earlier test may have left set, since a set
        // flag refuses new joins.
        ChatService.setJoining(false)
        // Starts from an empty emoji list, so a test can watch the service fill it.
        EmojiManager.setEmojiBean(EmojiBean(listOf()))
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(ChatService::class.java)
        // Makes bindService from the app hand back this service's binder, since Robolectric does
        // not start services by itself.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ChatService::class.java), service.onBind(null))
        ChatServiceManager.startService(app)
        // Foreground notification 22222 is the sign that the service's startup has run.
        TestEnv.idleUntil { shadowOf(service).lastForegroundNotificationId == 22222 }
        return service
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun join(service: ChatService, activity: Activity, roomId: String) {
        val joined = Joined()
        service.joinRoom(activity, roomId, joined)
        // idleUntil gives up after 20 s, and the assertion then fails with a null result.
        TestEnv.idleUntil { joined.result != null }
        assertEquals("ok", joined.result)
    }
}
