/*
 * Callback a gift panel reports through: a send with gift, recipient, count, room and type; an
 * error message; or a cancel.
 */
package com.elnoren.gift.callback;

import android.support.annotation.NonNull;

import com.elnoren.gift.bean.GiftBean;

public interface GiftActionListener {
    /**
     * 送礼物
     */
    void onSendGift(@NonNull GiftBean.DataBean data, @NonNull String to, int gift_num, String room_id, int type);

    /**
     * 错误
     */
    void onError(@NonNull String errorMsg);

    /**
     * 取消
     */
    void onCancel();
}
