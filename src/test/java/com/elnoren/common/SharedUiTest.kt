/*
 * Tests shared UI helpers: toasts, the prompt that sends the user to notification settings, image
 * spans that load pictures into text, the logger, and the capped broadcast history in ConfigStore.
 * Each test runs on the application context after TestEnv.setUp; the tests that need a window
 * build a real activity with Robolectric. The image test drives UrlDrawableLoader through Glide
 * and checks the placeholder bounds first, then how a loaded image resizes its slot in a TextView
 * as the main looper is idled.
 */
package com.elnoren.common

import android.app.Activity
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.SpannableString
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnoren.TestEnv
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.core.dialog.ConfirmDialog
import com.elnoren.common.util.ConfigStore
import com.elnoren.common.util.LogUtil
import com.elnoren.common.util.NotificationHelper
import com.elnoren.common.util.ToastHelper
import com.elnoren.common.util.UrlDrawable
import com.elnoren.common.util.UrlDrawableLoader
import com.elnoren.common.util.WeakDrawableSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Toasts, the notification prompt, inline images in text, the log; pull to refresh; broadcast history. */
@RunWith(RobolectricTestRunner::class)
class SharedUiTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestEnv.setUp()
    }

    @Test
    fun toastsDropEmptyText() {
        ToastHelper.showToast(context, "")
        ToastHelper.showErrorToast(context, "")
        // Empty text is dropped by both showToast and showErrorToast, so no toast is shown at all.
        assertEquals(0, ShadowToast.shownToastCount())
        ToastHelper.showWarnToast(context, "已是最新版本")
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notificationPromptOpensTheSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        NotificationHelper.promptEnable(activity)
        // While notifications are enabled, which is the Robolectric default, the prompt shows no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog())

        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        NotificationHelper.promptEnable(activity)
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals("通知权限", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("尚未开启通知权限，点击去开启", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        // The positive button starts the app's notification settings screen for this package and
        // closes the dialog.
        dialog.findViewById<TextView>(R.id.tv_positive).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals(context.packageName, intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun inlineImagesLoadIntoTheirPlaceAndNullShowsText() {
        // Glide is set up before the loader runs so its request has an instance to use.
        Glide.get(context)
        val drawable = UrlDrawableLoader(TextView(context), context, 40).loadUrl("") as UrlDrawable
        // Before anything loads, the drawable already has a square slot as tall as the given
        // height: 40 by 40.
        assertEquals(Rect(0, 0, 40, 40), drawable.bounds)
        // a failed load shows the bundled default image (square) at the given height
        assertTrue(TestEnv.idleUntil { drawable.drawable != null })
        assertEquals(Rect(0, 0, 40, 40), drawable.drawable!!.bounds)

        val paint = Paint()
        val canvas = Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888))
        val image = WeakDrawableSpan(ColorDrawable().apply { setBounds(0, 0, 34, 34) })
        // With a drawable the span's width is the drawable's bounds width, 34; with none it is the
        // measured width of the spanned text, characters 3 to 8, which is "(Img)".
        assertEquals(34, image.getSize(paint, "摇出了(Img)", 3, 8, Paint.FontMetricsInt()))
        val noImage = WeakDrawableSpan(null)
        assertEquals(paint.measureText("(Img)").toInt(), noImage.getSize(paint, "摇出了(Img)", 3, 8, Paint.FontMetricsInt()))
        // Drawing a span with no drawable must not throw.
        noImage.draw(canvas, "摇出了(Img)", 3, 8, 0f, 0, 30, 40, paint)

        // a wide image widens its place in the text once it has loaded
        val file = File.createTempFile("wide", ".png").apply { ImageIO.write(BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", this) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val text = TextView(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)) }
        val wide = UrlDrawableLoader(text, context, 40).loadUrl(file.path) as UrlDrawable
        text.text = SpannableString("(Img)").apply { setSpan(WeakDrawableSpan(wide), 0, 5, 0) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Before the image loads, the TextView is only as wide as the 40 px placeholder.
        assertEquals(40, text.width)
        assertTrue(TestEnv.idleUntil { wide.drawable != null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // After loading, the height stays 40 and the width keeps the 2:1 ratio: 200 / 100 × 40 =
        // 80.
        assertEquals(80, text.width)
        file.delete()
    }

    @Test
    fun logMessagesReachTheLog() {
        // The logger is set up first, and %s in the message is filled from the arguments.
        LogUtil.initLogger()
        LogUtil.logMessage("进入房间 %s", "42")
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("进入房间 42") })
    }

    @Test
    fun broadcastHistoryKeepsTheNewest100() {
        // 101 messages are added, one more than the cap of 100.
        for (i in 1..101) {
            ConfigStore.addBroadcastMsg(MsgBean().apply { content = "m$i" })
        }
        val msgs = ConfigStore.getBroadcastMsgs()
        assertEquals(100, msgs.size)
        // The oldest, m1, is dropped and the rest stay oldest first, from m2 to m101.
        assertEquals("m2", msgs.first().content)
        assertEquals("m101", msgs.last().content)
    }
}
