/*
 * Robolectric tests that bind rows of the chat room's list adapters through TestEnv.row and then
 * check the bound text, the drawables and what a click does. setUp starts a fresh ChatService
 * before every test. The full-service test joins room 1001 first, so that a row for the current
 * room and a row for another room take different click paths. The friend-apply test changes the
 * fake ApiServer's shared seed and puts it back in a finally block, so later tests start from the
 * same data.
 */
package com.elnoren.chatting

import android.view.View
import android.widget.TextView
import apiserver.ApiServer
import com.elnoren.TestEnv
import com.elnoren.chatting.bean.ChattingOperateBean
import com.elnoren.chatting.bean.EggRankBean
import com.elnoren.chatting.bean.GiftInfo
import com.elnoren.chatting.ui.adapter.EggRankAdapter
import com.elnoren.chatting.ui.adapter.FriendApplyAdapter
import com.elnoren.chatting.ui.adapter.FullServiceAdapter
import com.elnoren.chatting.ui.adapter.GiftAdapter
import com.elnoren.chatting.ui.adapter.OperateAdapter
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.dialog.LoadingDialog
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomListsTest {
    private lateinit var service: ChatService
    /**
     * The activity is lazy, so it is built only on first read; only the full-service test reads
     * it, so the other two tests never build one.
     */
    private val activity by lazy { ChatTestSupport.activity() }

    /**
     * If the id is missing, findViewById gives null and the chained .text call throws, so a wrong
     * id fails the test rather than comparing against empty text.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Before
    fun setUp() {
        service = ChatTestSupport.startChatService()
    }

    @Test
    fun fullServiceRowsShowAndJoinTheirRoom() {
        // Joining 1001 before binding makes row 0, whose roomId is 1001, the current room, which
        // drives the toast branch below.
        ChatTestSupport.join(service, activity, "1001")
        // No opt is set here, so this binds as a plain message row; gender 2 is expected to pick
        // the women's badge background checked below.
        val here = MsgBean().apply { roomId = "1001"; fromUserInfo.nickname = "小红"; fromUserInfo.gender = 2; content = "大家好" }
        val gift = MsgBean().apply {
            // Gift row for another room: giftNum 5 is shown as "x5" and roomId 1003 as "ID:1003".
            opt = MsgType.FULL_SERVICE_GIFT; roomId = "1003"; fromUserInfo.nickname = "小红"; toUserInfo.nickname = "小明"
            giftBean = MsgBean.Gift().apply { giftNum = 5 }
        }
        val adapter = FullServiceAdapter(activity)
        // Rows are bound in list order, so position 0 is the plain message and position 1 is the
        // gift.
        adapter.messages = arrayListOf(here, gift)
        val msgRow = TestEnv.row(adapter, 0).itemView
        val giftRow = TestEnv.row(adapter, 1).itemView
        assertEquals("大家好", text(msgRow, R.id.msg_content_tv))
        // createdFromResId names the resource the background drawable was inflated from, so this
        // checks which badge was chosen, not its pixels.
        assertEquals(R.drawable.chatting_sex_women_bg, shadowOf(msgRow.findViewById<View>(R.id.user_age).background).createdFromResId)
        assertEquals("x5", text(giftRow, R.id.gift_num_tv))
        assertEquals("ID:1003", text(giftRow, R.id.room_id_tv))

        msgRow.performClick()
        // A click on the current room's row only toasts and leaves the service in 1001.
        assertEquals("您已在该房间", ShadowToast.getTextOfLatestToast())
        giftRow.performClick()
        // The cast fails the test if the latest dialog is not the loading dialog the room switch
        // shows.
        val loading = ShadowDialog.getLatestDialog() as LoadingDialog
        // The loading dialog hides once the join finishes, so waiting for that is what makes the
        // room id check below meaningful.
        assertTrue(TestEnv.idleUntil { !loading.isShowing })
        assertEquals("1003", service.currentRoomId())
    }

    @Test
    fun friendApplyAgreeAndDenyRemoveTheRow() {
        // These JsonArrays are live parts of the server's seed, so the server's edits show up in
        // applies and friends without another fetch.
        val seed = ApiServer.start().seed("chatting")
        val applies = seed.getAsJsonObject("friend_applies").getAsJsonArray("1")
        // The adapter is given this same list, and the test watches its size to see rows removed.
        val users = arrayListOf(UserInfo().apply { user_id = 2; nickname = "小红" }, UserInfo().apply { user_id = 3; nickname = "游客" })
        val friends = seed.getAsJsonObject("friends").getAsJsonArray("1")
        val adapter = FriendApplyAdapter()
        adapter.setUsers(users)
        assertEquals("小红", text(TestEnv.row(adapter, 0).itemView, R.id.user_nick))

        // The second row's view is captured before any removal, while it is still bound to user 3.
        val second = TestEnv.row(adapter, 1).itemView
        try {
            TestEnv.row(adapter, 0).itemView.findViewById<View>(R.id.agree_btn).performClick()
            // Agreeing on row 0 (user 2) must drop that user from the shared list.
            assertTrue(TestEnv.idleUntil { users.size == 1 })
            // the second row is answered before it is bound again at its new place
            second.findViewById<View>(R.id.deny_btn).performClick()
            assertTrue(TestEnv.idleUntil { users.isEmpty() })
            // Both applies are consumed, but only the agreed user 2 becomes a friend of user 1.
            assertEquals(0, applies.size())
            assertEquals(listOf(JsonPrimitive(2)), friends.toList())
        } finally {
            // Restores user 1's applies to [2, 3] and friends to [], so other tests on the same
            // server see the starting seed even if an assert above failed.
            seed.getAsJsonObject("friend_applies").add("1", JsonArray().apply { add(2); add(3) })
            seed.getAsJsonObject("friends").add("1", JsonArray())
        }
    }

    @Test
    fun operateEggRankAndEggGiftRows() {
        val operates = OperateAdapter()
        var clicked = 0
        operates.setOnItemClickListener(object : OperateAdapter.OnOperateClickListener {
            override fun onItemClick(type: Int) { clicked = type }
        })
        // The bean's third argument, 7, is the type the click listener must receive.
        operates.setOperates(arrayListOf(ChattingOperateBean("音乐", R.drawable.chatting_coin_z, 7)))
        val operate = TestEnv.row(operates, 0).itemView
        assertEquals("音乐", text(operate, R.id.operate_tv))
        // compoundDrawables index 1 is the top drawable, so the icon must sit above the label.
        assertNotNull(operate.findViewById<TextView>(R.id.operate_tv).compoundDrawables[1])
        operate.performClick()
        assertEquals(7, clicked)

        val ranks = EggRankAdapter()
        // Position 1 is labelled "2.", so the label is one more than the index; the value 100 gets
        // the diamond suffix.
        ranks.setRanks(arrayListOf(EggRankBean("", "小明", 300), EggRankBean("", "小红", 100)))
        val second = TestEnv.row(ranks, 1).itemView
        assertEquals("2.", text(second, R.id.rank_tv))
        assertEquals("小红", text(second, R.id.name_tv))
        assertEquals("100钻", text(second, R.id.price_tv))

        val gifts = GiftAdapter()
        // Price 20 is shown in parentheses with the suffix, and count 3 as "x3".
        gifts.setGifts(arrayListOf(GiftInfo("", "玫瑰", 20, 3)))
        val gift = TestEnv.row(gifts, 0).itemView
        assertEquals("玫瑰", text(gift, R.id.gift_name_tv))
        assertEquals("(20钻)", text(gift, R.id.gift_price_tv))
        assertEquals("x3", text(gift, R.id.num_tv))
    }
}
