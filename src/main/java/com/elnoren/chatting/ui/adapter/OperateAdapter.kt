/*
 * Shows a list of operation entries, each a label with an icon above it, and reports taps to one
 * registered listener by the entry's type code. setOperates replaces the list and redraws.
 * setOnItemClickListener can be called at any time, because the click handler reads the listener
 * field only when a tap happens.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChattingOperateBean

class OperateAdapter : RecyclerView.Adapter<OperateAdapter.OperateViewHolder>() {

    private var operates = ArrayList<ChattingOperateBean>()
    /**
     * Null until set; taps before then are ignored.
     */
    private var listener: OnOperateClickListener? = null

    fun setOperates(list: ArrayList<ChattingOperateBean>) {
        this.operates = list
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperateViewHolder {
        return OperateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_operate, parent, false))
    }

    override fun onBindViewHolder(holder: OperateViewHolder, position: Int) {
        holder.bind(operates[position])
    }

    override fun getItemCount(): Int {
        return operates.size
    }
    
    inner class OperateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: ChattingOperateBean){
            itemView.findViewById<TextView>(R.id.operate_tv).text = bean.title
            // The icon goes in the top slot, so it draws above the title.
            itemView.findViewById<TextView>(R.id.operate_tv).setCompoundDrawablesWithIntrinsicBounds(0,bean.icon,0,0)
            itemView.setOnClickListener {
                // Only the entry's type is passed, not its position or bean.
                listener?.onItemClick(bean.type)
            }
        }
    }
    
    
    interface OnOperateClickListener{
        fun onItemClick(type:Int)
    }
    
    
    fun setOnItemClickListener(onItemClickListener: OnOperateClickListener){
        this.listener = onItemClickListener
    }
}
