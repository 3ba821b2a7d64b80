/*
 * Update screen: init shows the release notes from the "content" extra and, when the download
 * button is tapped, opens "download_url" in a viewing activity. start only builds the Intent, and
 * the caller has to pass it to startActivity.
 */
package com.elnoren.voice.ui.mine.version

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.elnoren.common.core.BaseActivity
import com.elnoren.voice.R

/**
 * 版本更新：显示更新说明，按钮打开下载链接
 */
class VersionActivity : BaseActivity() {

    override fun init() {
        findViewById<TextView>(R.id.version_content).text = intent.getStringExtra("content")
        findViewById<TextView>(R.id.version_download).setOnClickListener {
            // The URL is read from the intent's extras at tap time, not when init runs.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("download_url"))))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_version
    }

    companion object {
        /**
         * The check may run from the Application context, so the screen opens in a new task.
         */
        fun start(context: Context, downloadUrl: String, status: Int, content: String): Intent {
            // The status value is put into the extras along with the URL and the text.
            return Intent(context, VersionActivity::class.java)
                    .putExtra("download_url", downloadUrl)
                    .putExtra("status", status)
                    .putExtra("content", content)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
