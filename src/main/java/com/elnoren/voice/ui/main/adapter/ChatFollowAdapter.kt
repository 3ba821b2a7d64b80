/*
 * Binds a list of ChatListBean rooms into follow-list rows and joins the tapped room through the
 * chat service. setChats replaces the backing list and addChats appends to it, and each then
 * triggers a full refresh. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder, which inflate the row layout and let FollowViewHolder.bind fill it from the bean at
 * that position. bind sets every view it touches on each call, because RecyclerView reuses a row
 * for other positions.
 */
package com.elnoren.voice.ui.main.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.chatting.ChatService
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.core.dialog.LoadingDialog
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.ToastHelper
import com.elnoren.voice.R
import com.elnoren.voice.bean.ChatListBean

class ChatFollowAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position; getItemCount and bindHolder both read it, so its size
     * bounds the valid positions.
     */
    private var chats: MutableList<ChatListBean> = ArrayList()

    fun setChats(list: MutableList<ChatListBean>) {
        // Keeps the caller's list itself rather than a copy, so a later addChats also appends to
        // that same caller-owned list.
        this.chats = list
        notifyDataSetChanged()
    }

    fun addChats(list: MutableList<ChatListBean>) {
        this.chats.addAll(list)
        // Redraws every row even though only the tail changed; appending an empty list still
        // triggers the refresh.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        return FollowViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.chatting_item_chat_follow_list, parent, false))
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only place holders are made here and it
        // always returns a FollowViewHolder.
        bindHolder(holder as FollowViewHolder, position)
    }

    fun bindHolder(holder: FollowViewHolder, position: Int) {
        holder.bind(chats[position])
    }

    override fun getItemCount(): Int {
        return chats.size
    }

    inner class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: ChatListBean) {
            itemView.findViewById<TextView>(R.id.chat_name).setText(bean.chat_room_name)
            itemView.findViewById<TextView>(R.id.chat_host_nick).text = bean.chat_host_nick
            // The count is joined with a fixed suffix, so chat_online_num 12 shows as "12人在线".
            itemView.findViewById<TextView>(R.id.online_num).text = bean.chat_online_num.toString() + "人在线"
            itemView.findViewById<TextView>(R.id.tv_time).text = bean.time
            //显示/隐藏锁标志
            if (bean.locked == 0) {
                // Both branches set visibility so a reused row never keeps the lock icon from an
                // earlier locked room.
                itemView.findViewById<ImageView>(R.id.room_locked).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.room_locked).visibility = View.VISIBLE
            }
            // The age field is cleared and used only to carry the gender icon drawn to the left of
            // its empty text.
            itemView.findViewById<TextView>(R.id.chat_host_age).text = ""
             //男
            if (bean.chat_host_gender == 1) {
                //展示男性图标
                itemView.findViewById<TextView>(R.id.chat_host_nick).setSelected(true)
                // Any gender value other than 1, including 0 or unknown codes, falls through to
                // the female branch below.
                val drawable = activity.resources.getDrawable(R.drawable.common_user_symbol_male)
                // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                itemView.findViewById<TextView>(R.id.chat_host_age).setSelected(true)
                itemView.findViewById<TextView>(R.id.chat_host_age).setCompoundDrawables(drawable, null, null, null)
            } else {
                //展示女性图标
                itemView.findViewById<TextView>(R.id.chat_host_nick).setSelected(false)
                val drawable = activity.resources.getDrawable(R.drawable.common_user_symbol_female)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                itemView.findViewById<TextView>(R.id.chat_host_age).setSelected(false)
                itemView.findViewById<TextView>(R.id.chat_host_age).setCompoundDrawables(drawable, null, null, null)
            }

            ImageLoader.load(itemView.context, bean.chat_room_icon, itemView.findViewById(R.id.chat_icon))
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When connect returns null the tap does nothing at all: no dialog, no toast.
                    val chatService = ChatServiceManager.connect(activity.application, true)
                    if (chatService != null) {
                        val dialog = LoadingDialog(v.context)
                        dialog.show()
                        // The dialog cannot be dismissed by the user, so only onJoinSuccess or
                        // onJoinError closes it.
                        dialog.setCancelable(false)
                        chatService.joinRoom(activity, bean.chat_room_id, object : ChatService.ChatCallback2 {
                            override fun onJoinSuccess() {
                                dialog.dismiss()
                            }

                            // On failure the service's message is shown as a toast before the
                            // dialog is closed.
                            override fun onJoinError(errMsg: String) {
                                ToastHelper.showErrorToast(itemView.context, errMsg)
                                dialog.dismiss()
                            }
                        })
                    }
                }
            })
        }
    }
}
