/*
 * Lists songs in a RecyclerView and lets each row control playback and deletion through the chat
 * service from ChatServiceManager. bindData marks the row whose id matches the service's
 * playingMusic with an icon in place of its number, then wires a delete button and a row tap. Both
 * clicks end with notifyDataSetChanged, so every row is rebound and the playing marker and
 * numbering are recomputed. The musics list is the caller's own list and is changed in place on
 * delete.
 */
package com.elnoren.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.db.MusicBean
import com.elnoren.chatting.db.MusicDao
import com.elnoren.chatting.manager.ChatServiceManager
import com.elnoren.common.util.ToastHelper

class MusicAdapter(private val musics: ArrayList<MusicBean>) : RecyclerView.Adapter<MusicAdapter.MusicViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        return MusicViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.chatting_item_music,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        holder.bindData(musics[position], position)
    }

    override fun getItemCount(): Int {
        return this.musics.size
    }

    inner class MusicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(bean: MusicBean, position: Int) {
            itemView.findViewById<TextView>(R.id.music_title).text = bean.name
            // Shows the size in MB followed by the singer, so size 4.2 and singer A gives "4.2MB
            // A".
            itemView.findViewById<TextView>(R.id.music_artist).text = "${bean.size}MB  ${bean.singer}"
            itemView.findViewById<TextView>(R.id.music_album).text = bean.uploader

            val playingBean = ChatServiceManager.getChatService().playingMusic()
            // Rows are matched by id. The playing row shows the icon and a blank position; other
            // rows show a 1-based index, so position 0 reads 1.
            if (playingBean != null && playingBean.id == bean.id) {
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_position).text = ""
            } else {
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_position).text = (position + 1).toString()
            }

            itemView.findViewById<TextView>(R.id.delete_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Songs with a positive musicId are deleted from the database through
                    // MusicDao; others are removed from the service with this row's adapter
                    // position as the index.
                    if (bean.musicId > 0) {
                        MusicDao.deleteById(bean.musicId)
                        ToastHelper.showInfoToast(itemView.context, "删除成功")
                    } else {
                        ChatServiceManager.getChatService().removeMusicAt(position)
                    }

                    // position was captured at bind time; the full refresh right after rebinds
                    // every row, so later clicks use the updated positions.
                    musics.removeAt(position)
                    notifyDataSetChanged()
                }
            })

            itemView.findViewById<LinearLayout>(R.id.item_content).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val playingBean = ChatServiceManager.getChatService().playingMusic()
                    // Tapping the song that is already loaded toggles between pause and play;
                    // tapping any other song starts it with playMusic.
                    if (playingBean != null && playingBean.id == bean.id) {
                        if (ChatServiceManager.getChatService().isPlaying()) {
                            ChatServiceManager.getChatService().pause()
                        } else {
                            ChatServiceManager.getChatService().play()
                        }
                    } else {
                        ChatServiceManager.getChatService()
                            .playMusic(bean)
                    }

                    // Redraws all rows so the playing marker moves to the newly selected song.
                    notifyDataSetChanged()
                }
            })
        }
    }
}
