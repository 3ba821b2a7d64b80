package com.elnoren.gift

import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.elnoren.TestEnv
import com.elnoren.common.net.Callback
import org.robolectric.RuntimeEnvironment

/** Records what a request's callback was told; [of] sends one and waits for it. */
class Answer<T> : Callback<T>() {
    var code: Int? = null
    var data: T? = null
    var msg: String? = null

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
        fun <T> of(request: (Answer<T>) -> Unit) = Answer<T>().also { answer ->
            request(answer)
            TestEnv.idleUntil { answer.code != null }
        }
    }
}

/** A row of the adapter at the position, created and bound as a RecyclerView would. */
@Suppress("UNCHECKED_CAST")
fun row(adapter: RecyclerView.Adapter<*>, position: Int) = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let {
    val parent = FrameLayout(RuntimeEnvironment.getApplication())
    it.onCreateViewHolder(parent, it.getItemViewType(position)).also { holder -> it.onBindViewHolder(holder, position) }
}
