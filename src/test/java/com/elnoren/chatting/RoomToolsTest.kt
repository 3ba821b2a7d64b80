/*
 * Robolectric tests for room tools: the game result animations, the hammer purchase dialog, the
 * volume dialog and the background music list driven through ChatService. Time is moved by idling
 * the main looper by set amounts, so delayed animation steps and hide calls run at known points.
 * Diamond balances are read straight from the fake ApiServer's accounts to prove what a purchase
 * charged. The music test registers media with ShadowMediaPlayer and inserts a row into the SQLite
 * music table before the adapter is used, since playback and delete both rely on them.
 */
package com.elnoren.chatting

import android.content.ContentValues
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import apiserver.ApiServer
import com.elnoren.TestEnv
import com.elnoren.chatting.bean.db.MusicBean
import com.elnoren.chatting.db.BallAnimator
import com.elnoren.chatting.db.CoinAnimator
import com.elnoren.chatting.db.DiceAnimator
import com.elnoren.chatting.db.MicNumberAnimator
import com.elnoren.chatting.db.MusicDao
import com.elnoren.chatting.ui.adapter.MusicAdapter
import com.elnoren.chatting.ui.dialog.HammerBuyDialog
import com.elnoren.chatting.ui.dialog.VolumeDialog
import com.elnoren.chatting.ui.view.VolumeSeekBar
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RoomToolsTest {
    private lateinit var service: ChatService
    private val activity by lazy { ChatTestSupport.activity() }

    @Before
    fun setUp() {
        // A fresh ChatService for every test; the volume and music tests read their results from
        // it.
        service = ChatTestSupport.startChatService()
    }

    /**
     * Gives the resource id the ImageView's current drawable was created from, so a face is
     * checked by resource, not by pixels.
     */
    private fun face(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * Moves the main looper clock forward by millis and runs every task that falls due in that
     * span.
     */
    private fun after(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun gameAnimationsEndOnTheirFaceAndHide() {
        val dice = ImageView(activity)
        DiceAnimator.rollDice(dice, 2)
        // Right after the call the view holds the rolling AnimationDrawable; the result face only
        // replaces it later.
        assertTrue(dice.drawable is AnimationDrawable)
        val ball = ImageView(activity).also { BallAnimator.animateBall(it, 3) }
        val coin = ImageView(activity).also { CoinAnimator.animateCoin(it, 1) }
        val mic = ImageView(activity).also { MicNumberAnimator.animateMicNumber(it, 4) }
        // After 2000 ms each view shows its result face: dice 2 shows point 3 and mic 4 shows mic
        // number 5, one more than the value passed, while ball 3 shows ball 3 and coin 1 shows
        // coin_z.
        after(2000)
        assertEquals(R.drawable.chatting_dice_point_3, face(dice))
        assertEquals(R.drawable.chatting_ball_3, face(ball))
        assertEquals(R.drawable.chatting_coin_z, face(coin))
        assertEquals(R.drawable.chatting_mic_number_5, face(mic))
        assertEquals(View.VISIBLE, ball.visibility)
        // One more second hides all four views; the ball is still visible at 2000 ms, so the hide
        // comes between 2000 and 3000 ms.
        after(1000)
        for (view in listOf(dice, ball, coin, mic)) assertEquals(View.GONE, view.visibility)
        // a view rolled again before its roll ends shows the last roll's face
        DiceAnimator.rollDice(dice, 0)
        after(500)
        // The second roll starts 500 ms into the first, so the first roll's pending steps must not
        // win.
        DiceAnimator.rollDice(dice, 5)
        after(2000)
        // Rolling 5 gives point 6, the same one-up mapping as above.
        assertEquals(R.drawable.chatting_dice_point_6, face(dice))
    }

    /**
     * The dialog is shown at once so its views can be found; each successful buy adds its count to
     * the list.
     */
    private fun hammerDialog(bought: ArrayList<Int>) = HammerBuyDialog(activity, 10, object : HammerBuyDialog.BuyListener {
        override fun onBuy(count: Int) { bought.add(count) }
    }).apply { show() }

    /**
     * Reads the diamonds field of the user's account on the fake server, the balance a purchase is
     * charged against.
     */
    private fun diamonds(userId: Int) = ApiServer.start().accounts.byId(userId.toString())["diamonds"].asLong

    @Test
    fun hammerDialogStepsPricesAndBuys() {
        val bought = ArrayList<Int>()
        val dialog = hammerDialog(bought)
        val num = dialog.findViewById<EditText>(R.id.num_et)
        val price = dialog.findViewById<TextView>(R.id.price_tv)
        // The price is 10 diamonds per hammer: 100 here, 200 at 20 hammers, and 30 at 3.
        assertEquals("价格：100钻", price.text.toString())
        dialog.findViewById<View>(R.id.add_iv).performClick()
        assertEquals("20", num.text.toString())
        assertEquals("价格：200钻", price.text.toString())
        // Each step is 10 and the count stops at 0: three presses from 20 give 10, 0, 0.
        repeat(3) { dialog.findViewById<View>(R.id.sub_iv).performClick() }
        assertEquals("0", num.text.toString())
        // Typing a count updates the price too, not only the step buttons.
        num.setText("3")
        assertEquals("价格：30钻", price.text.toString())

        val before = diamonds(1)
        dialog.findViewById<View>(R.id.buy_bt).performClick()
        // The dialog closes only once the purchase has gone through.
        assertTrue(TestEnv.idleUntil { !dialog.isShowing })
        assertEquals(listOf(3), bought)
        // Three hammers at 10 each take exactly 30 diamonds from user 1.
        assertEquals(before - 30, diamonds(1))
    }

    @Test
    fun hammerPurchaseBeyondTheBalanceToastsAndStays() {
        // Logs in as user 2, whose balance this test expects to be below the 50 diamonds for five
        // hammers.
        TestEnv.login(2)
        val bought = ArrayList<Int>()
        val dialog = hammerDialog(bought)
        dialog.findViewById<EditText>(R.id.num_et).setText("5")
        val before = diamonds(2)
        dialog.findViewById<View>(R.id.buy_bt).performClick()
        assertTrue(TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == "余额不足" })
        assertTrue(dialog.isShowing)
        assertTrue(bought.isEmpty())
        // On the failure path the dialog stays open, the listener is not called and the balance is
        // unchanged.
        assertEquals(before, diamonds(2))
    }

    /**
     * onTouchEvent returns true when the bar accepts a touch, so a false return means the slider
     * is locked.
     */
    private fun touchable(bar: VolumeSeekBar) =
            bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))

    @Test
    fun volumeDialogSendsChangesAndLocksTheRecordSliderAtState2() {
        ChatTestSupport.join(service, activity, "1001")
        val open = VolumeDialog(activity).apply { show() }
        val record = open.findViewById<VolumeSeekBar>(R.id.record_volume_seekbar)
        assertFalse(touchable(open.findViewById(R.id.bgm_volume_seekbar)))
        // Moving the record slider forwards the value to the service at once and ticks the
        // checkbox; dropping it to 0 unticks it.
        record.progress = 30
        assertEquals(30, service.getRecordVolume())
        assertTrue(open.findViewById<CheckBox>(R.id.record_volume_checkbox).isChecked)
        record.progress = 0
        assertFalse(open.findViewById<CheckBox>(R.id.record_volume_checkbox).isChecked)
        // At 0 the record slider still accepts touches in room 1001.
        assertTrue(touchable(record))
        open.dismiss()

        // After joining room 1003, a newly opened dialog starts with the record slider locked.
        ChatTestSupport.join(service, activity, "1003")
        val closed = VolumeDialog(activity).apply { show() }
        assertFalse(touchable(closed.findViewById(R.id.record_volume_seekbar)))
    }

    @Test
    fun musicPlaysPausesSwitchesAndDeletes() {
        for (path in listOf("/music/a.mp3", "/music/b.mp3")) {
            // ShadowMediaPlayer needs media info for each data source or preparing fails; this
            // gives 60000 ms of length and no prepare delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60000, 0))
        }
        val stored = MusicDao.Helper(activity).writableDatabase.use {
            // insert returns the new row id, which becomes the saved song's musicId so delete can
            // find it; the local song has no musicId.
            it.insert("music", null, ContentValues().apply { put("name", "晴天"); put("path", "/music/b.mp3") }).toInt()
        }
        val local = MusicBean(id = 1, name = "稻香", path = "/music/a.mp3")
        val saved = MusicBean(id = 2, musicId = stored, name = "晴天", path = "/music/b.mp3")
        val musics = arrayListOf(local, saved)
        val adapter = MusicAdapter(musics)
        fun tap(position: Int) = TestEnv.row(adapter, position).itemView.findViewById<View>(R.id.item_content).performClick()
        fun delete(position: Int) = TestEnv.row(adapter, position).itemView.findViewById<View>(R.id.delete_btn).performClick()

        // The first tap starts the song and turns background music on; tapping the same row again
        // pauses, and a third tap resumes.
        tap(0)
        assertSame(local, service.playingMusic())
        assertTrue(service.isPlaying())
        assertTrue(service.isBgmEnabled())
        tap(0)
        assertFalse(service.isPlaying())
        tap(0)
        assertTrue(service.isPlaying())
        // Tapping another row switches songs, and tapping row 0 again switches back to the local
        // song.
        tap(1)
        tap(0)
        assertSame(local, service.playingMusic())
        assertEquals(View.VISIBLE, TestEnv.row(adapter, 0).itemView.findViewById<View>(R.id.iv_isplaying).visibility)
        // Positions are shown counting from 1, so index 1 reads "2".
        assertEquals("2", (TestEnv.row(adapter, 1).itemView.findViewById<TextView>(R.id.tv_position)).text.toString())

        // Deleting the saved song also removes its row from the music table, found by music_id.
        delete(1)
        MusicDao.Helper(activity).readableDatabase.use { db ->
            assertEquals(0, db.rawQuery("SELECT * FROM music WHERE music_id = ?", arrayOf(stored.toString())).use { it.count })
        }
        // Deleting the playing song empties the list, clears the playing song and turns background
        // music off.
        delete(0)
        assertTrue(musics.isEmpty())
        assertNull(service.playingMusic())
        assertFalse(service.isBgmEnabled())
    }
}
