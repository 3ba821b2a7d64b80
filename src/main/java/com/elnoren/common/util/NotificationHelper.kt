/*
 * Checks whether the app may post notifications and, if not, shows a ConfirmDialog. The dialog's
 * positive button opens the system notification settings for this app. If that screen cannot be
 * started, it falls back to the app-details settings page, and the dialog is then dismissed.
 */
package com.elnoren.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.view.View
import com.elnoren.common.core.dialog.ConfirmDialog
import com.umeng.commonsdk.statistics.common.DeviceConfig

object NotificationHelper {
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun promptEnable(context: Activity) {
        // When notifications are already enabled nothing is shown. Each call while they are
        // disabled builds a new dialog.
        if (!isNotificationEnabled(context)) {
            val dialog = ConfirmDialog(context)
            dialog.setTitle("通知权限")
            dialog.setMessage("尚未开启通知权限，点击去开启")
            dialog.setPositiveButton("确定", OpenSettingsListener(context, dialog))
            dialog.show()
        }
    }

    private class OpenSettingsListener(
        private val activity: Activity,
        private val dialog: ConfirmDialog
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            try {
                val intent = Intent()
                // Both the platform extra keys and the plain "app_package"/"app_uid" keys are set,
                // so the package and uid are found whichever set the settings screen reads.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", DeviceConfig.getPackageName(activity))
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
                intent.putExtra("app_package", DeviceConfig.getPackageName(activity))
                intent.putExtra("app_uid", activity.applicationInfo.uid)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                //跳转应用设置界面
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", DeviceConfig.getPackageName(activity), null)
                activity.startActivity(intent)
            }
            // Runs after either path, unless the fallback start throws too.
            dialog.dismiss()
        }

    }
}
