/*
 * Renders a chat room's message feed in a RecyclerView. getItemViewType maps each MsgBean's opt to
 * one of thirteen integer view types, onCreateViewHolder picks a layout for that type, and
 * MessageViewHolder.bind fills the row. Most rows get their text from buildMessageText, which
 * turns a message into colored, partly clickable text. Taps on names and on some messages go to
 * the ChatEventListener given to the constructor, and UserClickableSpan carries a UserInfo to it.
 * The list property is the only data source: replacing it refreshes every row, and click handlers
 * read list[position] again when they fire.
 */
package com.elnoren.chatting.ui.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoren.chatting.R
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.chatting.ui.listener.ChatEventListener
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ConfigStore
import com.elnoren.common.util.DensityUtils
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.ToastHelper
import com.elnoren.common.util.UrlDrawableLoader
import com.elnoren.common.util.WeakDrawableSpan
import com.elnoren.common.view.LevelView

/**
 * Holds the Context used for inflation, resources, the clipboard and toasts, and the listener that
 * receives every user-name tap and the message taps of winning and golden-egg rows.
 */
class MessageAdapter(private val context: Context, private var listener: ChatEventListener) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    /**
     * View type ids 0 to 12, returned by getItemViewType and compared in onCreateViewHolder and
     * bind. They are not reassigned in this class, and each must stay distinct so RecyclerView
     * keeps rows of different kinds in separate pools. Type 0 is the fallback for any opt not
     * matched.
     */
    private var unknownViewType = 0
    private var joinViewType = 1
    private var wordViewType = 2
    private var giftViewType = 3
    private var noticeViewType = 4
    private var officeViewType = 5
    private var emojiViewType = 6
    private var roomCollectViewType = 7
    private var winningViewType = 8
    private var goldenEggsViewType = 9
    private var clearChatViewType = 10
    private var openChatViewType = 11
    private var closeChatViewType = 12

    // 色子点数
    private val dicePointResIds = intArrayOf(
            R.drawable.chatting_dice_point_1,
            R.drawable.chatting_dice_point_2,
            R.drawable.chatting_dice_point_3,
            R.drawable.chatting_dice_point_4,
            R.drawable.chatting_dice_point_5,
            R.drawable.chatting_dice_point_6
    )

    // 球点数
    private val ballPointResIds = intArrayOf(
            R.drawable.chatting_ball_point_0,
            R.drawable.chatting_ball_point_1,
            R.drawable.chatting_ball_point_2,
            R.drawable.chatting_ball_point_3,
            R.drawable.chatting_ball_point_4,
            R.drawable.chatting_ball_point_5,
            R.drawable.chatting_ball_point_6,
            R.drawable.chatting_ball_point_7,
            R.drawable.chatting_ball_point_8,
            R.drawable.chatting_ball_point_9
    )

    // 麦序号
    private val micNumberResIds = intArrayOf(
            R.drawable.chatting_mic_number_1,
            R.drawable.chatting_mic_number_2,
            R.drawable.chatting_mic_number_3,
            R.drawable.chatting_mic_number_4,
            R.drawable.chatting_mic_number_5,
            R.drawable.chatting_mic_number_6,
            R.drawable.chatting_mic_number_7,
            R.drawable.chatting_mic_number_8
    )

    // 硬币
    private val coinResIds = intArrayOf(
            R.drawable.chatting_coin_f,
            R.drawable.chatting_coin_z
    )

    /**
     * Backing data for every row. Assigning a new list triggers a full refresh through the setter.
     * Adding to or removing from the current list in place, for example through getData, does not
     * notify, so callers doing that must call a notify method themselves.
     */
    var list = ArrayList<MsgBean>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns the same list instance, not a copy, so changes made through it are seen on the next
     * bind.
     */
    fun getData(): ArrayList<MsgBean> {
        return list
    }

    /**
     * Delegates to the holder, which reads the message at this position and uses its own view type
     * to pick a branch.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Chooses the row layout by view type. Join, gift and emoji rows get their own layouts.
     * Notice, clear, close, open, office, room-collect, winning and golden-egg rows share the word
     * layout with word rows, and fallback type 0 uses the normal layout like emoji. The view ids
     * bind looks up must exist in the layout chosen here for that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        if (viewType == joinViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_join_list,
                    parent, false))
        } else if (viewType == wordViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list,
                    parent, false))
        } else if (viewType == giftViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_gift_list,
                    parent, false))
        } else if ((viewType == noticeViewType) || (viewType == clearChatViewType) ||
                (viewType == closeChatViewType) || (viewType == openChatViewType)) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list,
                    parent, false))
        } else if (viewType == officeViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list,
                    parent, false))
        } else if (viewType == emojiViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list,
                    parent, false))
        } else if (viewType == roomCollectViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list,
                    parent, false))
        } else if (viewType == winningViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list,
                    parent, false))
        } else if (viewType == goldenEggsViewType) {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list,
                    parent, false))
        } else {
            return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list,
                    parent, false))
        }
    }

    /**
     * Row count is the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Reads the opt of the message at this position. For example, a GIFT message yields 3 and gets
     * the gift layout. Any opt not listed, such as TEXT_MSG, falls to 0 and is bound by the last
     * branch of bind.
     */
    override fun getItemViewType(position: Int): Int {
        when (getData()[position].opt) {
            MsgType.JOIN_CHAT -> return joinViewType
            MsgType.BAN_USER_WORD -> return wordViewType
            MsgType.GIFT -> return giftViewType
            MsgType.NOTICE -> return noticeViewType
            MsgType.OFFICE_MSG -> return officeViewType
            MsgType.EMOJI -> return emojiViewType
            MsgType.ROOM_COLLECT -> return roomCollectViewType
            MsgType.WINNING_MSG -> return winningViewType
            MsgType.GOLDEN_EGGS_UPGRADE -> return goldenEggsViewType
            MsgType.CLOSE_CHAT -> return closeChatViewType
            MsgType.OPEN_CHAT -> return openChatViewType
            MsgType.CLEAR_CHAT -> return clearChatViewType
            else -> return unknownViewType
        }
    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            // This is the holder's own view type, fixed when onCreateViewHolder made it, so it
            // matches the layout the lookups below expect.
            val viewType = getItemViewType()
            // Office rows and the word-like rows below bind the same way: buildMessageText
            // supplies the colored text, and LinkMovementMethod is set so any ClickableSpan in it,
            // such as a sender name, responds to taps.
            if (viewType == officeViewType) {
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name).text = buildMessageText(list[position])
            } else if ((viewType == wordViewType) || (viewType == noticeViewType) ||
                    (viewType == roomCollectViewType) || (viewType == openChatViewType) ||
                    (viewType == closeChatViewType) || (viewType == clearChatViewType)) {
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name).text = buildMessageText(list[position])
            } else if (viewType == joinViewType) {
                // Role 0 hides the badge. Role 2 shows the owner flag and any other value shows
                // the manager flag. Both outcomes set visibility, so a recycled row does not keep
                // the previous user's badge.
                if (list[position].fromUserInfo.user_role == 0) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(if (list[position].fromUserInfo.user_role == 2)
                        R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }

                // Only good_number_state 1 shows the liang badge; every other value hides it.
                if (list[position].fromUserInfo.good_number_state == 1) {
                    itemView.findViewById<ImageView>(R.id.liang_iv).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.liang_iv).visibility = View.GONE
                }
                itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(list[position].fromUserInfo.wealth_level.grade)
                itemView.findViewById<TextView>(R.id.user_nick_tv).text = buildMessageText(list[position])
                // The whole row opens the sender. The handler reads list[position] when tapped, so
                // it uses whatever message sits at that index at that moment.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onUserClick(view, list[position].fromUserInfo)
                    }
                })
                // The welcome button appears only when the joiner is not the signed-in user and
                // the current user is the room's owner or a manager. Tapping it sends a text
                // message of 欢迎 plus the joiner's nickname to the current room.
                if ((list[position].fromUserInfo.user_id != ConfigStore.getUserId())
                        && (ChatServiceManager.getChatService().isOwner() || ChatServiceManager.getChatService().isManager())) {
                    itemView.findViewById<TextView>(R.id.welcome_tv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.welcome_tv).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            ChatServiceManager.getChatService().sendMessage(MsgType.TEXT_MSG,
                                    "欢迎" + list[position].fromUserInfo.nickname, ChatServiceManager.getChatService().roomId)
                        }
                    })
                } else {
                    itemView.findViewById<TextView>(R.id.welcome_tv).visibility = View.GONE
                }
            } else if (viewType == emojiViewType) {
                itemView.findViewById<TextView>(R.id.user_nick_tv).text = list[position].fromUserInfo.nickname
                itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(list[position].fromUserInfo.wealth_level.grade)

                if (list[position].fromUserInfo.user_role == 0) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(if (list[position].fromUserInfo.user_role == 2)
                        R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }
                // In emoji rows only the nickname opens the user, not the whole row.
                itemView.findViewById<TextView>(R.id.user_nick_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onUserClick(view, list[position].fromUserInfo)
                    }
                })

                if (list[position].fromUserInfo.good_number_state == 1) {
                    itemView.findViewById<ImageView>(R.id.liang_iv).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.liang_iv).visibility = View.GONE
                }
                // Needed so the content TextView handles spans. The emoji result is shown as an
                // inline image that replaces the (Img) placeholder in the text built below.
                itemView.findViewById<TextView>(R.id.msg_content_tv).movementMethod = LinkMovementMethod.getInstance()

                val emojiText = "摇出了(Img)"
                val func = SpannableString(emojiText)

                var drawable: Drawable? = null
                // emojiBean must be non-null for EMOJI messages; !! throws otherwise.
                val emoji = list[position].emojiBean!!

                // emoji_id picks the image table, and emoji_result indexes it from 0. Dice result
                // 0 shows the one-point face and 5 shows the six. Ball results run 0 to 9. Mic
                // results 0 to 7 map to numbers 1 to 8. Coin results 0 and 1 pick the f and z
                // images. An out-of-range result or any other emoji_id leaves drawable null.
                when (emoji.emoji_id) {
                // 摇筛子
                    1 -> {
                        drawable = dicePointResIds.getOrNull(emoji.emoji_result)?.let { context.resources.getDrawable(it) }
                    }
                // 球
                    35 -> {
                        drawable = ballPointResIds.getOrNull(emoji.emoji_result)?.let { context.resources.getDrawable(it) }
                    }
                // 麦序
                    77 -> {
                        drawable = micNumberResIds.getOrNull(emoji.emoji_result)?.let { context.resources.getDrawable(it) }
                    }
                // 硬币
                    75 -> {
                        drawable = coinResIds.getOrNull(emoji.emoji_result)?.let { context.resources.getDrawable(it) }
                    }
                }

                // A drawable fetched from resources has empty bounds, so a 34dp square is set to
                // give the inline image its size in the line. This step is skipped when no image
                // was found.
                if (drawable != null) {
                    drawable.setBounds(0, 0, DensityUtils.dp2px(context, 34f), DensityUtils.dp2px(context, 34f))
                }
                val span = WeakDrawableSpan(drawable)
                // The span covers exactly the five characters of (Img), found with indexOf, so the
                // image is drawn in their place. In 摇出了(Img) that is index 3 to 8.
                func.setSpan(span, emojiText.indexOf("(Img)"), emojiText.indexOf("(Img)") + "(Img)".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = func
            } else if (viewType == giftViewType) {
                itemView.findViewById<TextView>(R.id.from_username_tv).text = list[position].fromUserInfo.nickname
                itemView.findViewById<TextView>(R.id.to_username_tv).text = list[position].toUserInfo.nickname
                // Gift rows need giftBean non-null. The icon goes through ImageLoader into
                // gift_iv, and the count is prefixed with x, so a giftNum of 5 shows x5.
                ImageLoader.loadImage(context, list[position].giftBean!!.giftIcon, itemView.findViewById<ImageView>(R.id.gift_iv))
                itemView.findViewById<TextView>(R.id.gift_num_tv).text = "x" + list[position].giftBean!!.giftNum
                // Sender and receiver names each open their own user, so a tap on either name
                // reports a different UserInfo.
                itemView.findViewById<TextView>(R.id.from_username_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onUserClick(view, list[position].fromUserInfo)
                    }
                })
                itemView.findViewById<TextView>(R.id.to_username_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onUserClick(view, list[position].toUserInfo)
                    }
                })
            } else if (viewType == winningViewType) {
                // Winning rows build their text here rather than through buildMessageText.
                // LinkMovementMethod lets the user and message spans added below receive taps.
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                var msgText: String
                // 大群中其他房间的中奖消息加上额外文案
                if (list[position].chatId != ConfigStore.getImDevelop()!!.imBigGroupID) {
                    msgText = "${list[position].fromUserInfo.nickname} 在砸蛋夺宝中获得了(Img)(${list[position].giftBean?.giftPrice}钻) x${list[position].giftBean?.giftNum}"
                } else if (list[position].roomId == ChatServiceManager.getChatService().roomId) {
                    msgText = "${list[position].fromUserInfo.nickname} 在砸蛋夺宝中获得了(Img)(${list[position].giftBean?.giftPrice}钻) x${list[position].giftBean?.giftNum}"
                } else {
                    msgText = "666666，${list[position].fromUserInfo.nickname} 在砸蛋夺宝中获得了(Img)(${list[position].giftBean?.giftPrice}钻) x${list[position].giftBean?.giftNum}，真是羡煞旁人~"
                }

                val func = SpannableString(msgText)
                // Colors the whole line first. The nickname span is then placed over the name's
                // first occurrence in msgText, found with indexOf, so its range lines up with the
                // name even in the wrapped variant that has a prefix.
                func.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFB700")), 0, func.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(UserClickableSpan(list[position].fromUserInfo),
                        msgText.indexOf(list[position].fromUserInfo.nickname),
                        msgText.indexOf(list[position].fromUserInfo.nickname) + list[position].fromUserInfo.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // 礼物图标
                val size = DensityUtils.dp2px(context, 30f)
                // The gift icon comes from a URL. UrlDrawableLoader loads it at 30dp for the name
                // TextView, and it replaces the (Img) placeholder the same way the emoji image
                // does.
                val drawableLoader = UrlDrawableLoader(itemView.findViewById(R.id.name), context, size)
                val drawable = drawableLoader.loadUrl(list[position].giftBean!!.giftIcon)
                val span = WeakDrawableSpan(drawable)
                func.setSpan(span, msgText.indexOf("(Img)"), msgText.indexOf("(Img)") + "(Img)".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Everything after the nickname, including the icon and price, opens the winning
                // message's chat. For a nickname Ann at index 0, the span runs from 3 to the end.
                // updateDrawState skips the underline and link color a ClickableSpan would
                // otherwise apply, so the gold color stays.
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener.onMessageClick(MsgType.WINNING_MSG, list[position].chatId)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                func.setSpan(clickableSpan,
                        msgText.indexOf(list[position].fromUserInfo.nickname) + list[position].fromUserInfo.nickname.length,
                        func.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.name).text = func
                // Taps on the row outside the text do the same as the message span.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onMessageClick(MsgType.WINNING_MSG, list[position].chatId)
                    }
                })
            } else if (viewType == goldenEggsViewType) {
                // Golden-egg rows set no LinkMovementMethod, so the TextView's own click listener
                // handles taps. It passes the room id from the message's roomInfo.
                itemView.findViewById<TextView>(R.id.name).text = buildMessageText(list[position])
                itemView.findViewById<TextView>(R.id.name).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onMessageClick(MsgType.GOLDEN_EGGS_UPGRADE, list[position].roomInfo.roomId)
                    }
                })
            } else {
                // Fallback for type 0: the name and the raw content go into separate views, with
                // no span styling.
                itemView.findViewById<TextView>(R.id.user_nick_tv).text = list[position].fromUserInfo.nickname
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = list[position].content
                itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(list[position].fromUserInfo.wealth_level.grade)
                if (list[position].fromUserInfo.user_role == 0) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(if (list[position].fromUserInfo.user_role == 2)
                        R.drawable.chatting_owner_flag else R.drawable.chatting_manager_flag)
                }

                if (list[position].fromUserInfo.good_number_state == 1) {
                    itemView.findViewById<ImageView>(R.id.liang_iv).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.liang_iv).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.user_nick_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onUserClick(view, list[position].fromUserInfo)
                    }
                })
                // Long press copies the raw content to the clipboard and shows a toast. Returning
                // false leaves the event unconsumed.
                itemView.findViewById<TextView>(R.id.msg_content_tv).setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", list[position].content))

                        ToastHelper.showToast(context, "已复制到剪切板")
                        return false
                    }
                })
            }
        }
    }

    /**
     * Turns a message into one styled line according to its opt. Span offsets are computed from
     * the same pieces that form the string, so each span covers exactly its part. Branches that
     * use fromNickname or toNickname need them non-null; !! throws otherwise. The clickable spans
     * respond only where the caller has set LinkMovementMethod.
     */
    private fun buildMessageText(bean: MsgBean): SpannableString {
        val fromNickname = bean.fromUserInfo?.nickname
        val content = bean.content
        val toNickname = bean.toUserInfo?.nickname
        when (bean.opt) {
        // 进入房间
            MsgType.JOIN_CHAT -> {
                // For a nickname Ann and content joined, the text is Ann joined. The name, index 0
                // to 3, is blue and opens the user.
                val func = SpannableString("${fromNickname} $content")
                func.setSpan(ForegroundColorSpan(Color.parseColor("#3EC4FF")), 0, fromNickname!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(UserClickableSpan(bean.fromUserInfo), 0, fromNickname!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
        // 禁言
            MsgType.BAN_USER_WORD -> {
                // The whole content is shown in the primary color, with no clickable part.
                val func = SpannableString(content)
                func.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.colorPrimary)), 0, content.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
        // 送礼
            MsgType.GIFT -> {
                // Worked offsets for sender Ann and receiver Bo: the text is Ann 送 Bo plus the
                // content. funcStart 3 ends the sender, funcEnd 6 ends the 送 separator, and
                // funcLast 8 ends the receiver. The content starts at 9, one past the space. Each
                // name gets its own UserClickableSpan.
                var funcStart = fromNickname!!.length
                var funcEnd = fromNickname!!.length + " 送 ".length
                var funcLast = fromNickname!!.length + " 送 ".length + toNickname!!.length
                val func = SpannableString(fromNickname + " 送 " + toNickname + " " + content)
                func.setSpan(ForegroundColorSpan(Color.parseColor("#F0E198")), 0, funcStart,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(ForegroundColorSpan(Color.parseColor("#C2E64E")), funcStart, funcEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(ForegroundColorSpan(Color.parseColor("#F0E198")), funcEnd, funcLast,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(ForegroundColorSpan(Color.parseColor("#C2E64E")), funcLast + 1, funcLast + 1 + content.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(UserClickableSpan(bean.fromUserInfo), 0, funcStart,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(UserClickableSpan(bean.toUserInfo), funcEnd, funcLast,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
        // 公告， 清空公屏
            MsgType.NOTICE, MsgType.CLEAR_CHAT, MsgType.OPEN_CHAT, MsgType.CLOSE_CHAT-> {
                // These four room notices share one style: the whole text in the primary color,
                // with no clickable part.
                val func = SpannableString(content.toString())
                func.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.colorPrimary)), 0, func.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
        // 官方消息
            MsgType.OFFICE_MSG -> {
                val func = SpannableString(content)
                func.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")), 0, content.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
        // 收藏房间
            MsgType.ROOM_COLLECT -> {
                // The name is in the primary color and clickable. The rest, 收藏了房间 with its leading
                // space, is white.
                val func = SpannableString("$fromNickname 收藏了房间")
                func.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.colorPrimary)), 0, fromNickname!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(ForegroundColorSpan(Color.parseColor("#ffffff")), fromNickname!!.length, func.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(UserClickableSpan(bean.fromUserInfo), 0, fromNickname!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
        // 金蛋变身
            MsgType.GOLDEN_EGGS_UPGRADE -> {
                // The colored prefix length is rebuilt from the same template, so it covers the
                // room name and the bracketed ID exactly. A null roomInfo prints null in both
                // strings, so the lengths still match.
                val func = SpannableString("${bean.roomInfo?.roomName}（ID:${bean.roomInfo?.roomId}）金蛋已变身，变身期间爆率暴涨，还有高价限定礼物拿~快去试试手气吧>")
                func.setSpan(ForegroundColorSpan(Color.parseColor("#3EC4FF")), 0, "${bean.roomInfo?.roomName}（ID:${bean.roomInfo?.roomId}）".length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
            else -> {
                // Default branch. In Ann：hi, the name with its full-width colon spans 0 to 4,
                // shown in gold and clickable. The content spans 4 to 6 and is white.
                val func = SpannableString("${fromNickname}：$content")
                func.setSpan(ForegroundColorSpan(Color.parseColor("#F0E198")), 0, fromNickname!!.length + "：".length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), fromNickname!!.length + "：".length,
                        fromNickname!!.length + content.length + "：".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                func.setSpan(UserClickableSpan(bean.fromUserInfo), 0, fromNickname!!.length + "：".length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return func
            }
        }
    }

    /**
     * Span for a user's name; taps go to the listener with this UserInfo. updateDrawState drops
     * the underline and link color a ClickableSpan applies by default, so the ForegroundColorSpan
     * under it decides the color.
     */
    inner class UserClickableSpan(private val bean: UserInfo) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onUserClick(widget, bean)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
