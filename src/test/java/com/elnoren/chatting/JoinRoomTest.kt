/*
 * Robolectric tests of entering a chat room through ChatService against the test ApiServer. They
 * cover the foreground start and emoji loading, roles and record state per room, the loading
 * dialog of enterChat, refusal of a second concurrent join, the password prompt of a locked room,
 * and recovery when the service is unbound. Each test begins from a fresh startChatService with
 * user 1 logged in, and the activity is built lazily only by the tests that need one.
 */
package com.elnoren.chatting

import android.widget.EditText
import android.widget.TextView
import com.elnoren.TestEnv
import com.elnoren.chatting.db.EmojiManager
import com.elnoren.chatting.manager.ChatApiService
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.chatting.ui.dialog.ChatPasswordDialog
import com.elnoren.common.core.api_service.callback.JoinCallback
import com.elnoren.common.core.dialog.LoadingDialog
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JoinRoomTest {
    private lateinit var service: ChatService
    private val activity by lazy { ChatTestSupport.activity() }

    @Before
    fun setUp() {
        service = ChatTestSupport.startChatService()
    }

    @Test
    fun startingTheServiceGoesForegroundAndLoadsTheEmojiList() {
        assertEquals(22222, shadowOf(service).lastForegroundNotificationId)
        // The test server's emoji list has four entries, and startChatService first empties it, so
        // a size of 4 shows that the service loaded it.
        assertTrue(TestEnv.idleUntil { EmojiManager.getEmojiBean().list.size == 4 })
    }

    @Test
    fun homeListTapJoinsAndSetsRoomRoleAndRecordState() {
        // connect returns the bound service, so this join goes through the same instance as
        // service.
        val chatService = ChatServiceManager.connect(activity.application, true)!!
        ChatTestSupport.join(chatService, activity, "1001")
        // In room 1001 user 1 is the owner, with record state 1.
        assertEquals("1001", service.currentRoomId())
        assertTrue(service.isOwner())
        assertEquals(1, service.getRecordState())

        // Joining another room while in 1001 replaces the current room; in 1003 the user is a
        // manager but not the owner, with record state 2.
        ChatTestSupport.join(chatService, activity, "1003")
        assertEquals("1003", service.roomId)
        assertFalse(service.isOwner())
        assertTrue(service.isManager())
        assertEquals(2, service.getRecordState())
    }

    @Test
    fun enterChatShowsLoadingTellsTheCallerAndClearsTheFlag() {
        var told: String? = null
        ChatApiService().enterChat(activity, "1001", object : JoinCallback {
            override fun onSuccess() { told = "ok" }
            override fun onFailure(msg: String) { told = msg }
        })
        // The loading dialog is shown as soon as enterChat is called, before any answer is
        // delivered.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog && loading.isShowing)
        assertTrue(TestEnv.idleUntil { told != null })
        assertEquals("ok", told)
        // The dialog is closed by the time the caller is told the result.
        assertFalse(loading.isShowing)
        // A direct join right after succeeds only if enterChat cleared the joining flag; otherwise
        // it would be refused.
        ChatTestSupport.join(service, activity, "1001")
    }

    @Test
    fun secondJoinWhileOneRunsIsRefused() {
        val first = Joined()
        val second = Joined()
        service.joinRoom(activity, "1001", first)
        // The second call comes before the looper runs, while the first is still in progress.
        service.joinRoom(activity, "1003", second)
        // The refusal is delivered at once, with no idling.
        assertEquals("正在进入房间，请稍候", second.result)
        TestEnv.idleUntil { first.result != null }
        assertEquals("ok", first.result)
        // The refused join leaves the room that the first join set.
        assertEquals("1001", service.roomId)
    }

    @Test
    fun lockedRoomAsksItsPassword() {
        // Room 1002 is locked: password 0000 fails with the password error, cancelling gives the
        // cancel message, and 1234 succeeds.
        assertEquals("房间密码错误", joinLocked { it.findViewById<EditText>(R.id.chat_password_et).setText("0000"); it.findViewById<TextView>(R.id.tv_right).performClick() })
        assertEquals("已取消进入房间", joinLocked { it.findViewById<TextView>(R.id.tv_left).performClick() })
        // After a failed and a cancelled join, no room is set.
        assertEquals("", service.roomId)
        assertEquals("ok", joinLocked { it.findViewById<EditText>(R.id.chat_password_et).setText("1234"); it.findViewById<TextView>(R.id.tv_right).performClick() })
        assertEquals("1002", service.roomId)
    }

    private fun joinLocked(answer: (ChatPasswordDialog) -> Unit): String? {
        // The previous latest dialog is remembered so the wait can tell when the password dialog
        // replaces it.
        val before = ShadowDialog.getLatestDialog()
        val joined = Joined()
        service.joinRoom(activity, "1002", joined)
        // The password dialog appears only after the looper runs, so the test waits for a
        // different latest dialog.
        assertTrue(TestEnv.idleUntil { ShadowDialog.getLatestDialog() !== before })
        val dialog = ShadowDialog.getLatestDialog() as ChatPasswordDialog
        answer(dialog)
        // Either answer closes the dialog.
        assertFalse(dialog.isShowing)
        TestEnv.idleUntil { joined.result != null }
        return joined.result
    }

    @Test
    fun unboundServiceShowsItsToastAndBindsAgain() {
        // Marks the manager unbound, as after a lost service connection.
        ChatServiceManager.bound = false
        val app = RuntimeEnvironment.getApplication()
        // When the manager is unbound, connect returns null and shows a toast; a second toast then
        // reports that the service is running again.
        assertNull(ChatServiceManager.connect(app, true))
        assertEquals("服务启动出了点小问题，请稍等~", ShadowToast.getTextOfLatestToast())
        assertTrue(TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == "服务启动成功，请重新加入房间" })
        // Once bound again, connect hands back the same service instance.
        assertSame(service, ChatServiceManager.connect(app, false))
    }
}
