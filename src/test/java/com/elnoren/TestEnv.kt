package com.elnoren

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import apiserver.ApiServer
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.common.core.AppContext
import com.elnoren.common.net.BaseService
import com.elnoren.common.util.ConfigStore
import com.elnoren.common.util.LoginManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The tests' shared set-up: the current test's Application, the stand-in server, the stored
 * config pointing at it, ARouter, and the routes ARouter was asked for (it finds none on the JVM).
 */
object TestEnv {
    /**
     * Replaced on each setUp. It is lateinit, so reading it before the first setUp throws.
     */
    lateinit var server: ApiServer
        private set

    /** Paths ARouter was asked to navigate to since setUp (it logs each one as a missing route). */
    @JvmField
    val routes = ArrayList<String>()

    @JvmStatic
    fun setUp(): ApiServer {
        // Each test gets a fresh Application, so app-wide state is pointed at it again here.
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        server = ApiServer.start()
        // The stored main address is aimed at the local server before login or any request reads
        // it.
        val config = ConfigStore.getImDevelop()
        config.main = server.url()
        ConfigStore.setImDevelop(config)
        // The logger is set before init, so missing-route warnings are recorded from the start.
        ARouter.setLogger(RouteRecorder)
        ARouter.init(app)
        // Cleared after init, so only this test's navigations remain.
        routes.clear()
        // Every test starts logged out of IM.
        LoginManager.INSTANCE.logoutIm()
        return server
    }

    /** Stores seed user [userId]'s token and id, as a login does. */
    @JvmStatic
    fun login(userId: Int) {
        // userId must exist in the server's seed accounts.
        val user = server.accounts.byId(userId.toString())
        ConfigStore.setLoginToken(user.get("token").asString)
        ConfigStore.setUserId(userId)
    }

    /** Runs the main looper until [condition] holds (true) or 20 s pass (false). */
    @JvmStatic
    fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            // Idling delivers posted callbacks. The 10 ms sleep gives background threads time to
            // run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return true
    }

    /** Waits until the app's client has no request under way, then delivers the answers. */
    @JvmStatic
    fun settle() {
        // Waits on OkHttp's dispatcher, then idles once more. That delivers callbacks posted after
        // the last call ended.
        val dispatcher = BaseService.getInstance(RuntimeEnvironment.getApplication()).mHttpClient.dispatcher()
        idleUntil { dispatcher.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Row [position] of [adapter], created and bound as a RecyclerView would. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun row(adapter: RecyclerView.Adapter<*>, position: Int): RecyclerView.ViewHolder {
        val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A bare FrameLayout is the parent; no RecyclerView or layout manager is involved.
        val holder = typed.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), typed.getItemViewType(position))
        typed.bindViewHolder(holder, position)
        return holder
    }

    private object RouteRecorder : ILogger {
        /**
         * Captures the text between "path [" and the next "]".
         */
        private val path = Regex("path \\[([^]]*)]")

        override fun warning(tag: String?, message: String?) {
            // Warnings without a path are ignored.
            path.find(message ?: "")?.let { routes.add(it.groupValues[1]) }
        }

        override fun showLog(show: Boolean) {}
        override fun showStackTrace(show: Boolean) {}
        override fun debug(tag: String?, message: String?) {}
        override fun info(tag: String?, message: String?) {}
        override fun error(tag: String?, message: String?) {}
        override fun error(tag: String?, message: String?, e: Throwable?) {}
        override fun monitor(message: String?) {}
        override fun isMonitorMode(): Boolean = false
        override fun getDefaultTag(): String = "ARouter"
    }
}
