/*
 * Derives tab-dependent state from the hosting activity and builds the intent that opens this
 * app's notification settings. The tab values come from MainActivity's current tab, so any other
 * activity counts as not on the Curriculum tab and gets the Update protocol.
 */
package com.bellefen.development.magnustrainer.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.NavTab

val Activity.navTabType get() = (this as? MainActivity)?.currentTabType
val Activity.isCurriculumTab get() = navTabType == NavTab.Curriculum
val Activity.completionProtocol: CompletedProtocol get() = if (isCurriculumTab) CompletedProtocol.Played else CompletedProtocol.Update


/**
 * API 26 and up pass the package in the documented extra; API 21 to 25 pass the app_package and
 * app_uid extras; older releases fall back to the app details screen, addressed by a package: URI.
 */
val Activity.pushNotificationSettingsIntent: Intent get() {
    val intent = Intent()

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)

    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra("app_package", packageName)
        intent.putExtra("app_uid", applicationInfo.uid)

    } else {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:$packageName")
    }

    return intent
}

@SuppressLint("NewApi")
fun Activity.navigateToPushNotificationSettings() {
    startActivity(pushNotificationSettingsIntent)
}
