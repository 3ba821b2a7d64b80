package com.elnoren.gift

import com.elnoren.TestEnv
import com.elnoren.common.net.Callback

/** Records what a request's callback was told; [of] sends one and waits for it. */
class Answer<T> : Callback<T>() {
    var code: Int? = null
    var data: T? = null
    var msg: String? = null

    /**
     * extra is not recorded.
     */
    override fun onSuccess(code: Int, data: T?, extra: Int) {
        this.code = code
        this.data = data
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        this.code = code
        this.msg = msg
    }

    override fun isAlive() = true

    companion object {
        /**
         * Sends the request, then waits until either callback sets code. If the wait runs out,
         * code stays null.
         */
        fun <T> of(request: (Answer<T>) -> Unit) = Answer<T>().also { answer ->
            request(answer)
            TestEnv.idleUntil { answer.code != null }
        }
    }
}
