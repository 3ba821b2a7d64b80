/*
 * Shows one icon per label of a single gift; GiftAdapter builds a new instance for each bound gift
 * that has labels and sets it on that row's nested list, which draws it with the row's layout
 * manager.
 */
package com.elnoren.gift.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.common.util.ImageLoader;
import com.elnoren.gift.R;
import com.elnoren.gift.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

public class GiftLabelAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<GiftBean.DataBean.Label> labels = new ArrayList<>();

    public GiftLabelAdapter(Context context, List<GiftBean.DataBean.Label> labels) {
        this.context = context;
        // The list is kept by reference, not copied, and must not be null because getItemCount
        // reads its size.
        this.labels = labels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLabelHolder(parent,viewType);
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_label);
        }
    }

    public LabelViewHolder createLabelHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLabel((LabelViewHolder) holder, position);
    }

    public void bindLabel(@NonNull LabelViewHolder holder, int position) {
        // Unlike the gift icon, labels load through the adapter's own context, with no rounding or
        // fallback drawable.
        ImageLoader.INSTANCE.load(context, labels.get(position).getIcon(), holder.iconView);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
