/*
 * Robolectric tests of MessageAdapter's rows for each message type, inside room 1001 joined as
 * user 1. Helpers build users and messages, bind rows through TestEnv.row, and read the foreground
 * colour span at a character position. The listener records user and message clicks in clicks, so
 * each test can check their order. The tests cover join rows with role flags and a welcome button,
 * copying text on long press, gift, ban, official, collect, golden-egg and winning rows, and the
 * images for emoji results.
 */
package com.elnoren.chatting

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import apiserver.ApiServer
import com.elnoren.TestEnv
import com.elnoren.chatting.ui.adapter.MessageAdapter
import com.elnoren.chatting.ui.listener.ChatEventListener
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.UrlDrawable
import com.elnoren.common.util.WeakDrawableSpan
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessageAdapterTest {
    /**
     * Each click adds an entry such as "user 2" or "message <type> <id>".
     */
    private val clicks = ArrayList<String>()
    private lateinit var adapter: MessageAdapter

    /**
     * In join rows role 2 shows the owner flag and role 1 the manager flag, as the first test
     * checks.
     */
    private fun user(id: Int, nickname: String, role: Int = 0) = UserInfo().apply { user_id = id; this.nickname = nickname; user_role = role }

    /**
     * The sender is user 2 unless given; every message is placed in room 1001, the room joined in
     * setUp.
     */
    private fun msg(opt: Int, from: UserInfo = user(2, "小红"), content: String = "") = MsgBean().apply {
        this.opt = opt; fromUserInfo = from; this.content = content; roomId = "1001"
    }

    /**
     * Replaces the adapter's list and returns one bound item view per message, in order.
     */
    private fun row(vararg messages: MsgBean): List<View> {
        adapter.list = arrayListOf(*messages)
        return messages.indices.map { TestEnv.row(adapter, it).itemView }
    }

    /**
     * Takes the last span covering that character; it throws if the text is not Spanned or if no
     * span covers it.
     */
    private fun colour(view: View, id: Int, start: Int): Int {
        val text = view.findViewById<TextView>(id).text as Spanned
        return text.getSpans(start, start + 1, ForegroundColorSpan::class.java).last().foregroundColor
    }

    @Before
    fun setUp() {
        val service = ChatTestSupport.startChatService()
        val activity = ChatTestSupport.activity()
        // User 1 is logged in and in room 1001, so messages from user 1 render as the user's own.
        ChatTestSupport.join(service, activity, "1001")
        adapter = MessageAdapter(activity, object : ChatEventListener {
            override fun onUserClick(view: View, user: UserInfo) { clicks.add("user ${user.user_id}") }
            override fun onMessageClick(type: Int, id: String) { clicks.add("message $type $id") }
        })
    }

    @Test
    fun joinRowsShowRoleFlagsAndWelcomeOnlyForOthers() {
        // The senders are user 2 with the owner role, user 3 with the manager role, and the local
        // user 1 with no role.
        val (other, manager, mine) = row(msg(MsgType.JOIN_CHAT, user(2, "小红", 2), "进入了房间"),
                msg(MsgType.JOIN_CHAT, user(3, "游客", 1), "进入了房间"), msg(MsgType.JOIN_CHAT, user(1, "小明"), "进入了房间"))
        assertEquals("小红 进入了房间", other.findViewById<TextView>(R.id.user_nick_tv).text.toString())
        // The nickname's first character is coloured #3EC4FF.
        assertEquals(Color.parseColor("#3EC4FF"), colour(other, R.id.user_nick_tv, 0))
        assertEquals(R.drawable.chatting_owner_flag, shadowOf(other.findViewById<ImageView>(R.id.role_iv).drawable).createdFromResId)
        assertEquals(R.drawable.chatting_manager_flag, shadowOf(manager.findViewById<ImageView>(R.id.role_iv).drawable).createdFromResId)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.role_iv).visibility)
        // The user's own join row has no role flag and no welcome button.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.welcome_tv).visibility)

        val welcome = other.findViewById<TextView>(R.id.welcome_tv)
        assertEquals(View.VISIBLE, welcome.visibility)
        // Tapping welcome sends "欢迎小红", and the test waits until the first room's messages in the
        // server's chatting seed contain it.
        welcome.performClick()
        val messages = ApiServer.start().seed("chatting").getAsJsonArray("rooms")[0].asJsonObject.getAsJsonArray("messages")
        assertTrue(TestEnv.idleUntil { messages.any { it.asJsonObject["content"].asString == "欢迎小红" } })
        other.performClick()
        // Only the row click reaches the listener; the welcome tap records nothing there.
        assertEquals(listOf("user 2"), clicks)
    }

    @Test
    fun textRowCopiesOnLongPress() {
        val (text) = row(msg(MsgType.TEXT_MSG, content = "大家好"))
        assertEquals("小红", text.findViewById<TextView>(R.id.user_nick_tv).text.toString())
        // A long press on the text copies it to the clipboard and shows a toast.
        text.findViewById<View>(R.id.msg_content_tv).performLongClick()
        val clipboard = text.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("大家好", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun giftWordAndRoomRowsShowTheirTexts() {
        // A gift of count 3 from user 2 to user 1 shows as "x3".
        val gift = msg(MsgType.GIFT).apply { toUserInfo = user(1, "小明"); giftBean = MsgBean.Gift().apply { giftNum = 3 } }
        val golden = msg(MsgType.GOLDEN_EGGS_UPGRADE).apply { roomInfo.roomId = "1003"; roomInfo.roomName = "交友大厅" }
        // chatId "other" is the id the winning row passes to onMessageClick.
        val winning = msg(MsgType.WINNING_MSG).apply { chatId = "other"; giftBean = MsgBean.Gift().apply { giftNum = 2; giftPrice = 520 } }
        val rows = row(gift, msg(MsgType.BAN_USER_WORD, content = "小红 被禁言"), msg(MsgType.OFFICE_MSG, content = "官方公告"),
                msg(MsgType.ROOM_COLLECT), golden, winning)
        assertEquals("x3", rows[0].findViewById<TextView>(R.id.gift_num_tv).text.toString())
        assertEquals("小明", rows[0].findViewById<TextView>(R.id.to_username_tv).text.toString())
        // Tapping the recipient's name reports a click on user 1.
        rows[0].findViewById<View>(R.id.to_username_tv).performClick()
        // The ban row's name starts in the app's primary colour, and the official row's in
        // #FFEC00.
        val primary = rows[1].resources.getColor(R.color.colorPrimary)
        assertEquals(primary, colour(rows[1], R.id.name, 0))
        assertEquals(Color.parseColor("#FFEC00"), colour(rows[2], R.id.name, 0))
        assertEquals("小红 收藏了房间", rows[3].findViewById<TextView>(R.id.name).text.toString())
        // Position 3 is the first character after "小红 ", so the collect wording is white.
        assertEquals(Color.WHITE, colour(rows[3], R.id.name, 3))
        assertTrue(rows[4].findViewById<TextView>(R.id.name).text.startsWith("交友大厅（ID:1003）金蛋已变身"))
        // Tapping the golden-egg text reports its room id, 1003.
        rows[4].findViewById<View>(R.id.name).performClick()
        // The literal "(Img)" carries the gift icon span; 520 is the price and x2 the count.
        assertEquals("小红 在砸蛋夺宝中获得了(Img)(520钻) x2", rows[5].findViewById<TextView>(R.id.name).text.toString())
        rows[5].performClick()
        // Clicks arrive in tap order: recipient, golden-egg room, then winning row.
        assertEquals(listOf("user 1", "message ${MsgType.GOLDEN_EGGS_UPGRADE} 1003", "message ${MsgType.WINNING_MSG} other"), clicks)
        // the gift icon loads into its place (and the loader's task is done before the next test)
        val icon = (rows[5].findViewById<TextView>(R.id.name).text as Spanned).getSpans(0, 40, WeakDrawableSpan::class.java).single()
        // The span's drawable is a UrlDrawable, whose inner drawable is set once the icon has
        // loaded.
        assertTrue(TestEnv.idleUntil { (icon.drawable as UrlDrawable).drawable != null })
    }

    @Test
    fun emojiResultsShowTheirFaceOrJustText() {
        // Builds an emoji message with the given emoji id and result.
        fun emoji(id: Int, result: Int) = msg(MsgType.EMOJI).apply { emojiBean = MsgBean.Emoji().apply { emoji_id = id; emoji_result = result } }
        // Id 1 with result 2 shows dice point 3, id 35 with result 0 shows ball point 0, and id 1
        // with result 6 has no image.
        val rows = row(emoji(1, 2), emoji(35, 0), emoji(1, 6))
        fun span(view: View) = (view.findViewById<TextView>(R.id.msg_content_tv).text as Spanned).getSpans(0, 8, WeakDrawableSpan::class.java).single()
        assertEquals(R.drawable.chatting_dice_point_3, shadowOf(span(rows[0]).drawable).createdFromResId)
        assertEquals(R.drawable.chatting_ball_point_0, shadowOf(span(rows[1]).drawable).createdFromResId)
        // With no image the span's drawable is null, while the text still reads "摇出了(Img)".
        assertNull(span(rows[2]).drawable)
        val noImage = rows[2].findViewById<TextView>(R.id.msg_content_tv)
        assertEquals("摇出了(Img)", noImage.text.toString())
        // Measuring, laying out and drawing the view checks that a span with a null drawable
        // renders without throwing.
        noImage.measure(0, 0)
        noImage.layout(0, 0, noImage.measuredWidth, noImage.measuredHeight)
        noImage.draw(Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)))
    }
}
