/*
 * Single-method callback given one chosen GiftInfoBean.ListBean entry.
 */
package com.elnoren.gift.callback;

import com.elnoren.gift.bean.GiftInfoBean;

public interface GiftInfoListener {
    void onGiftInfoSelected(GiftInfoBean.ListBean data);
}
