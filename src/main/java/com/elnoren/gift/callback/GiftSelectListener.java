/*
 * Single-method callback given one GiftBean.DataBean gift entry.
 */
package com.elnoren.gift.callback;

import com.elnoren.gift.bean.GiftBean;

public interface GiftSelectListener {

    void onGiftSelected(GiftBean.DataBean data);

}
