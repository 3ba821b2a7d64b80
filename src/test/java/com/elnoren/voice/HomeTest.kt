/*
 * Drives the home screen's tab sets, its room list pages, the room row adapters and the blacklist
 * adapter under Robolectric. User 1 is logged in, and a plain FragmentActivity hosts the
 * fragments. Room pages are fed from the test server's "voice" seed and reload on RoomRefreshBean
 * events posted to the default EventBus. Posted records the types the pages post. status names the
 * visible child of a list's parent as one string, so each state can be compared directly. Tests
 * that edit a server seed restore it in finally blocks, because later tests share it.
 */
package com.elnoren.voice

import android.graphics.drawable.StateListDrawable
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.TestEnv
import com.elnoren.chatting.ChatService
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ConfigStore
import com.elnoren.voice.bean.ChatListBean
import com.elnoren.voice.bean.RoomRefreshBean
import com.elnoren.voice.ui.BlackListAdapter
import com.elnoren.voice.ui.main.MainActivity
import com.elnoren.voice.ui.main.adapter.ChatFollowAdapter
import com.elnoren.voice.ui.main.adapter.ChatHotAdapter
import com.elnoren.voice.ui.main.fragment.home.BigTypeRoomFragment
import com.elnoren.voice.ui.main.fragment.home.HomeChildFragment
import com.elnoren.voice.ui.main.fragment.home.HotFragment
import com.elnoren.voice.ui.main.fragment.home.SmallTypeRoomFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home tab sets and room pages, and the blacklist. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        TestEnv.setUp()
        TestEnv.login(1)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * EventBus subscriber that records the type of every RoomRefreshBean, in posting order.
     */
    class Posted {
        val types = ArrayList<Int>()

        @Subscribe
        fun on(bean: RoomRefreshBean) {
            types.add(bean.type)
        }
    }

    @Test
    fun mainShowsBothTabSetsAndEachPagePostsItsType() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Expected titles and posted types for the two HomeChildFragment tab sets, in the order
        // the fragment manager lists them.
        val titles = listOf(listOf("热门", "虚拟女友", "虚拟男友", "情感", "收藏"), listOf("最新", "交友", "娱乐", "相亲", "游戏", "Pia戏", "电台"))
        val types = listOf(listOf(7, 8, 9, -2, -1), listOf(1, 2, 3, 6, 5, 4, 0))
        val homes = main.supportFragmentManager.fragments.filterIsInstance<HomeChildFragment>()
        assertEquals(2, homes.size)
        for (i in 0..1) {
            val view = homes[i].view!!
            val tabs = view.findViewById<TabLayout>(R.id.tab_layout)
            assertEquals(titles[i], (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_name).text.toString() })
            // The second tab's icon background must be a StateListDrawable, so it can change with
            // the tab's selected state.
            assertTrue(tabs.getTabAt(1)!!.customView!!.findViewById<ImageView>(R.id.iv_tab_icon).background is StateListDrawable)
            val pager = view.findViewById<ViewPager>(R.id.view_pager)
            val posted = Posted()
            EventBus.getDefault().register(posted)
            // Visits tabs 1 through the last and then tab 0, so every page becomes current after
            // the recorder is registered, including the one shown first. For the first set, tabs 1
            // to 4 post 8, 9, -2 and -1, and tab 0 then posts 7.
            for (page in (1 until tabs.tabCount) + 0) pager.currentItem = page
            EventBus.getDefault().unregister(posted)
            assertEquals(types[i], posted.types)
        }
        // a turn of the phone keeps one tab set in each container
        controller.recreate()
        // After recreation the restored tab sets must not be doubled by new ones: there are two,
        // not four.
        assertEquals(2, controller.get().supportFragmentManager.fragments.filterIsInstance<HomeChildFragment>().size)
        // its pages leave the bus with it
        controller.destroy()
    }

    private fun status(recycler: RecyclerView): String {
        // Exactly one child of the list's parent may be visible. single throws otherwise, which
        // fails the test.
        val shown = (0 until (recycler.parent as ViewGroup).childCount).map { (recycler.parent as ViewGroup).getChildAt(it) }.single { it.visibility == View.VISIBLE }
        // Gives "rooms: n" when the list is the visible child. Otherwise it gives the text of that
        // child's error_view, or "null" when the child has none.
        return if (shown === recycler) "rooms: " + recycler.adapter!!.itemCount else shown.findViewById<TextView?>(R.id.error_view)?.text.toString()
    }

    /**
     * Posts a refresh for one room type to every subscribed page.
     */
    private fun refresh(type: Int) = EventBus.getDefault().post(RoomRefreshBean().apply { this.type = type })

    @Test
    fun roomPageLoadsShowsRetryOrErrorAndReloadsOnItsOwnTypeOnly() {
        val page: Fragment = HotFragment.newInstance()
        // commitNow attaches the page at once, so its view exists for the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val recycler = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestEnv.idleUntil { status(recycler) == "rooms: 2" })

        // Takes out the seeded rooms and puts an empty array in their place, so a reload finds
        // nothing. The original array goes back in finally.
        val rooms = TestEnv.server.seed("voice").remove("rooms")
        try {
            TestEnv.server.seed("voice").add("rooms", com.google.gson.JsonArray())
            // A refresh of type 7 leaves the page unchanged, while type -1 makes it reload and
            // show the empty text.
            refresh(7)
            // settle drains pending work, so a reload that had started would show before the
            // assert.
            TestEnv.settle()
            assertEquals("rooms: 2", status(recycler))
            refresh(-1)
            assertTrue(TestEnv.idleUntil { status(recycler) == "暂无数据，点击重试" })
        } finally {
            TestEnv.server.seed("voice").add("rooms", rooms)
        }
        // With the login token cleared, the retry fails and the failure text shows. After logging
        // in again, a second retry brings back the two rooms.
        ConfigStore.clearLoginToken()
        recycler.parent.let { it as ViewGroup }.findViewById<View>(R.id.error_view).performClick()
        assertTrue(TestEnv.idleUntil { status(recycler) == "加载失败，点击重试" })
        TestEnv.login(1)
        (recycler.parent as ViewGroup).findViewById<View>(R.id.error_view).performClick()
        assertTrue(TestEnv.idleUntil { status(recycler) == "rooms: 2" })
        // a visitor (1001) sees the rooms and is sent to login
        TestEnv.login(3)
        refresh(-1)
        assertTrue(TestEnv.idleUntil { TestEnv.routes == listOf("/login/login") })
        assertEquals("rooms: 2", status(recycler))
        // a page that is gone hears nothing of its answer: it stays loading
        val gone: Fragment = HotFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, gone).commitNow()
        val goneRooms = gone.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The page is removed before its request answers. settle then lets the answer arrive, and
        // status gives "null" because the visible child has no error_view.
        activity.supportFragmentManager.beginTransaction().remove(gone).commitNow()
        TestEnv.settle()
        assertEquals("null", status(goneRooms))
    }

    @Test
    fun roomPagesComeBackFromTheBackStack() {
        val fm = activity.supportFragmentManager
        // A small-type page of type 1 and a big-type page of type 7 each go through replace, a
        // back-stack pop and removal.
        for (page in listOf<Fragment>(SmallTypeRoomFragment.newInstance(1), BigTypeRoomFragment.newInstance(7))) {
            fm.beginTransaction().add(android.R.id.content, page).commitNow()
            // commit only queues the replace, and executePendingTransactions runs it, so the
            // page's view is torn down before the pop restores it.
            fm.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
            fm.executePendingTransactions()
            assertTrue(fm.popBackStackImmediate())
            // A non-null view after the pop shows that the page rebuilt its view.
            assertNotNull(page.view)
            fm.beginTransaction().remove(page).commitNow()
        }
        // Lets any requests the restored pages started finish inside this test.
        TestEnv.settle()
    }

    /**
     * Room fixture: only the lock, host gender and label vary. Count 88 and time "10:00" are the
     * same on every row.
     */
    private fun room(id: String, locked: Int, gender: Int, label: String?) = ChatListBean().apply {
        chat_room_id = id; chat_room_name = "房间$id"; chat_online_num = 88; time = "10:00"
        this.locked = locked; chat_host_gender = gender; this.label = label
    }

    private fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun hotAndFollowRowsShowTheirMarksAndATapJoins() {
        // An unlocked hot room with a label shows the label and no lock. A locked room with a null
        // label shows the lock and hides the label.
        val hot = ChatHotAdapter(activity).apply { setChats(arrayListOf(room("1001", 0, 1, "推荐"), room("1002", 1, 2, null))) }
        val open = TestEnv.row(hot, 0).itemView
        assertEquals("88", open.findViewById<TextView>(R.id.online_num).text.toString())
        assertEquals("推荐", open.findViewById<TextView>(R.id.tv_label).text.toString())
        assertTrue(shown(open, R.id.tv_label) && !shown(open, R.id.room_locked))
        val locked = TestEnv.row(hot, 1).itemView
        assertTrue(!shown(locked, R.id.tv_label) && shown(locked, R.id.room_locked))

        // Follow rows append "人在线" to the count. Gender 1 leaves the nick selected and puts a
        // start drawable on the age view, while gender 2 leaves the nick unselected.
        val follow = ChatFollowAdapter(activity).apply { setChats(arrayListOf(room("1001", 0, 1, null), room("1002", 1, 2, null))) }
        val man = TestEnv.row(follow, 0).itemView
        assertEquals("88人在线", man.findViewById<TextView>(R.id.online_num).text.toString())
        assertTrue(man.findViewById<TextView>(R.id.chat_host_nick).isSelected && !shown(man, R.id.room_locked))
        assertNotNull(man.findViewById<TextView>(R.id.chat_host_age).compoundDrawables[0])
        val woman = TestEnv.row(follow, 1).itemView
        assertTrue(!woman.findViewById<TextView>(R.id.chat_host_nick).isSelected && shown(woman, R.id.room_locked))

        // The chat service is set up by hand and marked bound in ChatServiceManager, so the join a
        // tap starts has a service to use. Joining is set to false before the tap.
        val service = Robolectric.setupService(ChatService::class.java)
        ChatService.setJoining(false)
        ChatServiceManager.mChatService = service
        ChatServiceManager.bound = true
        man.performClick()
        // The tap shows a dialog at once. The wait ends when the service reports room "1001" and
        // that dialog is gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(TestEnv.idleUntil { service.currentRoomId() == "1001" && !ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun blacklistRemoveDropsTheRowAndARefusalToasts() {
        // User 2 is on user 1's seeded blacklist and user 99 is not. Wealth grade 20 becomes the
        // level of the badge drawable.
        val users = arrayListOf(UserInfo().apply { user_id = 2; wealth_level.grade = 20 }, UserInfo().apply { user_id = 99 })
        val adapter = BlackListAdapter(users)
        val first = TestEnv.row(adapter, 0).itemView
        assertEquals(20, first.findViewById<ImageView>(R.id.iv_gongxian).drawable.level)
        val blacklist = TestEnv.server.seed("imkit").getAsJsonArray("blacklist")
        // The server entry for user 1 and black_id 2 is kept, so finally can put it back for later
        // tests.
        val entry = blacklist.first { it.asJsonObject["user_id"].asInt == 1 && it.asJsonObject["black_id"].asInt == 2 }
        try {
            first.findViewById<View>(R.id.delete_btn).performClick()
            // Removing the row drops it from both the backing list and the adapter count.
            assertTrue(TestEnv.idleUntil { users.size == 1 && adapter.itemCount == 1 })
            assertFalse(blacklist.contains(entry))
        } finally {
            if (!blacklist.contains(entry)) blacklist.add(entry)
        }
        // The remaining row, user 99, is not on the server blacklist. The refusal shows as a
        // toast, and the list keeps its one user.
        TestEnv.row(adapter, 0).itemView.findViewById<View>(R.id.delete_btn).performClick()
        assertTrue(TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == "该用户不在黑名单中" })
        assertEquals(1, users.size)
    }
}
