/*
 * Shows a list of users in one of two modes fixed at construction. In multi-select mode each row
 * shows a check mark and toggles its own flag, while the last row toggles every row; each change
 * is reported as a list to selectionListener. In single-pick mode taps change nothing and only
 * report the tapped user to clickListener. Selection lives in each bean's selected flag on the
 * caller's list, and every flag change ends with notifyDataSetChanged so all rows redraw from the
 * flags.
 */
package com.elnoren.gift.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.gift.R;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.callback.GiftInfoListener;

import java.util.ArrayList;
import java.util.List;

public class SpinnerUserAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GiftInfoBean.ListBean> users = new ArrayList<>();
    private boolean multiSelect = false;

    public SpinnerUserAdapter(Context context, List<GiftInfoBean.ListBean> users, boolean multiSelect) {
        this.context = context;
        this.users = users;
        // The mode picks the layout through getItemViewType and decides in bindUser what a tap
        // does.
        this.multiSelect = multiSelect;
    }

    /**
     * Used only in single-pick mode; multi-select taps go to selectionListener instead.
     */
    private GiftInfoListener clickListener;

    public void setClickListener(GiftInfoListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    static class SpinnerViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView checkMark;

        SpinnerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_content);
            checkMark = itemView.findViewById(R.id.tv_check);
        }
    }

    public SpinnerViewHolder createUserHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1, multi-select, uses the user layout; any other value uses the num layout.
        if (viewType == 1) {
            return new SpinnerViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_spiner_user, parent, false));
        } else {
            return new SpinnerViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_spiner_num, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindUser((SpinnerViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, so the layout depends on the mode rather than on the
        // position.
        if (multiSelect) {
            return 1;
        } else {
            return 2;
        }
    }

    public void bindUser(@NonNull SpinnerViewHolder holder, final int position) {
        holder.nameText.setText(users.get(position).getNickname());
        if (multiSelect) {
            holder.checkMark.setVisibility(View.VISIBLE);
            // The last entry toggles the selection of all entries
            if (position == getItemCount() - 1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When deselecting all, selectedUsers stays empty, so the listener receives
                        // an empty list.
                        List<GiftInfoBean.ListBean> selectedUsers = new ArrayList<>();
                        // For example, with entries A, B and All: tapping All while it is
                        // unselected flags all three, and tapping it again clears all three.
                        if (users.get(position).isSelected()) {
                            for (GiftInfoBean.ListBean b : users) {
                                b.setSelected(false);
                            }
                        } else {
                            for (GiftInfoBean.ListBean b : users) {
                                b.setSelected(true);
                                // Every entry is flagged, but entries whose user_id is -1 are left
                                // out of the reported list.
                                if (b.getUser_id() != -1){
                                    selectedUsers.add(b);
                                }
                            }
                        }
                        notifyDataSetChanged();
                        if (selectionListener != null) {
                            selectionListener.onUsersSelected(selectedUsers);
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (users.get(position).isSelected()) {
                            // Deselecting any single entry also clears the last entry's flag. For
                            // example, with A, B and All selected, tapping A leaves only B
                            // selected and reports [B].
                            users.get(getItemCount() - 1).setSelected(false);
                            users.get(position).setSelected(false);
                        } else {
                            users.get(position).setSelected(true);
                        }
                        List<GiftInfoBean.ListBean> selectedUsers = new ArrayList<>();
                        // Unlike the toggle-all branch, this list is rebuilt from every flag with
                        // no user_id filter, so it includes any entry still flagged.
                        for (GiftInfoBean.ListBean b : users) {
                            if (b.isSelected()) {
                                selectedUsers.add(b);
                            }
                        }
                        // Rebinding all rows also refreshes the toggle-all row, whose flag may
                        // have just changed.
                        notifyDataSetChanged();
                        if (selectionListener != null) {
                            selectionListener.onUsersSelected(selectedUsers);
                        }
                    }
                });
            }
        } else {
            holder.checkMark.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the user tapped at bind time without touching any selection flag.
                    if (clickListener != null) {
                        clickListener.onGiftInfoSelected(users.get(position));
                    }
                }
            });
        }

        // setSelected on both views lets their selected-state drawables follow the bean flag; both
        // branches run so recycled rows don't keep an old state.
        if (users.get(position).isSelected()) {
            holder.nameText.setSelected(true);
            holder.checkMark.setSelected(true);
        } else {
            holder.nameText.setSelected(false);
            holder.checkMark.setSelected(false);
        }
    }

    public interface OnUsersSelectedListener {
        void onUsersSelected(List<GiftInfoBean.ListBean> users);
    }

    /**
     * Package-private. When it is null, multi-select taps still change flags and redraw but report
     * nothing.
     */
    OnUsersSelectedListener selectionListener;

    public void setSelectionListener(OnUsersSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
