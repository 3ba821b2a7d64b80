/*
 * Tests start-up: the application object, the delayed update check with its version screen, and
 * the splash flow. The splash loads the master config, binds the chat service and routes on.
 * Master URLs are passed through system properties, and each splash is kept in splashes so
 * tearDown can destroy it, clear the properties and log out. The tests depend on that clean state.
 * The version test raises the seeded version code and restores it in finally.
 */
package com.elnoren.voice

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.elnoren.TestEnv
import com.elnoren.chatting.ChatService
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.bean.IMDevelopBean
import com.elnoren.common.bean.LocalUserBean
import com.elnoren.common.core.AppContext
import com.elnoren.common.util.ConfigStore
import com.elnoren.common.util.LoginManager
import com.elnoren.voice.app.App
import com.elnoren.voice.ui.SplashActivity
import com.elnoren.voice.ui.mine.version.VersionActivity
import com.elnoren.voice.update.VersionChecker
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration

/** The app's start, the update check and the splash. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Every splash launched here, so tearDown can destroy each one.
     */
    private val splashes = ArrayList<ActivityController<SplashActivity>>()

    @After
    fun tearDown() {
        // a finished splash is destroyed, so it leaves the bus
        splashes.forEach { it.destroy() }
        System.clearProperty("voice.masterUrl")
        System.clearProperty("voice.masterBackupUrl")
        LoginManager.INSTANCE.logout()
    }

    @Test
    fun startSetsUpAndOpensANewerVersionTenSecondsLater() {
        assertTrue(app is App)
        assertSame(app, AppContext.get())
        // Raising the seeded code to 101 makes the server report a newer version. finally sets it
        // back to 100.
        val version = TestEnv.setUp().seed("voice").getAsJsonObject("version")
        version.addProperty("code", 101)
        try {
            // After 9 s of idle time no activity has started. One more second, 10 s in all, should
            // start the version screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
            TestEnv.settle()
            assertNull(shadowOf(app).peekNextStartedActivity())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            TestEnv.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        } finally {
            version.addProperty("code", 100)
        }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VersionActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(VersionActivity::class.java, intent).setup().get()
        // The screen shows version "1.0.0", and its download button opens the apk link with
        // ACTION_VIEW.
        assertEquals("1.0.0", screen.findViewById<TextView>(R.id.version_content).text.toString())
        screen.findViewById<TextView>(R.id.version_download).performClick()
        val download = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://download.example/voice-1.0.0.apk", download.dataString)
    }

    @Test
    fun sameVersionToastsOnlyWhenCheckedFromAScreen() {
        TestEnv.setUp()
        // Checked from the application context, the same version shows no toast. Checked from an
        // activity, it shows "已是最新版本", and neither check starts an activity.
        VersionChecker.checkForUpdate(app)
        TestEnv.settle()
        assertEquals(0, ShadowToast.shownToastCount())
        VersionChecker.checkForUpdate(Robolectric.buildActivity(Activity::class.java).setup().get())
        TestEnv.settle()
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    /**
     * Set by launchSplash and read by the tests. Each launch replaces it.
     */
    private lateinit var service: ChatService

    /**
     * Sets both URLs, binds a fresh ChatService, marks the manager unbound and stores an empty IM
     * config before launching, so each assert sees only what this launch did.
     */
    private fun launchSplash(master: String, backup: String): SplashActivity {
        System.setProperty("voice.masterUrl", master)
        System.setProperty("voice.masterBackupUrl", backup)
        service = Robolectric.setupService(ChatService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ChatService::class.java), service.onBind(null))
        // Reset here, so the bound check after launch shows that this launch bound the service.
        ChatServiceManager.bound = false
        // With an empty config stored first, the main and prefix read after launch must come from
        // the master answer.
        ConfigStore.setImDevelop(IMDevelopBean())
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().also { splashes.add(it) }.get()
    }

    @Test
    fun splashStoresTheConfigStartsTheServiceAndMovesOn() {
        val server = TestEnv.setUp()
        // With a saved login, the test expects "/main/main" as the route after the splash.
        LoginManager.INSTANCE.saveLogin(1, "token-user-1", "sign-1", LocalUserBean())
        launchSplash(server.url() + "xxh/master", server.url() + "xxh/master")
        // Waits for the service to be in the foreground with notification id 22222, then checks
        // the bind and the stored config.
        assertTrue(TestEnv.idleUntil { shadowOf(service).lastForegroundNotificationId == 22222 })
        assertTrue(ChatServiceManager.bound)
        assertSame(service, ChatServiceManager.mChatService)
        assertEquals(server.url(), ConfigStore.getImDevelop().main)
        assertEquals("xxh_", ConfigStore.getImDevelop().prefix)
        // No route is asked for before the 1.5 s delay. After it, "/main/main" is.
        assertTrue(TestEnv.routes.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(TestEnv.idleUntil { TestEnv.routes.contains("/main/main") })
    }

    @Test
    fun failedMasterGoesToLoginAndTriesTheBackupOnce() {
        val server = TestEnv.setUp()
        // Opens a socket on port 0 to get a free port and closes it at once, so the URL points at
        // a port with nothing listening.
        val closed = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/xxh/"
        // With a dead master and a working backup, the config still loads from the backup. The
        // test expects the login route and a finishing splash.
        val splash = launchSplash(closed + "master", server.url() + "xxh/master")
        assertTrue(TestEnv.idleUntil { ConfigStore.getImDevelop().main == server.url() })
        assertEquals(listOf("/login/login"), TestEnv.routes)
        assertTrue(splash.isFinishing)

        TestEnv.routes.clear()
        launchSplash(closed + "master", closed + "backup")
        // Both URLs are dead. After the first route, a short real sleep and another idle check
        // that no second route is added, and no main URL is stored.
        assertTrue(TestEnv.idleUntil { TestEnv.routes.isNotEmpty() })
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("/login/login"), TestEnv.routes)
        assertEquals("", ConfigStore.getImDevelop().main)

        // an empty answer from the master counts as a failure too
        TestEnv.routes.clear()
        val empty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of -1 in sendResponseHeaders means a 200 answer with no body. The exchange is
        // closed right after.
        empty.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        empty.start()
        launchSplash("http://127.0.0.1:${empty.address.port}/xxh/master", server.url() + "xxh/master")
        assertTrue(TestEnv.idleUntil { ConfigStore.getImDevelop().main == server.url() })
        assertEquals(listOf("/login/login"), TestEnv.routes)
        // Stopped with no delay.
        empty.stop(0)
    }
}
