/*
 * Checks the IM kit's network calls and its private-chat adapter, with user 1 logged in. The
 * service test reads blacklist and conversation answers from the test server through Answer.of.
 * The adapter test builds four messages, binds each row, and checks which side the row uses and
 * whether it shows a time line. It then reads TestEnv.routes to see the navigation each tap asked
 * for.
 */
package com.elnoren.imkit

import android.view.View
import android.widget.TextView
import com.elnoren.TestEnv
import com.elnoren.common.bean.LocalUserBean
import com.elnoren.common.bean.event.C2CMsgBean
import com.elnoren.common.bean.event.ConversationBean
import com.elnoren.common.util.ConfigStore
import com.elnoren.gift.Answer
import com.elnoren.imkit.bean.IsBlackBean
import com.elnoren.imkit.net.IMKitNetService
import com.elnoren.imkit.ui.chat.PrivateChatAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImkitTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestEnv.setUp()
        TestEnv.login(1)
    }

    @Test
    fun blacklistCheckAndConversationUsersComeBack() {
        val service = IMKitNetService.getInstance(context)
        // User 1 has blacklisted user 2 but not user 3. Of the ids "1,2,9", only two come back as
        // conversation users.
        assertEquals(1, Answer.of<IsBlackBean> { service.isBlack("2", it) }.data!!.is_black)
        assertEquals(0, Answer.of<IsBlackBean> { service.isBlack("3", it) }.data!!.is_black)
        assertEquals(2, Answer.of<List<ConversationBean>> { service.getConversation("1,2,9", it) }.data!!.size)
    }

    /**
     * Both the content and the image key carry the time, so each row's text can be traced back to
     * its message. The 120×90 size feeds the width of image rows.
     */
    private fun message(type: Int, sender: String, time: Long) = C2CMsgBean().apply {
        msgType = type
        this.sender = sender
        this.time = time
        content = "消息$time"
        originalImg = "big$time"
        width = 120
        height = 90
    }

    @Test
    fun rowsLandOnTheirSideWithTimeBreaksAndTapsAskForPages() {
        ConfigStore.setLocalUser(LocalUserBean())
        val messages = listOf(message(1, "2", 1000), message(1, "1", 1060), message(2, "2", 1121), message(2, "1", 1130))
        // A new adapter is built for each row, all over the same four messages, so every row is
        // bound fresh.
        val rows = (0..3).map { TestEnv.row(PrivateChatAdapter(context, messages), it) }
        fun shown(row: Int, id: Int) = rows[row].itemView.findViewById<View>(id).visibility == View.VISIBLE

        // Sender 2 lands on the other side and sender 1 on the user's own side. The gaps from the
        // previous message are 60, 61 and 9, so the time line shows at rows 0 and 2 only: a break
        // appears where the gap is over 60.
        assertEquals(listOf(true, false, true, false), (0..3).map { shown(it, R.id.ll_other) })
        assertEquals(listOf(false, true, false, true), (0..3).map { shown(it, R.id.ll_me) })
        assertEquals(listOf(true, false, true, false), (0..3).map { shown(it, R.id.tv_time) })
        assertEquals("消息1000", rows[0].itemView.findViewById<TextView>(R.id.tv_other).text.toString())
        assertEquals("消息1060", rows[1].itemView.findViewById<TextView>(R.id.tv_me).text.toString())
        // Row 3 is an image message (type 2), and its view takes the message's width of 120.
        assertEquals(120, rows[3].itemView.findViewById<View>(R.id.tv_me).layoutParams.width)

        // Tapping the other user's avatar and then their image should ask for "/app/userhomepage"
        // and then "/app/bigimg", in that order.
        rows[0].itemView.findViewById<View>(R.id.iv_other).performClick()
        rows[2].itemView.findViewById<View>(R.id.tv_other).performClick()
        assertEquals(listOf("/app/userhomepage", "/app/bigimg"), TestEnv.routes)
    }
}
