/*
 * Sets up the application. It runs logging, callback registration, LitePal, Fresco, ARouter,
 * AppContext and MobSDK initialization only when the current process is the app's main process.
 * Ten seconds later it starts a version check. The main process is detected by finding this pid
 * among the running app processes and comparing that process's name with the package name.
 */
package com.elnoren.voice.app

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.support.multidex.MultiDexApplication

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.elnoren.common.core.AppContext
import com.elnoren.common.core.listener.CallbackRegistry
import com.elnoren.common.util.LogUtil
import com.elnoren.share.social.MobInitializer
import com.elnoren.voice.update.VersionChecker

import org.litepal.LitePal

class App: MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // onCreate runs in every process of the app, so this guard keeps the SDK setup to the main
        // process.
        if (isMainProcess()) {
            LogUtil.initLogger()
            CallbackRegistry.register(this)
            LitePal.initialize(this)
            Fresco.initialize(this)
            ARouter.init(this)
            AppContext.init(this)
            MobInitializer.init(this)
            // The Handler uses the main looper, since onCreate runs there, and the update check
            // starts 10000 ms after startup.
            Handler().postDelayed({ checkVersion() }, 10000)
        }
    }

    private fun checkVersion() {
        VersionChecker.checkForUpdate(this)
    }

    private fun isMainProcess(): Boolean {
        // The comparison ignores case.
        return currentProcessName().equals(packageName, true)
    }

    private fun currentProcessName(): String {
        val pid = android.os.Process.myPid()
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // With no entry matching this pid the loop falls through and returns an empty name, so
        // isMainProcess is false and initialization is skipped.
        for (process in manager.runningAppProcesses) {
            try{
                if (process.pid == pid) return process.processName
            } catch (e: Exception) { }
        }
        return ""
    }
}
