/*
 * Shows users in a list where each row toggles independently; it also offers select-all and clear
 * helpers and a query for the current selection. Selection lives in each bean's selected flag.
 * setUsers copies the given entries into the adapter's own list, and every flag change ends with
 * notifyDataSetChanged so rows redraw from the flags. Row taps send the full selected list, built
 * by getSelectedUsers, to an optional listener.
 */
package com.elnoren.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.common.util.ImageLoader;
import com.elnoren.gift.R;
import com.elnoren.gift.bean.GiftInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter owns this list and fills it only through setUsers. The bean objects are shared
     * with the caller, so flag changes made here are visible to the caller too.
     */
    private List<GiftInfoBean.ListBean> users = new ArrayList<>();

    public UserAdapter(Context context) {
        this.context = context;
    }

    /**
     * list must not be null; clearing before adding means the same list passed twice does not
     * duplicate rows.
     */
    public void setUsers(List<GiftInfoBean.ListBean> list) {
        users.clear();
        users.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Neither this nor clearSelection calls selectionListener; callers read getSelectedUsers
     * themselves.
     */
    public void selectAll() {
        for (GiftInfoBean.ListBean u : users) {
            u.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (GiftInfoBean.ListBean u : users) {
            u.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Returns true for an empty list, since no entry fails the check.
        for (GiftInfoBean.ListBean u : users) {
            if (!u.isSelected()) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView avatarImage;
        ImageView checkMark;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            avatarImage = itemView.findViewById(R.id.iv_avter);
            checkMark = itemView.findViewById(R.id.iv_selected);
        }
    }

    @NonNull
    public UserViewHolder createUserHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_user, parent, false));
    }

    public List<GiftInfoBean.ListBean> getSelectedUsers() {
        // Builds a new list on each call, in display order, so changing it does not change the
        // adapter.
        List<GiftInfoBean.ListBean> selectedUsers = new ArrayList<>();
        for (GiftInfoBean.ListBean u : users) {
            if (u.isSelected()) {
                selectedUsers.add(u);
            }
        }

        return selectedUsers;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindUser((UserViewHolder) holder, position);
    }

    public void bindUser(@NonNull UserViewHolder holder, final int position) {
        // Selected rows show the check mark and a blue name, and unselected rows hide the mark and
        // use white. Both branches run because holders are recycled.
        if (users.get(position).isSelected()) {
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(Color.parseColor("#3EC4FF"));
        } else {
            holder.checkMark.setVisibility(View.GONE);
            holder.nameText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Type 0 shows fixed text and -1 shows the nickname. Any other value shows the number
        // followed by "麦", so type 3 gives "3麦".
        if (users.get(position).getType() == 0) {
            holder.nameText.setText("房主");
        } else if (users.get(position).getType() == -1) {
            holder.nameText.setText(users.get(position).getNickname());
        } else {
            holder.nameText.setText(users.get(position).getType() + "麦");
        }
        // The avatar's selected state mirrors the flag, so a selector drawable on it can show the
        // selection.
        holder.avatarImage.setSelected(users.get(position).isSelected());
        ImageLoader.INSTANCE.loadWithPlaceholder(context.getApplicationContext(), users.get(position).getFace(), holder.avatarImage, R.drawable.common_avter_placeholder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only this entry; notifyDataSetChanged then redraws every row, and the
                // listener receives the whole selection, not just this change.
                if (users.get(position).isSelected()) {
                    users.get(position).setSelected(false);
                } else {
                    users.get(position).setSelected(true);
                }
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onUsersSelected(getSelectedUsers());
                }
            }
        });
    }

    public interface OnUserSelectedListener {
        void onUsersSelected(List<GiftInfoBean.ListBean> users);
    }

    /**
     * Package-private. When it is null, taps still change flags and redraw but report nothing.
     */
    OnUserSelectedListener selectionListener;

    public void setSelectionListener(OnUserSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
