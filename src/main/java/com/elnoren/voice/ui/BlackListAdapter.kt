/*
 * Shows a list of blocked users in a RecyclerView and lets each row unblock its user.
 * onCreateViewHolder and onBindViewHolder pass straight to inflateHolder and bindHolder. Those
 * inflate the row layout and hand the user at the bound position to BlackListViewHolder.bindUser.
 * The adapter's only data is the list it was built with. A successful unblock request removes that
 * user from the same list and redraws everything, so the caller's list changes too.
 */
package com.elnoren.voice.ui

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.ToastHelper
import com.elnoren.voice.R
import com.elnoren.voice.net.AppNetService

/**
 * 黑名单
 */
class BlackListAdapter(list: ArrayList<UserInfo>) : RecyclerView.Adapter<BlackListAdapter.BlackListViewHolder>() {

    /**
     * Plain reference assignment, so this is the caller's ArrayList itself and not a copy;
     * removals here show up in the caller's list and the reverse.
     */
    private var mList: ArrayList<UserInfo> = list

    override fun onBindViewHolder(holder: BlackListViewHolder, position: Int) {
        bindHolder(holder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlackListViewHolder {

        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): BlackListViewHolder {
        return BlackListViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.chatting_item_black_list, parent, false))
    }

    /**
     * The position must lie in 0 until mList.size, the range that getItemCount reports to the
     * RecyclerView.
     */
    fun bindHolder(holder: BlackListViewHolder,
                           position: Int) {
        holder.bindUser(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Declared inner so the unblock callback in bindUser can reach the adapter's mList and
     * notifyDataSetChanged.
     */
    inner class BlackListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every field is set again on each bind, so a recycled row never keeps the previous user's
         * text, icons or click handler.
         */
        fun bindUser(bean: UserInfo) {
            itemView.findViewById<TextView>(R.id.user_id).setText("ID:" + bean.good_number)
            itemView.findViewById<TextView>(R.id.user_age).text=bean.age.toString()
            itemView.findViewById<TextView>(R.id.user_sign).text=bean.signature
            // A gender of 1 picks the man background, and the icon at the next step follows the
            // same rule; any other value, 0 included, picks the women ones.
            itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (bean.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
            // setImageLevel only sets the drawable's level to the grade; a level-list drawable
            // would show the image for that grade.
            itemView.findViewById<ImageView>(R.id.iv_gongxian).setImageLevel(bean.wealth_level.grade)//财富等级
            itemView.findViewById<ImageView>(R.id.iv_meili).setImageLevel(bean.charm_level.grade)//魅力等级
            itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(
                    if (bean.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)
            ImageLoader.load(itemView.context.getApplicationContext(), bean.face, itemView.findViewById<ImageView>(R.id.user_icon))
            itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname
            // Each bind replaces the listener, so the button always acts on the user currently
            // shown in this row.
            itemView.findViewById<TextView>(R.id.delete_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The row stays visible until the server answers; nothing is removed locally
                    // before then.
                    AppNetService.getInstance(view.getContext()).blackRemove(bean.user_id.toString(), object : Callback<BaseBean>() {
                        override fun onSuccess(code: Int, data: BaseBean?, extra: Int) {
                            // ArrayList.remove drops the first element equal to bean; if it is
                            // already gone, nothing changes, but the whole list is still redrawn.
                            mList.remove(bean)
                            notifyDataSetChanged()
                        }

                        override fun onError(msg:String, throwable:Throwable, code:Int) {
                            // On failure the list is left unchanged and only the server's message
                            // is shown.
                            ToastHelper.showErrorToast(view.getContext(), msg)
                        }

                        override fun isAlive():Boolean {
                            return true
                        }
                    })
                }
            })
        }
    }
}
