/*
 * Runs NetService gift calls against the ApiServer test server and checks the parsed answers.
 * Answer.of turns each callback-style call into one result holding data, code and msg. The
 * server's seeded state is shared between tests, so reset sets user 2's diamonds back to 10 and
 * backpack "1" back to three of gift 2, both before and after every test. The tests that spend
 * rely on those starting values. TestEnv.login picks the user the requests are sent as.
 */
package com.elnoren.gift

import apiserver.ApiServer
import com.elnoren.TestEnv
import com.elnoren.common.bean.DiamondsBean
import com.elnoren.gift.bean.GiftBean
import com.elnoren.gift.bean.GiftInfoBean
import com.elnoren.gift.bean.SVGUrlBean
import com.elnoren.gift.net.NetService
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GiftNetTest {
    private val service get() = NetService.getInstance(RuntimeEnvironment.getApplication())
    private val server get() = ApiServer.start()

    @Before
    fun setUp() {
        TestEnv.setUp()
        reset()
    }

    /**
     * Also called from setUp, so the seed is right even if something earlier left it changed.
     */
    @After
    fun reset() {
        server.accounts.byId("2").addProperty("diamonds", 10)
        // Replaces backpack "1" with a single entry: gift 2, count 3.
        server.seed("gift").getAsJsonObject("backpacks").add("1", JsonParser.parseString("""[{"id":2,"number":3}]"""))
    }

    @Test
    fun giftListsComePagedAndWhole() {
        // getGiftList with "2" yields one gift in its page. getAllGiftList returns all three,
        // priced 1, 10 and 520, with two labels on the last one.
        assertEquals(listOf("跑车"), Answer.of<GiftBean> { service.getGiftList("2", it) }.data!!.data.map { it.name })
        val all = Answer.of<List<GiftBean.DataBean>> { service.getAllGiftList(it) }.data!!
        assertEquals(listOf(1, 10, 520), all.map { it.price })
        assertEquals(2, all[2].label.size)
        assertEquals("svga/3.svga", Answer.of<List<SVGUrlBean>> { service.getSVGAInfo(it) }.data!!.single().url)
    }

    @Test
    fun managerPreloadsGiftsAndAnimations() {
        // These references are taken before init so the wait below can tell that both lists were
        // replaced, not merely filled.
        val gifts = GiftManager.getInstance().gifts
        val animations = GiftManager.getInstance().svgaList
        GiftManager.getInstance().init(RuntimeEnvironment.getApplication())
        // init loads in the background, so the looper is idled until both fields hold new lists.
        TestEnv.idleUntil { GiftManager.getInstance().gifts !== gifts && GiftManager.getInstance().svgaList !== animations }
        assertEquals(3, GiftManager.getInstance().gifts.size)
        assertEquals(3, GiftManager.getInstance().svgaList.single().gift_id)
    }

    @Test
    fun giftInfoListsTheSeatsAndAnUnseatedUser() {
        TestEnv.login(1)
        // Room "100" lists the seats of types 0 and 1, plus an unseated user of type -1 named
        // "游客". Room "9" gets code 404.
        val info = Answer.of<GiftInfoBean> { service.getGiftInfo("100", "3", it) }.data!!
        assertEquals(listOf(0, 1, -1), info.list.map { it.type })
        assertEquals("游客", info.list[2].nickname)
        val unknown = Answer.of<GiftInfoBean> { service.getGiftInfo("9", "3", it) }
        assertEquals(404, unknown.code)
        assertEquals("房间不存在", unknown.msg)
    }

    @Test
    fun sendingSpendsTheBalanceAndMoreThanItIsRefused() {
        TestEnv.login(2)
        // User 2 starts at 10 diamonds, and this send brings the balance to exactly 0. The next
        // send is then refused with 4001 and msg "余额不足".
        assertEquals(0, Answer.of<DiamondsBean> { service.give("100", 1, "10", "2", "1", "2", it) }.code)
        assertEquals(0L, server.accounts.byId("2").get("diamonds").asLong)
        val refused = Answer.of<DiamondsBean> { service.give("100", 1, "1", "2", "1", "1", it) }
        assertEquals(4001, refused.code)
        assertEquals("余额不足", refused.msg)
    }

    @Test
    fun sendingFromTheBackpackLowersItsCountAndTooFewIsRefused() {
        TestEnv.login(1)
        // The balance is read first, so the last assert can show that backpack sends cost no
        // diamonds.
        val diamonds = server.accounts.byId("1").get("diamonds").asLong
        assertEquals(3, Answer.of<List<GiftBean.DataBean>> { service.getAllPack(it) }.data!!.single().number)
        // The first send goes to receivers "2,3" and leaves 1 of the 3. The second asks for 2 and
        // is refused with 4002, since only 1 remains.
        assertEquals(0, Answer.of<DiamondsBean> { service.givePackGift("100", 1, "10", "1", "2,3", "2", it) }.code)
        assertEquals(1, Answer.of<GiftBean> { service.getPackGiftList("1", it) }.data!!.data.single().number)
        val refused = Answer.of<DiamondsBean> { service.givePackGift("100", 2, "10", "1", "2", "2", it) }
        assertEquals(4002, refused.code)
        assertEquals("背包礼物数量不足", refused.msg)
        assertEquals(diamonds, server.accounts.byId("1").get("diamonds").asLong)
    }
}
