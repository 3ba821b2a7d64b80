/*
 * Binds a list of ChatListBean rooms into hot-list rows and joins the tapped room through the chat
 * service. setChats swaps in the caller's list, addChats appends, and both refresh every row.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder, and
 * HotViewHolder.bind fills the inflated row from the bean at that position. bind resets every view
 * it touches on each call, since rows are recycled across positions.
 */
package com.elnoren.voice.ui.main.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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
import com.elnoren.common.view.SquareImageView
import com.elnoren.voice.R
import com.elnoren.voice.bean.ChatListBean

class ChatHotAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var chats: MutableList<ChatListBean> = ArrayList()

    fun setChats(list: MutableList<ChatListBean>) {
        // Stores the caller's list reference, so addChats afterwards mutates that same list.
        this.chats = list
        notifyDataSetChanged()
    }

    fun addChats(list: MutableList<ChatListBean>) {
        this.chats.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): HotViewHolder {
        return HotViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.chatting_item_chat_hot_list, parent, false))
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is sound because createHolder always produces a HotViewHolder.
        bindHolder(holder as HotViewHolder, position)
    }

    fun bindHolder(holder: HotViewHolder, position: Int) {
        holder.bind(chats[position])
    }

    override fun getItemCount(): Int {
        return chats.size
    }

    inner class HotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: ChatListBean) {
            itemView.findViewById<TextView>(R.id.chat_name).text = bean.chat_room_name
            itemView.findViewById<TextView>(R.id.chat_host_nick).text = bean.chat_host_nick
            // Only the bare number is shown here, for example 12 becomes "12".
            itemView.findViewById<TextView>(R.id.online_num).text = bean.chat_online_num.toString()
            // TextUtils.isEmpty is true for both null and "", so either hides the label.
            if (!TextUtils.isEmpty(bean.label)){
                itemView.findViewById<TextView>(R.id.tv_label).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_label).text = bean.label
            } else {
                // Hiding in the else branch keeps a recycled row from showing a previous room's
                // label.
                itemView.findViewById<TextView>(R.id.tv_label).visibility = View.GONE
            }
            // The online icon is a fixed resource, loaded again on each bind.
            ImageLoader.loadResource(itemView.context, R.drawable.common_room_online_icon, itemView.findViewById<ImageView>(R.id.iv_online))
            ImageLoader.load(itemView.context, bean.chat_room_icon, itemView.findViewById<SquareImageView>(R.id.chat_icon))
            //显示/隐藏锁标志
            if (bean.locked == 0) {
                // Both branches set visibility so recycling never leaves a stale lock marker.
                itemView.findViewById<TextView>(R.id.room_locked).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.room_locked).visibility = View.VISIBLE
            }
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A null service means the tap is ignored with no feedback.
                    val chatService = ChatServiceManager.connect(activity.application, true)
                    if (chatService != null) {
                        val dialog = LoadingDialog(v.context)
                        dialog.show()
                        // Not cancelable, so the dialog stays up until the join callback dismisses
                        // it.
                        dialog.setCancelable(false)
                        chatService.joinRoom(activity, bean.chat_room_id, object : ChatService.ChatCallback2 {
                            override fun onJoinSuccess() {
                                dialog.dismiss()
                            }

                            override fun onJoinError(errMsg: String) {
                                // The error text from the service is toasted, then the dialog is
                                // closed.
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
