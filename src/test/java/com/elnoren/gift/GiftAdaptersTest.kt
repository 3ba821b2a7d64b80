/*
 * Robolectric tests for the gift screen's list adapters and its spinner popup. Each test builds
 * beans from inline JSON with Gson, binds rows through TestEnv.row, reads child views by id, then
 * clicks rows and checks both the bean flags and what the adapter's listener received. The
 * adapters work on the test's own bean objects, so a click's effect shows up in the test's list.
 * Where a test checks redrawn state after a click, it binds a fresh row, because a holder bound
 * earlier keeps its old views. TestEnv.setUp runs before every test.
 */
package com.elnoren.gift

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.elnoren.TestEnv
import com.elnoren.gift.adapter.GiftAdapter
import com.elnoren.gift.adapter.SpinnerUserAdapter
import com.elnoren.gift.adapter.UserAdapter
import com.elnoren.gift.bean.GiftBean
import com.elnoren.gift.bean.GiftInfoBean
import com.elnoren.gift.view.GiftSpinnerWindow
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GiftAdaptersTest {
    /**
     * A getter, so each use reads the application Robolectric created for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestEnv.setUp()
    }

    /**
     * Returns a mutable list, and the tests later read each bean's isSelected to see what an
     * adapter changed in place.
     */
    private fun users(json: String) = Gson().fromJson(json, Array<GiftInfoBean.ListBean>::class.java).toMutableList()

    /**
     * These helpers read one child of a bound row by view id, either as text or as a View
     * visibility constant.
     */
    private fun RecyclerView.ViewHolder.text(id: Int) = itemView.findViewById<TextView>(id).text.toString()
    private fun RecyclerView.ViewHolder.visibility(id: Int) = itemView.findViewById<View>(id).visibility

    @Test
    fun choosingAGiftMarksOnlyItAndTellsTheListener() {
        // The first gift arrives already selected and has two labels. The second has no selected
        // key and carries number 3.
        val gifts = Gson().fromJson("""[{"id":1,"name":"玫瑰","icon":"","price":1,"selected":true,"label":[{"icon":""},{"icon":""}]},
            {"id":2,"name":"棒棒糖","icon":"","price":10,"number":3}]""", Array<GiftBean.DataBean>::class.java).toList()
        val adapter = GiftAdapter(context, gifts)
        var chosen: GiftBean.DataBean? = null
        adapter.setListener { chosen = it }
        val first = TestEnv.row(adapter, 0)
        val second = TestEnv.row(adapter, 1)
        // Row 0 shows the selected mark, a label list with one entry per label, its name, and its
        // price as "1钻". Its number view is gone because its JSON has no number, while row 1 shows
        // "×3".
        assertEquals(View.VISIBLE, first.visibility(R.id.iv_seleted))
        assertEquals(2, first.itemView.findViewById<RecyclerView>(R.id.rv_label).adapter!!.itemCount)
        assertEquals("玫瑰", first.text(R.id.tv_content))
        assertEquals("1钻", first.text(R.id.tv_price))
        assertEquals(View.GONE, first.visibility(R.id.tv_number))
        assertEquals("×3", second.text(R.id.tv_number))

        // Clicking row 1 should move the selection. The flags should become false, true, and the
        // listener should get the very same bean object.
        second.itemView.performClick()

        assertEquals(listOf(false, true), gifts.map { it.isSelected })
        assertSame(gifts[1], chosen)
        assertEquals(View.GONE, TestEnv.row(adapter, 0).visibility(R.id.iv_seleted))
    }

    @Test
    fun receiversToggleAndTheLastRowSelectsAll() {
        // The third receiver, user_id -1, is the row whose clicks the test expects to select or
        // clear everyone.
        val users = users("""[{"user_id":1,"nickname":"小明"},{"user_id":2,"nickname":"小红"},{"user_id":-1,"nickname":"全麦"}]""")
        val adapter = SpinnerUserAdapter(context, users, true)
        var reported: List<GiftInfoBean.ListBean>? = null
        adapter.setSelectionListener { reported = it }
        val rows = (0..2).map { TestEnv.row(adapter, it) }
        assertEquals(View.VISIBLE, rows[0].visibility(R.id.tv_check))

        // Trace: a tap on row 0 reports the first user. A tap on row 2 marks all three but reports
        // only the first two, so the -1 row is left out of the report. A tap on row 1 clears both
        // that row and the -1 row. Two more taps on row 2 select everyone and then no one, which
        // reports an empty list.
        rows[0].itemView.performClick()
        assertEquals(users.subList(0, 1), reported)
        rows[2].itemView.performClick()
        assertTrue(users.all { it.isSelected })
        assertEquals(users.subList(0, 2), reported)
        rows[1].itemView.performClick()
        assertEquals(listOf(true, false, false), users.map { it.isSelected })
        assertEquals(users.subList(0, 1), reported)
        rows[2].itemView.performClick()
        rows[2].itemView.performClick()
        assertTrue(users.none { it.isSelected })
        assertEquals(emptyList<GiftInfoBean.ListBean>(), reported)
        // A freshly bound row 0 must show its check view unselected, so the view follows the beans
        // rather than earlier state.
        assertFalse(TestEnv.row(adapter, 0).itemView.findViewById<View>(R.id.tv_check).isSelected)
    }

    @Test
    fun userRowsNameHostNicknameOrSeatAndToggle() {
        // Types 0, -1 and 3 cover the three ways a row names its user.
        val users = users("""[{"user_id":1,"type":0,"nickname":"小明","face":""},{"user_id":3,"type":-1,"nickname":"游客","face":""},{"user_id":2,"type":3,"nickname":"小红","face":""}]""")
        val adapter = UserAdapter(context)
        adapter.setUsers(users)
        var reported: List<GiftInfoBean.ListBean>? = null
        adapter.setSelectionListener { reported = it }
        val rows = (0..2).map { TestEnv.row(adapter, it) }
        // Type 0 shows "房主", type -1 shows the nickname, and type 3 shows the number followed by
        // "麦".
        assertEquals(listOf("房主", "游客", "3麦"), rows.map { it.text(R.id.tv_name) })

        rows[1].itemView.performClick()
        assertEquals(users.subList(1, 2), reported)
        val selected = TestEnv.row(adapter, 1)
        assertEquals(View.VISIBLE, selected.visibility(R.id.iv_selected))
        // toInt turns the Long literal 0xFF3EC4FF into the ARGB Int that currentTextColor returns
        // for the selected row.
        assertEquals(0xFF3EC4FF.toInt(), selected.itemView.findViewById<TextView>(R.id.tv_name).currentTextColor)
        // A second tap on the same row deselects it and reports an empty list.
        rows[1].itemView.performClick()
        assertEquals(emptyList<GiftInfoBean.ListBean>(), reported)

        // selectAll and clearSelection are checked only through isAllSelected.
        adapter.selectAll()
        assertTrue(adapter.isAllSelected)
        adapter.clearSelection()
        assertFalse(adapter.isAllSelected)
    }

    @Test
    fun popupHandsTheChoiceOnAndCloses() {
        // The popup needs an activity with an attached view to anchor on, so a real Robolectric
        // activity is set up.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(anchor)
        // Both receivers share user_id 0, so assertSame below tells them apart by identity, not by
        // id.
        val users = users("""[{"user_id":0,"nickname":"1"},{"user_id":0,"nickname":"10"}]""")
        var chosen: GiftInfoBean.ListBean? = null
        val window = GiftSpinnerWindow(activity, users) { chosen = it }
        window.showAbove(anchor)
        assertTrue(window.isShowing)

        // The popup's content view is the RecyclerView. Its adapter is reached through casts so a
        // row can be clicked.
        val list = (window.contentView as RecyclerView).adapter as SpinnerUserAdapter
        val row = TestEnv.row(list, 1)
        // Rows in this popup are expected to hide the check view.
        assertEquals(View.GONE, row.visibility(R.id.tv_check))
        row.itemView.performClick()

        // Choosing a row passes that bean to the callback and dismisses the window.
        assertSame(users[1], chosen)
        assertFalse(window.isShowing)
    }
}
