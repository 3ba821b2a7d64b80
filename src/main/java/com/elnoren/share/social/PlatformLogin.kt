package com.elnoren.share.social

import android.os.Handler
import android.os.Looper

import com.elnoren.share.callback.LoginCallback

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import java.util.HashMap

object PlatformLogin {

    /**
     * Results reach the callback only through the listener set below.
     */
    fun loginWechat(callback: LoginCallback) {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.showUser(null)
        wechat.platformActionListener = WechatLoginListener(callback)
    }

    fun loginQQ(callback: LoginCallback) {
        val qq = ShareSDK.getPlatform(QQ.NAME)
        if (qq.isAuthValid) {
            // A still-valid QQ authorization is dropped first so the user goes through the login
            // prompt again.
            qq.removeAccount(true)
        }
        qq.showUser(null)
        qq.platformActionListener = QQLoginListener(callback)
    }

    private class WechatLoginListener(val callback: LoginCallback) : PlatformActionListener {
        override fun onComplete(p0: Platform, p1: Int, p2: HashMap<String, Any>) {
            // These casts throw if Wechat leaves out a field or sends another type.
            val unionId = p2["unionid"] as String
            val openId = p2["openid"] as String
            // Wechat reports sex as an Int; adding 1 shifts it into the app's numbering, e.g. 1
            // becomes "2". A missing key throws here.
            val sex = (p2["sex"] as Int + 1)
            val userName = p2["nickname"] as String
            val headImg = p2["headimgurl"] as String
            // Listener callbacks can arrive off the main thread; posting to the main looper lets
            // the callback touch UI.
            Handler(Looper.getMainLooper()).post{
                callback.onSuccess(openId, unionId, sex.toString(), userName, headImg)
            }

        }

        override fun onCancel(p0: Platform?, p1: Int) {
            Handler(Looper.getMainLooper()).post{
                callback.onCancel()
            }
        }

        override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
            Handler(Looper.getMainLooper()).post{
                // The !! throws if the SDK reports an error with a null throwable.
                callback.onError("错误信息 :" + p2!!.message)
            }
        }

    }

    private class QQLoginListener(val callback: LoginCallback) : PlatformActionListener {
        override fun onComplete(p0: Platform, p1: Int, p2: HashMap<String, Any>) {
            val openId = p0.db.get("userID")
            val sex = p0.db.get("gender")
            // QQ gender "0" maps to "1"; any other value, including null, maps to "2".
            val sexNumber = if (sex == "0") "1" else "2"
            val userName = p0.db.get("nickname")
            val headImg = p0.db.userIcon
            Handler(Looper.getMainLooper()).post{
                // QQ gives no union id, so an empty string is passed in its place.
                callback.onSuccess(openId, "", sexNumber, userName, headImg)
            }
        }

        override fun onCancel(p0: Platform?, p1: Int) {
            Handler(Looper.getMainLooper()).post{
                callback.onCancel()
            }
        }

        override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
            Handler(Looper.getMainLooper()).post{
                callback.onError("错误信息 :" + p2!!.message)
            }
        }
    }
}
