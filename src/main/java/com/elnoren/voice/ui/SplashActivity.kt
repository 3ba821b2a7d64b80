/*
 * A splash screen that fetches a startup config, falling back once to a backup address, then
 * starts the chat service. init registers with EventBus, drops a duplicate launcher start and
 * calls fetchConfig. A parsed response goes to ConfigStore and then to
 * ChatServiceManager.startService. When a ServiceOpenBean arrives, ConnectionHelper.start runs 1.5
 * s later through the handler. onDestroy unregisters and clears the handler, so a start still
 * pending when the activity dies is dropped.
 */
package com.elnoren.voice.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.bean.YumingBean
import com.elnoren.common.bean.event.ServiceOpenBean
import com.elnoren.common.core.BaseActivity
import com.elnoren.common.util.ConfigStore
import com.elnoren.common.util.ConnectionHelper
import com.elnoren.common.util.SslHelper
import com.elnoren.voice.R
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : BaseActivity() {

    // Settings (system properties), so that a run can point them elsewhere; the defaults are these.
    private val masterUrl = System.getProperty("voice.masterUrl", "http://203.0.113.10/xxh/master")
    /**
     * This URL also ends the retries: a failure for exactly this address stops in onFailure.
     */
    private val masterBackupUrl = System.getProperty("voice.masterBackupUrl", "http://203.0.113.20/xxh/master")
    private val developUrl = "http://203.0.113.10/xxh/develop"
    private val developBackupUrl = "http://203.0.113.20/xxh/develop"
    /**
     * Handler() binds to the looper of the thread that creates the activity, so DelayedStarter
     * runs on that thread.
     */
    private var handler = Handler()

    /**
     * A single shared Runnable, so the clear in onDestroy removes every pending post of it.
     */
    private object DelayedStarter : Runnable {
        override fun run() {
            ConnectionHelper.start()
        }
    }

    override fun init() {
        // Registered before the possible early return, so the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this)

        // 如果不是根Activity，还有之前的Activity存在，一定要结束
        if (!isTaskRoot) {
            val intent = getIntent()
            if (intent != null) {
                val action = intent.getAction()
                // Only a MAIN plus LAUNCHER start is dropped; any other intent reaching a non-root
                // splash still fetches the config.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        fetchConfig(masterUrl)
    }

    /**
     * Builds a new client on every call, with 5 s connect, read and write timeouts and SslHelper's
     * socket factory and hostname verifier. Both callbacks run on OkHttp's background thread, not
     * the main thread.
     */
    fun fetchConfig(url: String) {
        val request = Request.Builder().url(url).build()
        OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .sslSocketFactory(SslHelper.socketFactory())
                .hostnameVerifier(SslHelper.hostnameVerifier())
                .build().newCall(request).enqueue(object : Callback {
                    // 请求失败：跳转登录页，并用备用地址重新请求；备用地址也失败时停在这里
                    @SuppressLint("WrongConstant")
                    override fun onFailure(call: Call, e: IOException) {
                        // Example: the master request fails, so fetchConfig(masterBackupUrl) runs.
                        // If that fails too, url equals masterBackupUrl and the method returns, so
                        // at most two requests are made.
                        if (url == masterBackupUrl) return
                        val backupUrl = masterBackupUrl
                        // backupUrl was just set to masterBackupUrl, so this test passes: the
                        // login screen opens and this activity finishes before the backup request
                        // is sent.
                        if (backupUrl == developBackupUrl || backupUrl == masterBackupUrl) {
                            ARouter.getInstance().build("/login/login").withTransition(
                                    R.anim.anim_bottom_in,
                                    R.anim.anim_bottom_out).navigation()
                            finish()
                        }
                        fetchConfig(backupUrl)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            // A null body makes !! throw and bad JSON makes Gson throw; both end
                            // up in the catch below.
                            val bean = Gson().fromJson(response.body()!!.string(), YumingBean::class.java)
                            ConfigStore.setImDevelop(bean.data)
                            ChatServiceManager.startService(application)
                        } catch (e: Exception) {
                            // An empty or malformed config counts as a failed request.
                            onFailure(call, IOException(e))
                        }


                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceOpen(bean: ServiceOpenBean) {
        // Waits 1500 ms after the service reports it is open before starting the connection.
        handler.postDelayed(DelayedStarter, 1500)
    }


    override fun onStop() {
        super.onStop()
        // The splash finishes whenever it stops being visible, for example after the login screen
        // opens, so returning to the task does not show it again.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // A null token removes every pending post and message, including DelayedStarter.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

}
