/*
 * A RecyclerView that reports pull-to-refresh and reaching the end of the list to a
 * LoadingListener. Touch dispatch records where a finger went down only when the list is already
 * at its top, and a release more than 60 dp lower starts a refresh. While refreshing is true,
 * neither another refresh nor load-more fires, so the owner must call refreshComplete when its
 * data arrives. Load-more fires when scrolling stops with a LinearLayoutManager showing its last
 * item.
 */
package com.elnoren.common.view.xrecyclerview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 下拉刷新（在顶部下拉超过 60dp 后松手）与滑到底部加载更多
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var loadingListener: LoadingListener? = null
    private var pullRefreshEnabled = true
    private var loadingMoreEnabled = true
    private var refreshing = false
    /**
     * -1 means no pull is being tracked; a down inside the view has y >= 0, which is what the
     * release check tests.
     */
    private var downY = -1f

    fun setLoadingListener(listener: LoadingListener) {
        loadingListener = listener
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun refreshComplete() {
        refreshing = false
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            // canScrollVertically(-1) is true when the list can still scroll up, so a down below
            // the top is not tracked as a pull.
            MotionEvent.ACTION_DOWN -> downY = if (canScrollVertically(-1)) -1f else e.y
            MotionEvent.ACTION_UP -> {
                // At density 2.0 the threshold is 120 px, so a down at y=50 and an up at y=200
                // (150 px) counts as a pull.
                val pulled = downY >= 0 && e.y - downY > 60 * resources.displayMetrics.density
                downY = -1f
                if (pulled && pullRefreshEnabled && !refreshing) {
                    refreshing = true
                    loadingListener?.onRefresh()
                }
            }
        }
        // The event still reaches RecyclerView, so the list scrolls and clicks as usual during a
        // pull.
        return super.dispatchTouchEvent(e)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val manager = layoutManager
        // Any other layout manager never triggers load-more.
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !refreshing && manager is LinearLayoutManager
                && manager.findLastVisibleItemPosition() == manager.itemCount - 1) {
            loadingListener?.onLoadMore()
        }
    }

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }
}
