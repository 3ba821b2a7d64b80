/*
 * Shows a one-to-one chat as a scrolling list, choosing a text or image row layout from each
 * message's type. Each row layout holds both a right-side half for the logged-in user and a
 * left-side half for the other party. Binding shows one half and hides the other, loads avatars
 * and content, and sets up taps that open a profile or a full-size image. A timestamp row is shown
 * on the first message and after gaps between consecutive messages.
 */
package com.elnoren.imkit.ui.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elnoren.common.bean.event.C2CMsgBean;
import com.elnoren.common.util.ConfigStore;
import com.elnoren.common.util.ImageLoader;
import com.elnoren.common.util.TimeFormatter;
import com.elnoren.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊消息适配器
 */
public class PrivateChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used both to inflate row layouts and to pass to the image loader.
     */
    private Context context;
    /**
     * Kept as the caller's own list, not a copy, so the caller must change it and then notify the
     * adapter; every bind and click reads from it by index.
     */
    private List<C2CMsgBean> messages;

    public PrivateChatAdapter(Context context, List<C2CMsgBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is text and type 2 is image; any other value falls through to the text layout
        // below, so unknown message types still render as text.
        if (viewType == 1) {
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_private_text, parent, false));
        } else if (viewType == 2) {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_private_image, parent, false));
        }


        //默认为文本
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_private_text, parent, false));

    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type is passed straight through, so it must match the values checked
        // in onCreateViewHolder.
        return messages.get(position).getMsgType();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Dispatch goes by holder class rather than view type, so an unknown type bound to a text
        // holder is still shown as text.
        if (holder instanceof TextViewHolder) {
            bindTextMessage((TextViewHolder) holder, position);

        }
        if (holder instanceof ImageViewHolder) {
            bindImageMessage((ImageViewHolder) holder, position);

        }

    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * 绑定文本信息
     */
    private void bindTextMessage(TextViewHolder holder, int position) {
        //点击查看资料
        holder.selfAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the message at the position captured when the row was bound, and
                // passes its sender as the profile's user id.
                ARouter.getInstance().build("/app/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });
        //点击查看资料
        holder.otherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });
        // The sender string is parsed as an integer to compare with the logged-in user id, so a
        // non-numeric sender throws NumberFormatException and a null sender throws too.
        if (ConfigStore.INSTANCE.getUserId() == Integer.valueOf(messages.get(position).getSender())) {
            //设置信息的位置
            holder.otherLayout.setVisibility(View.GONE);
            holder.selfLayout.setVisibility(View.VISIBLE);
            // Both halves' visibility is set in each branch because holders are recycled and may
            // still show the half from a previous message.
            holder.selfText.setText(messages.get(position).getContent());
            //加载头像
            ImageLoader.INSTANCE.loadAvatar(context, ConfigStore.INSTANCE.getLocalUser().getFace(), holder.selfAvatar, R.drawable.common_avter_placeholder);
        } else {
            //设置信息的位置
            holder.selfLayout.setVisibility(View.GONE);
            holder.otherLayout.setVisibility(View.VISIBLE);
            holder.otherText.setText(messages.get(position).getContent());
            //加载头像
            ImageLoader.INSTANCE.loadAvatar(context, messages.get(position).getFace(), holder.otherAvatar, R.drawable.common_avter_placeholder);

        }
        //设置文本能够选中
        holder.selfText.setTextIsSelectable(true);
        // Selection is enabled on both text views whichever half is visible, so a recycled row
        // keeps the same behaviour.
        holder.otherText.setTextIsSelectable(true);
        // The first row always shows its time; later rows show it only when the gap from the
        // previous message is over 60 in getTime units, e.g. 1000 then 1061 gives 61 and shows it,
        // while 1000 then 1060 gives 60 and hides it.
        if (position == 0) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(TimeFormatter.format(messages.get(position).getTime()));

        } else {
            //与上一条信息的时间间隔大于60时显示时间
            if (messages.get(position).getTime() - messages.get(position - 1).getTime() > 60) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(TimeFormatter.format(messages.get(position).getTime()));
            } else {
                // Hiding explicitly clears a time label left visible by the row this holder showed
                // before.
                holder.timeText.setVisibility(View.GONE);
            }
         }


    }

    /**
     * 绑定图片信息
     */
    private void bindImageMessage(ImageViewHolder holder, int position) {
        //点击查看资料
        holder.selfAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });

        //点击查看图片
        holder.selfBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(messages.get(position).getOriginalImg());
                // The viewer gets a one-item list holding the original image, separate from the
                // content URL loaded into the bubble.
                ARouter.getInstance().build("/app/bigimg").withStringArrayList("imgUrl_list",list).withBoolean("is_click", false).navigation();

            }
        });

        //点击查看图片
        holder.otherBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(messages.get(position).getOriginalImg());
                ARouter.getInstance().build("/app/bigimg").withStringArrayList("imgUrl_list",list).withBoolean("is_click", false).navigation();

            }
        });


        //点击查看资料
        holder.otherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });


        // Same sender check as for text messages, with the same parse failure on a non-numeric or
        // null sender.
        if (ConfigStore.INSTANCE.getUserId() == Integer.valueOf(messages.get(position).getSender())) {
            //设置信息的位置
            holder.otherLayout.setVisibility(View.GONE);
            holder.selfLayout.setVisibility(View.VISIBLE);

            //设置图片尺寸
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(messages.get(position).getWidth(), messages.get(position).getHeight());
            // The logged-in user's bubble takes its width and height from the message, passed to
            // FrameLayout.LayoutParams in pixels.
            holder.selfBubble.setLayoutParams(layoutParams);
            //加载图片
            ImageLoader.INSTANCE.loadImage(context, messages.get(position).getContent(), holder.selfBubble);
            //加载自己的头像
            ImageLoader.INSTANCE.loadAvatar(context, ConfigStore.INSTANCE.getLocalUser().getFace(), holder.selfAvatar, R.drawable.common_avter_placeholder);

        } else {
            //设置信息的位置
            holder.selfLayout.setVisibility(View.GONE);
            holder.otherLayout.setVisibility(View.VISIBLE);

            //设置图片尺寸
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200, 200);
            // The other party's bubble is always given a fixed 200 by 200 pixel size, whatever the
            // message's own dimensions.
            holder.otherBubble.setLayoutParams(layoutParams);
            //加载图片
            ImageLoader.INSTANCE.loadImage(context, messages.get(position).getContent(), holder.otherBubble);
            //加载他人的头像
            ImageLoader.INSTANCE.loadAvatar(context, messages.get(position).getFace(), holder.otherAvatar, R.drawable.common_avter_placeholder);

        }

        // Same time rule as text rows: always on the first row, then only when the gap from the
        // previous message exceeds 60.
        if (position == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeFormatter.format(messages.get(position).getTime()));

        } else {
            //与上一条信息的时间间隔大于60时显示时间
            if (messages.get(position).getTime() - messages.get(position - 1).getTime() > 60) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(TimeFormatter.format(messages.get(position).getTime()));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        }


    }


    //文字消息
    class TextViewHolder extends RecyclerView.ViewHolder {

        /**
         * The left-side views hold the other party's message and avatar; the self-side fields
         * below hold the logged-in user's.
         */
        LinearLayout otherLayout;
        TextView otherText;
        ImageView otherAvatar;

        RelativeLayout selfLayout;
        TextView selfText;
        ImageView selfAvatar;

        TextView timeText;

        /**
         * Looks up views once per holder so binding does not search the layout again.
         */
        public TextViewHolder(View itemView) {
            super(itemView);
            otherLayout = itemView.findViewById(R.id.ll_other);
            otherText = itemView.findViewById(R.id.tv_other);
            otherAvatar = itemView.findViewById(R.id.iv_other);

            selfLayout = itemView.findViewById(R.id.ll_me);
            selfText = itemView.findViewById(R.id.tv_me);
            selfAvatar = itemView.findViewById(R.id.iv_me);

            timeText = itemView.findViewById(R.id.tv_time);

        }
    }


    //图片消息
    class ImageViewHolder extends RecyclerView.ViewHolder {

        LinearLayout otherLayout;
        ImageView otherBubble;
        ImageView otherAvatar;

        RelativeLayout selfLayout;
        ImageView selfBubble;
        ImageView selfAvatar;

        TextView timeView;

        /**
         * The text and image row layouts share the same view ids, so the ids named tv_other and
         * tv_me here resolve to ImageView bubbles.
         */
        public ImageViewHolder(View itemView) {
            super(itemView);
            otherLayout = itemView.findViewById(R.id.ll_other);
            otherBubble = itemView.findViewById(R.id.tv_other);
            otherAvatar = itemView.findViewById(R.id.iv_other);

            selfLayout = itemView.findViewById(R.id.ll_me);
            selfBubble = itemView.findViewById(R.id.tv_me);
            selfAvatar = itemView.findViewById(R.id.iv_me);
            timeView = itemView.findViewById(R.id.tv_time);

        }
    }
}
