/*
 * Runs the splash start-up once from end to end and prints each stage instead of asserting. It
 * passes the test server's master config URL through system properties and binds the ChatService
 * instance Robolectric created. It then launches the manifest's launcher activity and waits first
 * for the service to go foreground, then for the first navigation route. Both properties are
 * cleared at the end, so other classes run in the same JVM see neither.
 */
package com.elnoren.voice

import android.content.ComponentName
import android.os.Looper
import com.elnoren.TestEnv
import com.elnoren.chatting.ChatService
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.bean.IMDevelopBean
import com.elnoren.common.util.ConfigStore
import com.elnoren.voice.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The start command (not one of the tests): `mvn -B -q test -Dtest=StartApp` runs the app as its
 * host, Robolectric, does and prints what it did.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("started: ${app.javaClass.name} (Robolectric created it from the manifest)")
        val server = TestEnv.setUp()
        ConfigStore.setImDevelop(IMDevelopBean())
        // The master and backup URLs point at the same server path, so the config loads whichever
        // one is tried.
        System.setProperty("voice.masterUrl", server.url() + "xxh/master")
        System.setProperty("voice.masterBackupUrl", server.url() + "xxh/master")
        println("stand-in server at ${server.url()}; master config URL ${System.getProperty("voice.masterUrl")}")
        // Robolectric binds a service only to a binder it is handed: the service it creates.
        val service = Robolectric.setupService(ChatService::class.java)
        // Registered under ChatService's component name, so a bind from the app reaches this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ChatService::class.java), service.onBind(null))
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launching ${launcher.component!!.className} from $launcher")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        // A non-zero foreground notification id marks the point where the service has started in
        // the foreground.
        TestEnv.idleUntil { shadowOf(service).lastForegroundNotificationId != 0 }
        println("config stored: main = ${ConfigStore.getImDevelop().main}, IM prefix = ${ConfigStore.getImDevelop().prefix}")
        println("chat service bound: ${ChatServiceManager.bound}; in the foreground: notification ${shadowOf(service).lastForegroundNotificationId}" +
                " \"${shadowOf(service).lastForegroundNotification?.extras?.getString("android.text")}\"")
        // Moves the clock 1.5 s for the delayed step after the splash, then idles until a route
        // has been asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        TestEnv.idleUntil { TestEnv.routes.isNotEmpty() }
        println("1.5 s later ConnectionHelper.start(): toast \"${ShadowToast.getTextOfLatestToast()}\", route asked for: ${TestEnv.routes}")
        // Destroying the splash and clearing both properties keeps this run from affecting later
        // ones.
        splash.destroy()
        System.clearProperty("voice.masterUrl")
        System.clearProperty("voice.masterBackupUrl")
    }
}
