/*
 * Shows a ranked list of EggRankBean entries: the adapter holds the list, and each ViewHolder
 * fills a row with the rank number, circular avatar, nickname and price. The list is replaced
 * wholesale through setRanks, which does not notify, so the caller must refresh the RecyclerView
 * afterwards.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.EggRankBean
import com.elnoren.common.util.ImageLoader

class EggRankAdapter : RecyclerView.Adapter<EggRankAdapter.EggRankViewHolder>(){
    private var ranks = ArrayList<EggRankBean>()

    /**
     * Keeps the caller's list object itself rather than a copy; no notify call is made here.
     */
    fun setRanks(list: ArrayList<EggRankBean>) {
        this.ranks = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EggRankViewHolder {
        val itemView = View.inflate(
            parent.context,
            R.layout.chatting_item_eggs_ranking,
            null
        )
        return EggRankViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: EggRankViewHolder, position: Int) {
        holder.bind(ranks[position], position)
    }

    override fun getItemCount() = ranks.size

    inner class EggRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: EggRankBean, position: Int) {
            // The rank is the adapter position plus one, so position 0 shows "1.".
            itemView.findViewById<TextView>(R.id.rank_tv).text = "${position+1}."
            ImageLoader.loadCircleImage(itemView.context.applicationContext,bean.face,itemView.findViewById(R.id.header_iv),-1)
            itemView.findViewById<TextView>(R.id.name_tv).text = bean.nickname
            itemView.findViewById<TextView>(R.id.price_tv).text = "${bean.price}钻"
        }

    }
}
