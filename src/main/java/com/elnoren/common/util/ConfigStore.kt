/*
 * Keeps app settings and session values in SpHelper under fixed keys, each with a setter and a
 * getter that supplies a default when nothing is stored. Flags, ids and tokens are stored
 * directly, while the IM parameters, the local user and the broadcast list are stored as Gson JSON
 * and parsed again on every read. Clear methods write the getter's default, so a cleared entry
 * reads back like one that was never set.
 */
package com.elnoren.common.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnoren.common.bean.IMDevelopBean
import com.elnoren.common.bean.LocalUserBean
import com.elnoren.common.bean.MsgBean
import java.util.ArrayList

object ConfigStore {

    fun setNewUser(isNewUser: Boolean) {
        SpHelper.put("CONFIG_IS_NEW_USER", isNewUser)
    }

    fun isNewUser(): Boolean {
        return SpHelper.get("CONFIG_IS_NEW_USER", false)
    }

    fun setFromThird(bool: Boolean) {
        // The key spells THRID, and the setter and getter must keep the same spelling to share the
        // value.
        SpHelper.put("CONFIG_IS_FROM_THRID", bool)
    }

    fun isFromThird(): Boolean {
        return SpHelper.get("CONFIG_IS_FROM_THRID", false)
    }

    /**
     * http 请求的 token
     */
    fun setLoginToken(token: String) {
        SpHelper.put("config_login_token", token)
    }

    fun getLoginToken(): String {
        return SpHelper.get("config_login_token", "")
    }

    fun clearLoginToken() {
        // Clearing leaves an empty token, which LoginLogHelper reads as logged out.
        SpHelper.put("config_login_token", "")
    }

    /**
     * 当前登录用户ID
     */
    fun setUserId(userId: Int) {
        SpHelper.put("config_user_id", userId)
    }

    fun getUserId(): Int {
        return SpHelper.get("config_user_id", 0)
    }

    /**
     * 当前所在房间ID
     */
    fun setRoomId(roomId: Int) {
        SpHelper.put("config_room_id", roomId)
    }

    fun getRoomId(): Int {
        return SpHelper.get("config_room_id", 0)
    }

    /**
     * 第一次启动
     */
    fun setFirstOpenApp(bool: Boolean) {
        SpHelper.put("config_is_first_open_app", bool)
    }

    fun isFirstOpenApp(): Boolean {
        // Defaults to true, so a fresh install reports a first launch until false is written.
        return SpHelper.get("config_is_first_open_app", true)
    }

    fun clearUserId() {
        SpHelper.put("config_user_id", 0)
    }

    /**
     *  tim 登录签名
     */
    fun setTimSign(sign: String) {
        SpHelper.put("config_tim_sign", sign)
    }

    fun getTimSign(): String {
        return SpHelper.get("config_tim_sign", "")
    }

    fun clearTimSign() {
        SpHelper.put("config_tim_sign", "")
    }

    /**
     * IM 相关参数
     */
    fun getImDevelop(): IMDevelopBean {
        // Without stored JSON, the built-in values below are returned; stored JSON is parsed as
        // is, and fields missing from it are not filled from these values.
        val json = SpHelper.get("config_im_develop", "")
        return if (TextUtils.isEmpty(json)) {
            val bean = IMDevelopBean()
            bean.imAccountType = 0
            bean.imBigGroupID = "@TGS#GROUP_ID_PLACEHOLDER"
            bean.imSdkAppId = 0
            bean.main = "http://api.example"
            bean.prefix = "xxh_"
            bean
        } else {
            Gson().fromJson(json, IMDevelopBean::class.java)
        }
    }

    fun setImDevelop(imDevelop: IMDevelopBean) {
        SpHelper.put("config_im_develop", Gson().toJson(imDevelop).toString())
    }

    /**
     * 本地用户
     */
    fun getLocalUser(): LocalUserBean? {
        val json = SpHelper.get("config_local_user", "")
        // After clearLocalUser the stored value is empty, and Gson returns null for it.
        return Gson().fromJson(json, LocalUserBean::class.java)
    }

    fun setLocalUser(localUserBean: LocalUserBean) {
        SpHelper.put("config_local_user", Gson().toJson(localUserBean).toString())
    }

    fun clearLocalUser() {
        SpHelper.put("config_local_user", "")
    }

    /**
     *  直播间砸蛋动画是否开启
     */
    fun setOpenEggs(bool: Boolean) {
        SpHelper.put("config_is_open_eggs", bool)
    }

    fun isOpenEggs(): Boolean {
        return SpHelper.get("config_is_open_eggs", true)
    }

    fun setOpenAnim(bool: Boolean) {
        SpHelper.put("config_is_open_anim", bool)
    }

    fun isOpenAnim(): Boolean {
        return SpHelper.get("config_is_open_anim", true)
    }

    /**
     *  广播消息 （最新的消息是最后一个）
     */
    fun getBroadcastMsgs(): ArrayList<MsgBean> {
        val json = SpHelper.get("config_broadcast_msg", "")
        // The TypeToken keeps the element type, so Gson builds MsgBean items.
        return if (TextUtils.isEmpty(json)) ArrayList()
        else Gson().fromJson(json, object : TypeToken<ArrayList<MsgBean>>() {}.type)
    }

    fun addBroadcastMsg(msg: MsgBean) {
        val msgList = getBroadcastMsgs()
        // Caps the list at 100: with 100 stored, index 0 (the oldest) is removed before appending,
        // so the 101st message evicts the first. Each call rewrites the whole list.
        if (msgList.size >= 100) {
            msgList.removeAt(0)
        }
        msgList.add(msg)
        SpHelper.put("config_broadcast_msg", Gson().toJson(msgList).toString())
    }
}
