/*
 * Tests LoadStatusHelper, which wraps a content view in a LoadSir LoadLayout and switches that
 * layout between the content and status views chosen from numeric status codes. setUp puts a plain
 * view inside a FrameLayout and registers it, so every test starts with the LoadLayout in the
 * view's place, showing loading. shown() picks the one visible child of the layout, which is
 * either the content itself or the current status view, and text() reads from that view. Status
 * 1001 is the odd case: it keeps the content shown and routes to the login page, which
 * TestEnv.routes records.
 */
package com.elnoren.common

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.elnoren.TestEnv
import com.elnoren.common.util.LoadStatusHelper
import com.elnoren.common.util.LoadStatusHelper.StatusConvertor
import com.elnoren.common.view.EmptyCallback
import com.elnoren.common.view.ErrorCallback
import com.elnoren.common.view.LoadingCallback
import com.elnoren.common.view.RetryCallback
import com.elnoren.common.view.SpecialStatusCallback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** LoadStatusHelper's states, status codes and transports. */
@RunWith(RobolectricTestRunner::class)
class LoadStatusTest {
    /**
     * The content is a bare View, so shown() can be compared to it by identity.
     */
    private lateinit var content: View
    private lateinit var parent: FrameLayout
    private lateinit var helper: LoadStatusHelper
    private lateinit var layout: LoadLayout

    @Before
    fun setUp() {
        TestEnv.setUp()
        val context = RuntimeEnvironment.getApplication()
        parent = FrameLayout(context)
        content = View(context)
        // The content needs a parent before registering so it can be swapped out for the
        // LoadLayout.
        parent.addView(content)
        helper = LoadStatusHelper()
        // registerLoad returns the LoadLayout that now sits in the content's old slot and holds
        // the content.
        layout = helper.registerLoad(content)
    }

    private fun shown(): View =
            (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.visibility == View.VISIBLE }

    private fun text(id: Int) = shown().findViewById<TextView>(id).text.toString()

    @Test
    fun registeredViewIsWrappedAndStartsLoading() {
        assertSame(layout, parent.getChildAt(0))
        assertSame(layout, content.parent)
        // The starting state is loading, whose view has a ProgressBar as its first child.
        assertTrue((shown() as ViewGroup).getChildAt(0) is ProgressBar)
    }

    @Test
    fun statusCodesPickTheirViews() {
        // Codes 404 and 1000 both map to ErrorCallback, so codes with no state of their own fall
        // back to the error view.
        val expected = mapOf(0 to SuccessCallback::class.java, 501 to EmptyCallback::class.java,
                503 to LoadingCallback::class.java, 5001 to RetryCallback::class.java,
                1001 to SpecialStatusCallback::class.java, 1000 to ErrorCallback::class.java, 404 to ErrorCallback::class.java)
        for ((status, callback) in expected) {
            assertEquals(callback, StatusConvertor.toCallbackClass(status))
        }
        helper.showState(501)
        assertNotNull(shown().findViewById(R.id.iv_empty))
        helper.showState(5001)
        // The retry code 5001 shows the no-data, tap-to-retry text in error_view, while 404 below
        // shows the load-failed text in the same view.
        assertEquals("暂无数据，点击重试", text(R.id.error_view))
        helper.showState(404)
        assertEquals("加载失败，点击重试", text(R.id.error_view))
        helper.showState(0)
        assertSame(content, shown())
        // Status 0 shows the content and does not route anywhere.
        assertTrue(TestEnv.routes.isEmpty())
        // a visitor sees the content and is sent to login
        helper.showState(503)
        helper.showState(1001)
        // Even straight after the loading state, 1001 leaves the content shown rather than a
        // status view.
        assertSame(content, shown())
        assertEquals(listOf("/login/login"), TestEnv.routes)
    }

    @Test
    fun transportsFillTheStatusViews() {
        // A non-zero image resource shows the image with a background; passing 0 hides the image.
        helper.showEmptyWithMessage(R.drawable.common_default, "没有房间")
        val image = shown().findViewById<ImageView>(R.id.iv_empty)
        assertEquals("没有房间", text(R.id.tv_empty))
        assertEquals(View.VISIBLE, image.visibility)
        assertNotNull(image.background)
        helper.showEmptyWithMessage(0, "空")
        assertEquals(View.GONE, image.visibility)
        helper.showEmptyWithTwoMessages("第一行", "第二行")
        assertEquals("第一行", text(R.id.tv_empty))
        assertEquals("第二行", text(R.id.tv_secondary_msg))
        // The two-message form fills and shows the secondary line too.
        assertEquals(View.VISIBLE, shown().findViewById<View>(R.id.tv_secondary_msg).visibility)

        val clicks = ArrayList<String>()
        // The retry state takes the retry text and hands clicks on error_view to the given
        // listener; the error state with 500 does the same with the error text.
        helper.showRetryState(View.OnClickListener { clicks.add("retry") })
        assertEquals("暂无数据，点击重试", text(R.id.error_view))
        shown().findViewById<View>(R.id.error_view).performClick()
        helper.showErrorWithClick(500, View.OnClickListener { clicks.add("error") })
        assertEquals("加载失败，点击重试", text(R.id.error_view))
        shown().findViewById<View>(R.id.error_view).performClick()
        // Each click reaches only its own listener, in the order clicked.
        assertEquals(listOf("retry", "error"), clicks)

        // The click form with 1001 acts like showState(1001): the content stays shown and the
        // login route is added.
        helper.showErrorWithClick(1001, View.OnClickListener { clicks.add("visitor") })
        assertSame(content, shown())
        assertEquals(listOf("/login/login"), TestEnv.routes)
    }
}
