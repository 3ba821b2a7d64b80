/*
 * Opens ShareSDK's OnekeyShare dialog with fixed promotional text and a logo image.
 * shareToPlatform targets one chosen platform and builds its links from a content id.
 * shareFamilyInvite sets no platform and builds its links from a family name and an invite token.
 * Each call creates a fresh OnekeyShare, turns off SSO authorization, fills in the title, text,
 * image, comment and site fields, and shows the dialog.
 */
package com.elnoren.share.social

import android.content.Context

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

object ShareHelper {

    /**
     * platformType:
     * 1 -- wechat chat
     * 2 -- wechat moments
     * 3 -- qq
     * 4 -- qq zone
     * 5 -- weibo
     */
    fun shareToPlatform(context: Context, platformType: Int, contentId: Int) {
        // A platformType outside 1..5 matches no branch, so the name keeps its initial value when
        // it is passed to setPlatform.
        var platformNameStr = ""
        when (platformType) {
            1 -> platformNameStr = Wechat.NAME
            2 -> platformNameStr = WechatMoments.NAME
            3 -> platformNameStr = QQ.NAME
            4 -> platformNameStr = QZone.NAME
            5 -> platformNameStr = SinaWeibo.NAME
        }
        val oks = OnekeyShare()
        //指定分享的平台
        oks.setPlatform(platformNameStr)
        // 关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题
        oks.setTitle("您的蜜糖正在派送，欢迎来蜜耳接收~")
        // contentId is appended as the id query parameter, and the same link is used for the
        // title, click-through and site URLs; for example, 42 gives "...share?id=42".
        oks.setTitleUrl("http://203.0.113.10/share?id=" + contentId)
        // 分享文本
        oks.setText("我正在蜜耳语音房间聊天，快来一起吧")
        // 标 题的网络图片
        oks.setImageUrl("http://files.example/im/img/app_logo_three.png")
        // 网友点击后查看的链接
        oks.setUrl("http://203.0.113.10/share?id=" + contentId)
        // 备注
        oks.setComment("等着你哟")
        // 显示名称
        oks.setSite("蜜耳")
        // 显示名称的地址
        oks.setSiteUrl("http://203.0.113.10/share?id=" + contentId)
        // 启动分享GUI
        oks.show(context)
    }

    /**
     * Unlike shareToPlatform, this never calls setPlatform, and the family name is put into the
     * title.
     */
    fun shareFamilyInvite(context: Context, fmName: String, token: String) {
        val oks = OnekeyShare()
        // 关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题
        oks.setTitle("${fmName}邀请函")
        // The token is concatenated into the query string without any encoding, and the same link
        // is reused for the title, click-through and site URLs.
        oks.setTitleUrl("http://203.0.113.10/family_share?token=" + token)
        // 分享文本
        oks.setText("快来蜜耳语音加入我的家族吧，这里分成高，提现快，还有各路大神陪你玩~")
        // 标 题的网络图片
        oks.setImageUrl("http://files.example/im/img/app_logo.png")
        // 网友点击后查看的链接
        oks.setUrl("http://203.0.113.10/family_share?token=" + token)
        // 备注
        oks.setComment("等着你哟")
        // 显示名称
        oks.setSite("蜜耳")
        // 显示名称的地址
        oks.setSiteUrl("http://203.0.113.10/family_share?token=" + token)
        // 启动分享GUI
        oks.show(context)
    }
}
