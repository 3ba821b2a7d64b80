/*
 * Keeps the login session as four stored values (token, user id, IM signature, local user)
 * alongside the IM SDK's own login state. saveLogin writes them and posts a LoginEvent, and
 * isLoggedIn and autoLogin require all four. logout and gotoLogin clear them before the login
 * screen opens. When the values exist but the IM SDK has no logged-in user, autoLogin and
 * ensureLogin first log in through imLogin, asynchronously.
 */
package com.elnoren.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.common.R
import com.elnoren.common.bean.LocalUserBean
import com.elnoren.common.bean.event.LoginEvent
import com.elnoren.common.core.AppContext
import com.elnoren.common.core.listener.CallbackRegistry
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import org.greenrobot.eventbus.EventBus

/**
 * A single-constant enum used as a singleton, so callers reach every method through INSTANCE.
 */
enum class LoginManager {
    INSTANCE;

    /**
     * Returns false if any of the four stored values is missing, and shows a toast and opens login
     * only when showTip is set. Otherwise it returns true at once, even while the IM login it
     * starts is still pending, so true means credentials are stored, not that IM login succeeded.
     */
    @SuppressLint("WrongConstant")
    fun autoLogin(context: Context = AppContext.get(), showTip: Boolean = true): Boolean {
        return if (TextUtils.isEmpty(ConfigStore.getLoginToken()) || ConfigStore.getUserId() == 0 || TextUtils.isEmpty(ConfigStore.getTimSign()) || ConfigStore.getLocalUser() == null) {
            if (showTip) {
                ToastHelper.showInfoToast(context, "请先登录")
                gotoLogin(context)
            }
            false
        } else {
            if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
                imLogin(ConfigStore.getUserId(), ConfigStore.getTimSign(), object : LoginCallback {
                    override fun onSuccess() {
                        CallbackRegistry.dispatch()
                        ARouter.getInstance().build("/main/main")
                            .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                            .navigation()
                    }

                    @SuppressLint("WrongConstant")
                    override fun onError(msg: String) {
                        ToastHelper.showErrorToast(context, msg)
                        // gotoLogin clears the stored session through logout, so a failed IM login
                        // forces a fresh sign-in.
                        gotoLogin(context)
                    }
                })
            } else {
                ARouter.getInstance().build("/main/main")
                    .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                    .navigation()
            }
            true
        }
    }

    /**
     * Same four-value check as autoLogin but with no side effects; the IM SDK's state is not
     * consulted, so this can be true while IM is logged out.
     */
    fun isLoggedIn(): Boolean {
        return !(TextUtils.isEmpty(ConfigStore.getLoginToken()) || ConfigStore.getUserId() == 0 || TextUtils.isEmpty(
            ConfigStore.getTimSign()
        ) || ConfigStore.getLocalUser() == null)
    }

    @SuppressLint("WrongConstant")
    fun gotoLogin(context: Context = AppContext.get()) {
        // Clearing first makes isLoggedIn false before the login screen appears.
        logout()

        // An Activity starts the route with request code 1000. Other contexts use the context-less
        // navigation(), where NEW_TASK is what lets a non-Activity start succeed; CLEAR_TASK drops
        // the existing back stack in both cases.
        if (context is Activity) {
            ARouter.getInstance().build("/login/login")
                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                .withFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context, 1000)
        } else {
            ARouter.getInstance().build("/login/login")
                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                .withFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }
    }

    /**
     * Calls onSuccess synchronously when the IM SDK already has a user. Otherwise the result
     * arrives later, and a failure is handled by LoginCallbackWrapper rather than by the caller's
     * onError.
     */
    fun ensureLogin(callback: LoginCallback) {
        if (TIMManager.getInstance().loginUser.isNullOrEmpty()) {
            imLogin(ConfigStore.getUserId(), ConfigStore.getTimSign(), LoginCallbackWrapper(callback))
        } else {
            callback.onSuccess()
        }
    }

    fun saveLogin(userId: Int, token: String, sign: String, bean: LocalUserBean) {
        ConfigStore.setLoginToken(token)
        ConfigStore.setUserId(userId)
        ConfigStore.setTimSign(sign)
        ConfigStore.setLocalUser(bean)

        // Posted only after all four values are written, so subscribers calling isLoggedIn see
        // true.
        EventBus.getDefault().post(LoginEvent(true))
    }

    fun logout() {
        ConfigStore.clearLoginToken()
        ConfigStore.clearUserId()
        logoutIm()
        ConfigStore.clearLocalUser()
    }

    fun imLogin(userId: Int, sign: String, callback: LoginCallback) {
        // The IM identifier is the configured prefix followed by the id; for example, id 42 gives
        // prefix + "42". The SDK error code is dropped, and only desc reaches the message.
        TIMManager.getInstance().login(ConfigStore.getImDevelop().prefix + userId.toString(), sign, object :
            TIMCallBack {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onError(code: Int, desc: String) {
                callback.onError("登陆失败,错误消息=" + desc)
            }
        })
    }

    interface LoginCallback {
        fun onSuccess()
        fun onError(msg: String)
    }

    /**
     * Passes success through unchanged. On failure it toasts through the application context and
     * opens login with a cleared task, without calling the wrapped onError or clearing stored
     * values.
     */
    private class LoginCallbackWrapper(private val callback: LoginCallback) : LoginCallback {
        override fun onSuccess() {
            callback.onSuccess()
        }

        @SuppressLint("WrongConstant")
        override fun onError(msg: String) {
            ToastHelper.showErrorToast(AppContext.get(), msg)
            ARouter.getInstance().build("/login/login")
                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                .withFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }
    }

    fun logoutIm() {
        // Cleared before the SDK call so isLoggedIn turns false at once; both callback branches
        // ignore the SDK's result.
        ConfigStore.clearTimSign()
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {
            }

        })
    }
}
