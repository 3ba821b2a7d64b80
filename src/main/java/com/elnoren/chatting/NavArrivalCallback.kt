package com.elnoren.chatting

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

/**
 * ARouter navigation callback that ignores arrival
 */
class NavArrivalCallback : NavCallback() {

    /**
     * Arrival is ignored; the other NavCallback events keep their inherited behaviour.
     */
    override fun onArrival(postcard: Postcard) {}
}
