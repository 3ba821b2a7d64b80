/*
 * Shows a feed of full-service messages in a RecyclerView with two row layouts: gift rows when opt
 * is MsgType.FULL_SERVICE_GIFT, plain message rows otherwise. getItemViewType picks the type,
 * createItemViewHolder inflates the matching layout, and FullServiceViewHolder.bindData fills the
 * views by branching on that same type. Each row gets a click listener. When the row carries a
 * room id other than the chat service's current room, the listener connects through
 * ChatServiceManager, shows a cancelable LoadingDialog and joins that room; the callbacks dismiss
 * the dialog and toast any error. All binding reads the shared messages list by index.
 */
package com.elnoren.chatting.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.ChatService
import com.elnoren.chatting.R
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.core.dialog.LoadingDialog
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.ToastHelper
import com.elnoren.common.view.LevelView

class FullServiceAdapter(private val context: Activity) : RecyclerView.Adapter<FullServiceAdapter.FullServiceViewHolder>() {

    /**
     * Assigning a new list through this setter redraws every row; changing the existing list in
     * place does not, which is why addMessages notifies on its own.
     */
    var messages: ArrayList<MsgBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Type codes returned by getItemViewType and checked again in createItemViewHolder and
     * bindData, so the two values must stay distinct.
     */
    private val normalViewType = 0
    private val giftViewType = 1

    /**
     * Appends to the current list in place and then redraws all rows; an empty list still triggers
     * a full refresh.
     */
    fun addMessages(list: ArrayList<MsgBean>){
        this.messages.addAll(list)
        notifyDataSetChanged()
    }

    fun getMessageList() : ArrayList<MsgBean>{
        return  messages
    }

    /**
     * Only FULL_SERVICE_GIFT maps to the gift layout; every other opt value, including unknown
     * ones, falls back to the normal layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getMessageList()[position].opt) {
            MsgType.FULL_SERVICE_GIFT -> {
                giftViewType
            }

            else -> {
                normalViewType
            }
        }
    }

    /**
     * Any viewType other than giftViewType inflates the message layout; attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): FullServiceViewHolder {
        return if (viewType == giftViewType) {
            FullServiceViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.chatting_item_full_service_gift,
                    parent, false
                )
            )
        } else {
            FullServiceViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.chatting_item_full_service_msg,
                    parent, false
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullServiceViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    fun bindItemViewHolder(holder: FullServiceViewHolder, i: Int) {
        holder.bindData(i)
    }

    override fun onBindViewHolder(holder: FullServiceViewHolder, i: Int) {
        bindItemViewHolder(holder, i)
    }

    inner class FullServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(i: Int){
            // itemViewType is set by RecyclerView from getItemViewType before binding, so this
            // branch always matches the layout that was inflated and only looks up ids that layout
            // contains.
            if(itemViewType == giftViewType){
                //gift content
                ImageLoader.loadImage(
                    context,
                    messages[i].giftBean!!.giftIcon,
                    itemView.findViewById(R.id.gift_iv)
                )

                ImageLoader.loadCircleImage(
                    context,
                    messages[i].fromUserInfo.face,
                    itemView.findViewById(R.id.from_user_header_iv)
                )
                itemView.findViewById<TextView>(R.id.from_user_name_tv).text =
                    messages[i].fromUserInfo.nickname

                ImageLoader.loadCircleImage(
                    context,
                    messages[i].toUserInfo.face,
                    itemView.findViewById(R.id.to_user_header_iv)
                )
                itemView.findViewById<TextView>(R.id.to_user_name_tv).text =
                    messages[i].toUserInfo.nickname

                // Gift messages must carry a non-null giftBean; the count renders as x followed by
                // giftNum, so giftNum 3 shows x3.
                itemView.findViewById<TextView>(R.id.gift_num_tv).text =
                    "x" + messages[i].giftBean!!.giftNum

                // The room id is prefixed with "ID:", so roomId 1024 shows ID:1024.
                itemView.findViewById<TextView>(R.id.room_id_tv).text =
                    "ID:" + messages[i].roomId

                // The listener captures i at bind time; each rebind replaces it, so it stays
                // correct only while the list is refreshed after every change.
                itemView.setOnClickListener(JoinRoomClickListener(i))
            }else{
                //message content
                ImageLoader.loadAvatar(
                    context,
                    messages[i].fromUserInfo.face,
                    itemView.findViewById(R.id.user_header_iv)
                )
                itemView.findViewById<TextView>(R.id.user_nick_tv).text = messages[i].fromUserInfo.nickname
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = messages[i].content
                //等级
                itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(messages[i].fromUserInfo.wealth_level.grade)

                //用户性别
                itemView.findViewById<TextView>(R.id.user_age).apply {
                    // Gender 1 selects the male background and icon; any other value, including an
                    // unset one, uses the female resources.
                    setBackgroundResource(
                        if (messages[i].fromUserInfo.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        if (messages[i].fromUserInfo.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women,
                        0, 0, 0
                    )
                }

                // Message rows use EnterRoomClickListener, which, unlike the gift listener, also
                // acts when the room id is empty.
                itemView.setOnClickListener(EnterRoomClickListener(i))
            }
        }

        /**
         * Does nothing for an empty roomId. If the id equals the service's current room, it only
         * shows an info toast; otherwise it connects and joins.
         */
        inner class JoinRoomClickListener(private val position : Int) : View.OnClickListener{
            override fun onClick(view: View) {
                if(!TextUtils.isEmpty(messages[position].roomId)){
                    if(messages[position].roomId == ChatServiceManager.getChatService()
                            .currentRoomId()){
                        ToastHelper.showInfoToast(context, "您已在该房间")
                    }else {
                        // When connect yields null, the click ends here and no dialog is shown.
                        val chatService =
                            ChatServiceManager.connect(context.application, true)
                        if (chatService != null) {
                            val dialog = LoadingDialog(view.context)
                            // The dialog is shown before joinRoom starts; setCancelable lets the
                            // user close it while the join is still pending.
                            dialog.show()
                            dialog.setCancelable(true)
                            chatService.joinRoom(
                                context,
                                messages[position].roomId,
                                JoinRoomCallback(dialog, view)
                            )
                        }
                    }
                }
            }

            /**
             * Closes the loading dialog on either outcome; on error the message text is toasted
             * with the row's context.
             */
            inner class JoinRoomCallback(private val dialog: LoadingDialog, private val view : View)
                : ChatService.ChatCallback2 {
                override fun onJoinSuccess() {
                    dialog.dismiss()
                }

                override fun onJoinError(msg: String) {
                    ToastHelper.showErrorToast(itemView.context, msg)
                    dialog.dismiss()
                }
            }
        }

        /**
         * Handles three cases. An empty roomId calls joinRoom on the existing service with
         * EmptyRoomCallback. An id equal to the current room only toasts. Any other id connects
         * first and then joins with EnterRoomCallback.
         */
        inner class EnterRoomClickListener(private val position : Int): View.OnClickListener{
            override fun onClick(view: View) {
                if(TextUtils.isEmpty(messages[position].roomId)){
                    val dialog = LoadingDialog(view.context)
                    dialog.show()
                    dialog.setCancelable(true)
                    ChatServiceManager.getChatService().joinRoom(
                        context,
                        messages[position].roomId,
                        EmptyRoomCallback(dialog)
                    )
                }else if(messages[position].roomId == ChatServiceManager.getChatService()
                        .currentRoomId()){//当前房间
                    ToastHelper.showInfoToast(context, "您已在该房间")
                }else{//切换房间
                    // Same null check as the gift path: without a service there is no dialog and
                    // no join.
                    val chatService =
                        ChatServiceManager.connect(context.application, true)
                    if (chatService != null) {
                        val dialog = LoadingDialog(view.context)
                        dialog.show()
                        dialog.setCancelable(true)
                        chatService.joinRoom(
                            context,
                            messages[position].roomId,
                            EnterRoomCallback(dialog, view)
                        )
                    }
                }
            }

            /**
             * onJoinSuccess and onJoinError both dismiss the dialog, so it closes on either outcome.
             */
            inner class EmptyRoomCallback(private val dialog: LoadingDialog)
                : ChatService.ChatCallback2 {
                override fun onJoinSuccess() {
                    dialog.dismiss()
                }

                override fun onJoinError(msg: String) {
                    ToastHelper.showErrorToast(itemView.context, msg)
                    dialog.dismiss()
                }
            }

            /**
             * Uses the same dismiss-and-toast handling as JoinRoomCallback for the room-switching
             * path.
             */
            inner class EnterRoomCallback(private val dialog: LoadingDialog, private val view : View)
                : ChatService.ChatCallback2 {
                override fun onJoinSuccess() {
                    dialog.dismiss()
                }

                override fun onJoinError(msg: String) {
                    ToastHelper.showErrorToast(itemView.context, msg)
                    dialog.dismiss()
                }
            }
        }
    }
}
