package com.elnoren.voice.update

import android.app.Application
import android.content.Context

import com.elnoren.common.bean.VersionBean
import com.elnoren.common.net.Callback
import com.elnoren.common.util.AppVersion
import com.elnoren.common.util.ToastHelper
import com.elnoren.voice.net.AppNetService
import com.elnoren.voice.ui.mine.version.VersionActivity

/**
 * Asks AppNetService for the latest version of this package and reacts in VersionCallback. A
 * higher server version code opens VersionActivity with the download URL, status and notes.
 * Otherwise a warning toast says the app is already up to date, except when the context is the
 * Application, as in the delayed check from App.
 */
object VersionChecker {

    fun checkForUpdate(context: Context) {
        AppNetService.getInstance(context).checkVersion(context.packageName, VersionCallback(context))
    }

    private class VersionCallback(val context: Context) : Callback<VersionBean>() {
        /**
         * Returning true keeps the response from being dropped, since this callback belongs to no
         * screen.
         */
        override fun isAlive(): Boolean {
            return true
        }

        override fun onSuccess(code: Int, data: VersionBean?, extra: Int) {
            handleVersion(code, data as VersionBean, extra)
        }

        fun handleVersion(code: Int, bean: VersionBean, extra: Int) {
            // The update screen opens only when the server code is strictly greater; for example,
            // server 12 against installed 11 opens VersionActivity, while 11 against 11 falls to
            // the else branch.
            if (bean.code > AppVersion.versionCode()) {
                context.startActivity(VersionActivity.start(context, bean.download_url, bean.status, bean.content))
            } else {
                // A check started with the Application context, as at startup, ends quietly
                // instead of showing the up-to-date toast.
                if (context is Application) {
                    return
                }
                ToastHelper.showWarnToast(context, "已是最新版本")
            }
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            // do nothing
        }
    }
}
