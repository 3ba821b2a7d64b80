package com.elnoren.chatting

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.app.NotificationCompat
import com.elnoren.chatting.bean.JoinRoomBean
import com.elnoren.chatting.bean.db.MusicBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.dialog.ChatPasswordDialog
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.net.Callback

/**
 * The chat service, bound by ChatServiceManager and kept in the foreground: joins rooms through the
 * server and holds the joined room, the user's role and record state there, the music list and the
 * volumes.
 */
class ChatService : Service() {

    /**
     * The joining flag lives in the companion object, so every ChatService instance shares one
     * flag, and the flag outlives any single service.
     */
    companion object {
        private const val CHANNEL_ID = "chatting_service"
        // ServiceStopTask clears the joining flag when no answer has come after this long.
        private const val JOIN_TIMEOUT = 15000L
        // The server's code for a locked room asked for without its password.
        private const val CODE_NEED_PASSWORD = 4010
        private var mJoining = false

        fun setJoining(joining: Boolean) {
            mJoining = joining
        }
    }

    private val mBinder = ChatBinder()
    /**
     * ServiceStopTask is posted on this main-thread handler. removeCallbacks on the same handler
     * cancels it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The joined room's id; empty until a join succeeds.
     */
    var roomId = ""
    private var mUserRole = 0
    private var mRecordState = 0
    /**
     * Volumes are percentages from 0 to 100. They are divided by 100f for MediaPlayer, so the
     * default 50 plays at 0.5f.
     */
    private var mRecordVolume = 100
    private var mBgmVolume = 50

    private val mMusicList = ArrayList<MusicBean>()
    private var mPlayer: MediaPlayer? = null
    private var mPlayingMusic: MusicBean? = null

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    override fun onDestroy() {
        // Releases the player's native resources. A later call to play() or pause() does nothing,
        // because only removeMusicAt sets mPlayer to null.
        mPlayer?.release()
        super.onDestroy()
    }

    fun buildNotification(): Notification {
        // Notification channels exist only from Android O. On older systems NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "语音房间", NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.common_ic_logo)
                .setContentTitle("语音房间")
                .setContentText("语音服务运行中")
                .build()
    }

    /**
     * One join at a time: a join asked for while another runs is refused at once. The answer reaches
     * the callback through ResettingCallback, which clears the joining flag.
     */
    fun joinRoom(activity: Activity, roomId: String, callback: ChatCallback2) {
        if (mJoining) {
            callback.onJoinError("正在进入房间，请稍候")
            return
        }
        setJoining(true)
        // The timeout is posted before the request, so a server that never answers still frees the
        // joining flag.
        mHandler.postDelayed(ServiceStopTask, JOIN_TIMEOUT)
        // The first try sends an empty password. A locked room answers with CODE_NEED_PASSWORD.
        join(activity, roomId, "", ResettingCallback(callback))
    }

    private fun join(activity: Activity, roomId: String, password: String, callback: ChatCallback2) {
        NetService.getInstance(this).joinRoom(roomId, password, object : Callback<JoinRoomBean>() {
            override fun onSuccess(code: Int, data: JoinRoomBean?, extra: Int) {
                // Any answer cancels the timeout. It is posted again only if the password dialog
                // sends a second request.
                mHandler.removeCallbacks(ServiceStopTask)
                this@ChatService.roomId = data!!.room_id
                // Role and record state are stored before onJoinSuccess, so the callback can
                // already read isOwner() and getRecordState().
                mUserRole = data.user_role
                mRecordState = data.record_state
                callback.onJoinSuccess()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                mHandler.removeCallbacks(ServiceStopTask)
                // While the password dialog is open, no timeout runs, so the joining flag stays
                // set until the user enters a password or cancels.
                if (code == CODE_NEED_PASSWORD) {
                    askPassword(activity, roomId, callback)
                } else {
                    callback.onJoinError(msg)
                }
            }

            // The answer is delivered whatever happened to the activity, so the callback always
            // runs and the flag is cleared.
            override fun isAlive(): Boolean {
                return true
            }
        })
    }

    /**
     * A locked room: the password typed joins again; cancel ends the join with an error.
     */
    private fun askPassword(activity: Activity, roomId: String, callback: ChatCallback2) {
        ChatPasswordDialog(activity, object : ChatPasswordDialog.PasswordListener {
            override fun onPasswordEntered(dialog: ChatPasswordDialog?, password: String?) {
                dialog?.dismiss()
                // The first answer removed the timeout, so it is posted again for this second
                // request.
                mHandler.postDelayed(ServiceStopTask, JOIN_TIMEOUT)
                // A null password is sent as an empty string.
                join(activity, roomId, password ?: "", callback)
            }

            override fun onCancel(dialog: ChatPasswordDialog?) {
                dialog?.dismiss()
                callback.onJoinError("已取消进入房间")
            }
        }).show()
    }

    fun currentRoomId(): String {
        return roomId
    }

    fun isOwner(): Boolean {
        // These role values follow JoinRoomBean: 2 is owner, 1 is manager.
        return mUserRole == 2
    }

    fun isManager(): Boolean {
        return mUserRole == 1
    }

    fun getRecordState(): Int {
        return mRecordState
    }

    fun sendMessage(opt: Int, content: String, roomId: String) {
        NetService.getInstance(this).sendMessage(roomId, opt, content, BeanCallback())
    }

    /**
     * action is 0 to agree and 1 to deny.
     */
    fun replyFriendApply(context: Context, action: Int, user: UserInfo, callback: ChatCallback) {
        NetService.getInstance(context).replyFriendApply(user.user_id, action, object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, data: BaseBean?, extra: Int) {
                callback.onSuccess()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                callback.onError(msg)
            }

            override fun isAlive(): Boolean {
                return true
            }
        })
    }

    /**
     * Plays the track from its start, adding it to the music list when it is not there yet.
     */
    fun playMusic(bean: MusicBean) {
        // Duplicates are detected by id, not by object, so a new bean with a known id is not added
        // again.
        if (mMusicList.none { it.id == bean.id }) {
            mMusicList.add(bean)
        }
        // The old player is released before a new one is built, so only one track ever plays.
        mPlayer?.release()
        mPlayer = MediaPlayer().apply {
            setDataSource(bean.path)
            setVolume(mBgmVolume / 100f, mBgmVolume / 100f)
            // prepare() is synchronous: it blocks the calling thread until the file is ready, and
            // it throws if the path cannot be read.
            prepare()
            start()
        }
        mPlayingMusic = bean
    }

    fun play() {
        mPlayer?.start()
    }

    fun pause() {
        mPlayer?.pause()
    }

    fun isPlaying(): Boolean {
        return mPlayer?.isPlaying ?: false
    }

    fun playingMusic(): MusicBean? {
        return mPlayingMusic
    }

    /**
     * Removes the track at the music list's position (a list that holds only played tracks may be
     * shorter than the screen's); removing the playing track stops it.
     */
    fun removeMusicAt(position: Int) {
        // A position past the end is ignored, but a negative position throws. MusicBean has no
        // equals, so the removed bean is matched against the playing one by reference.
        if (position < mMusicList.size && mMusicList.removeAt(position) == mPlayingMusic) {
            mPlayer?.release()
            mPlayer = null
            mPlayingMusic = null
        }
    }

    /**
     * Background music can be set only while a track is loaded.
     */
    fun isBgmEnabled(): Boolean {
        return mPlayer != null
    }

    fun getBgmVolume(): Int {
        return mBgmVolume
    }

    fun setBgmVolume(volume: Int) {
        mBgmVolume = volume
        // The volume is stored even with no player loaded, and the next playMusic applies it.
        mPlayer?.setVolume(volume / 100f, volume / 100f)
    }

    fun getRecordVolume(): Int {
        return mRecordVolume
    }

    fun setRecordVolume(volume: Int) {
        // The record volume is only stored here; nothing in this class applies it.
        mRecordVolume = volume
    }

    inner class ChatBinder : Binder() {
        /**
         * Returns the service object itself, so this binder works only for clients in the same
         * process.
         */
        fun getService(): ChatService {
            return this@ChatService
        }
    }

    interface ChatCallback {
        fun onSuccess()

        fun onError(msg: String)
    }

    interface ChatCallback2 {
        fun onJoinSuccess()

        fun onJoinError(msg: String)
    }
}
