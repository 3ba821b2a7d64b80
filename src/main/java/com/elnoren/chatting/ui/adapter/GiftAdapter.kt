/*
 * Shows a list of gifts, each row with the gift image, name, bracketed price and an "x"-prefixed
 * count. setGifts replaces the backing list without notifying, so the caller must refresh the
 * RecyclerView after it.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.GiftInfo
import com.elnoren.common.util.ImageLoader

class GiftAdapter : RecyclerView.Adapter<GiftAdapter.GiftViewHolder>() {

    private var gifts = ArrayList<GiftInfo>()


    fun setGifts(list: ArrayList<GiftInfo>) {
        this.gifts = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        // Inflated without a parent, so RecyclerView gives the row its layout params when it
        // attaches it.
        val itemView = View.inflate(
            parent.context,
            R.layout.chatting_item_egg_gift,
            null
        )
        return GiftViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        holder.bind(gifts[position], position)
    }

    override fun getItemCount() = gifts.size

    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: GiftInfo, position: Int) {
            ImageLoader.loadImage(itemView.context.applicationContext,bean.icon,itemView.findViewById(R.id.gift_iv))
            itemView.findViewById<TextView>(R.id.gift_name_tv).text = bean.name
            // For a price of 10, the text is the number and the unit suffix inside parentheses.
            itemView.findViewById<TextView>(R.id.gift_price_tv).text = "(${bean.price}钻)"
            // A count of 3 renders as "x3".
            itemView.findViewById<TextView>(R.id.num_tv).text = "x${bean.number}"
        }

    }
}
