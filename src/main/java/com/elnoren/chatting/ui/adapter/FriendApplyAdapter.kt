/*
 * Lists pending friend applicants and lets the user accept or refuse each one. setUsers swaps in
 * the list and redraws. Each bound row shows the applicant's wealth level, balance, avatar,
 * gender-styled age badge and nickname, and wires two buttons to the chat service from
 * ChatServiceManager. When a reply succeeds, the row's applicant is removed from the shared users
 * list and the whole list is redrawn; on error nothing changes.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.ChatService
import com.elnoren.chatting.R
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.view.LevelView

/**
 * 申请列表适配器
 */
class FriendApplyAdapter : RecyclerView.Adapter<FriendApplyAdapter.ApplyViewHolder>() {

    /**
     * Shared by the adapter and every row's reply callbacks, which remove entries from it.
     */
    private var users = ArrayList<UserInfo>()

    /**
     * Stores the caller's list itself, so the reply callbacks later remove entries from that same
     * list.
     */
    fun setUsers(list: ArrayList<UserInfo>) {
        this.users = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyViewHolder {
        return ApplyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.chatting_item_apply,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ApplyViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun getItemCount(): Int = users.size

    inner class ApplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The reply callbacks remove the answered applicant itself, not a position, since the
         * list may have changed before the reply returns.
         */
        fun bind(bean: UserInfo) {
            itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(bean.wealth_level.grade)
            itemView.findViewById<TextView>(R.id.user_coin).text = "账户余额：${bean.recharge_residue}钻"
            ImageLoader.loadAvatar(itemView.context.applicationContext,bean.face,itemView.findViewById(R.id.user_icon))
            // A gender value of 1 picks the male background and icon; any other value, including
            // 0, picks the female ones.
            itemView.findViewById<TextView>(R.id.user_age)
                .setBackgroundResource(if (bean.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
            itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(
                if (bean.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0
            )
            itemView.findViewById<TextView>(R.id.user_age).text = bean.age.toString()

            itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname
            // The listeners are set anew on every bind, so a recycled row always replies for the
            // applicant it currently shows.
            itemView.findViewById<TextView>(R.id.agree_btn).setOnClickListener {
                val chatService = ChatServiceManager.getChatService()
                // Reply code 0 is sent for agreeing; the deny button below sends 1 with the same
                // applicant.
                chatService.replyFriendApply(it.context,0, bean, object : ChatService.ChatCallback {
                    override fun onSuccess() {
                        // Removes the answered applicant and then redraws the whole list, so
                        // other rows are rebound with new positions.
                        users.remove(bean)
                        notifyDataSetChanged()
                    }

                    override fun onError(msg: String) {
                    }

                })
            }
            itemView.findViewById<TextView>(R.id.deny_btn).setOnClickListener {
                val chatService = ChatServiceManager.getChatService()
                chatService.replyFriendApply(it.context,1, bean, object : ChatService.ChatCallback {
                    override fun onSuccess() {
                        // ArrayList.remove drops the first element equal to bean and leaves the
                        // list as it is when none matches, which still triggers a full redraw.
                        users.remove(bean)
                        notifyDataSetChanged()
                    }

                    override fun onError(msg: String) {
                    }

                })
            }
        }
    }
}
