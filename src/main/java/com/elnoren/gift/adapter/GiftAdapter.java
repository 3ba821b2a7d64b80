/*
 * Shows a list of gifts, each with an icon, name, price, optional count and a nested list of label
 * icons; tapping a row makes that gift the only selected one. Selection lives in each bean's
 * selected flag, so the list passed in is shared with the caller and read again on every bind.
 * onCreateViewHolder and onBindViewHolder hand off to createGiftHolder and bindGift. A tap
 * rewrites the flags, refreshes all rows and reports the gift to the optional listener.
 */
package com.elnoren.gift.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.common.util.ImageLoader;
import com.elnoren.gift.R;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.callback.GiftSelectListener;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GiftBean.DataBean> items = new ArrayList<>();
    private GiftSelectListener listener;

    public GiftAdapter(Context context, List<GiftBean.DataBean> items) {
        this.context = context;
        // The caller's list is kept by reference, not copied, and replaces the empty default list;
        // it must not be null, since getItemCount calls size on it.
        this.items = items;
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGiftHolder(parent, viewType);
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        ImageView selectedMark;
        TextView nameText;
        TextView priceText;
        RecyclerView labelList;
        TextView numberText;

        GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price);
            nameText = itemView.findViewById(R.id.tv_content);
            iconImage = itemView.findViewById(R.id.iv_icon);
            selectedMark = itemView.findViewById(R.id.iv_seleted);
            numberText = itemView.findViewById(R.id.tv_number);
            labelList = itemView.findViewById(R.id.rv_label);
            // Each holder gets its own vertical LinearLayoutManager once, because a RecyclerView
            // lays out nothing without one; bindGift only swaps the adapter.
            labelList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    public GiftViewHolder createGiftHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView, not the inflater, adds the
        // row to parent.
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindGift((GiftViewHolder) holder,position);
    }

    public void bindGift(@NonNull GiftViewHolder holder, final int position) {
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous gift's mark.
        if (items.get(position).isSelected()) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // A null label list clears the recycled holder's previous adapter, so another gift's
        // labels cannot appear on this row.
        if (items.get(position).getLabel() != null) {
            GiftLabelAdapter adapter = new GiftLabelAdapter(context, items.get(position).getLabel());
            holder.labelList.setAdapter(adapter);
        } else {
            holder.labelList.setAdapter(null);
        }

        holder.nameText.setText(items.get(position).getName());
        // Loads through the application context with a 4.0 rounding value and a fallback drawable.
        ImageLoader.INSTANCE.loadRounded(context.getApplicationContext(), items.get(position).getIcon(), holder.iconImage, 4.0F, R.drawable.gift_icon_type_gift_unseleted);
        // For example, a price of 100 renders as "100钻".
        holder.priceText.setText(String.format("%d钻", items.get(position).getPrice()));
        // A count of 0 hides the badge, while 5 shows "×5"; both branches set visibility for the
        // same recycling reason as the selection mark.
        if (items.get(position).getNumber() == 0) {
            holder.numberText.setVisibility(View.GONE);
        } else {
            holder.numberText.setVisibility(View.VISIBLE);
            holder.numberText.setText(String.format("×%d", items.get(position).getNumber()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps the selection single, and notifyDataSetChanged
                // then rebinds every row so the old mark disappears; the listener is only called
                // when one is set.
                for (GiftBean.DataBean b : items) {
                    b.setSelected(false);
                }
                items.get(position).setSelected(true);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onGiftSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
