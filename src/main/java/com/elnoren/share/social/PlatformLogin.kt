/*
 * Starts a third-party login through ShareSDK for Wechat or QQ and passes the resulting profile to
 * a LoginCallback. Each login fetches the platform, asks it for user info with showUser and
 * attaches a private listener that pulls the open ID, union ID, sex, nickname and avatar from that
 * platform's result. The two listeners build the sex value differently, so the callback gets the
 * same numbering from both. All three outcomes are posted to the main looper, so the callback runs
 * on the UI thread even when ShareSDK reports from a worker thread.
 */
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

    fun loginWechat(callback: LoginCallback) {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.showUser(null)
        wechat.platformActionListener = WechatLoginListener(callback)
    }

    fun loginQQ(callback: LoginCallback) {
        val qq = ShareSDK.getPlatform(QQ.NAME)
        // A still-valid QQ authorization is cleared before asking for the user, so the profile is
        // requested again instead of taken from the stored account.
        if (qq.isAuthValid) {
            qq.removeAccount(true)
        }
        qq.showUser(null)
        qq.platformActionListener = QQLoginListener(callback)
    }

    private class WechatLoginListener(val callback: LoginCallback) : PlatformActionListener {
        override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
            val unionId = res["unionid"] as String
            val openId = res["openid"] as String
            // Wechat's sex value is shifted up by one before it is sent on as text, so 1 becomes
            // "2" and 0 becomes "1".
            val sex = (res["sex"] as Int + 1)
            val userName = res["nickname"] as String
            val headImg = res["headimgurl"] as String
            // Posting to the main looper means onSuccess runs on the UI thread.
            Handler(Looper.getMainLooper()).post{
                callback.onSuccess(openId, unionId, sex.toString(), userName, headImg)
            }

        }

        override fun onCancel(platform: Platform?, action: Int) {
            Handler(Looper.getMainLooper()).post{
                callback.onCancel()
            }
        }

        override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
            Handler(Looper.getMainLooper()).post{
                callback.onError("错误信息 :" + throwable!!.message)
            }
        }

    }

    private class QQLoginListener(val callback: LoginCallback) : PlatformActionListener {
        override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
            // QQ values are read from the platform's stored account data instead of the result
            // map.
            val openId = platform.db.get("userID")
            val sex = platform.db.get("gender")
            // Gender "0" maps to "1"; any other value, including a missing one, maps to "2".
            val sexNumber = if (sex == "0") "1" else "2"
            val userName = platform.db.get("nickname")
            val headImg = platform.db.userIcon
            Handler(Looper.getMainLooper()).post{
                // QQ supplies no union ID here, so an empty string is passed in its place.
                callback.onSuccess(openId, "", sexNumber, userName, headImg)
            }
        }

        override fun onCancel(platform: Platform?, action: Int) {
            Handler(Looper.getMainLooper()).post{
                callback.onCancel()
            }
        }

        override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
            Handler(Looper.getMainLooper()).post{
                callback.onError("错误信息 :" + throwable!!.message)
            }
        }
    }
}
