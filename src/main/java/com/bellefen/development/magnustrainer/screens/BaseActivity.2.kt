package com.bellefen.development.magnustrainer.screens

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import java.io.Serializable
import org.jetbrains.anko.alert

/**
 * Returns true when offline, so callers can stop early; the alert has already been shown by then.
 */
fun Activity.showNoInternetAlertIfNotConnected(): Boolean {
    val offline = !NetworkReachability.isConnected(this)
    if (offline) {
        noInternetAlert()
    }
    return offline
}

fun Activity.sendUserToCellularDataSettings() {
    val intent = Intent(Intent.ACTION_MAIN)
    // An explicit component names a settings screen that not every device has; startActivity then
    // throws, so callers wrap this call in startIntentWhichMightGoWrongButNotFatal.
    intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
    startActivity(intent)
}

fun Activity.sendUserToWiFiSettings() {
    val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
    startActivity(intent)
}

fun Activity.noInternetAlert(msg: String = resources.getString(R.string.NoInternetError)) {
    alert {
        title = resources.getString(R.string.YouAreOffline)
        message = msg
        neutralPressed(R.string.Cancel) {}
        positiveButton("Fix data") {
            startIntentWhichMightGoWrongButNotFatal {
                sendUserToCellularDataSettings()

            }
        }
        negativeButton("Fix WiFi") {
            startIntentWhichMightGoWrongButNotFatal {
                sendUserToWiFiSettings()
            }
        }
    }.show()
}

fun Activity.purchasesNotEnabled() {
    alert {
        title = resources.getString(R.string.PurchaseErrorTextGoogle)
        message = resources.getString(R.string.CannotMakePayment)
        positiveButton(R.string.EnablePurchasesButtonText) {
        val intent = Intent()
            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
        negativeButton(R.string.Cancel) { }
    }.show()
}

/**
 * Catches Exception but not Error; a failed action shows a generic alert instead of crashing.
 */
fun Activity.startIntentWhichMightGoWrongButNotFatal(action: () -> Unit) {
    try {
        action()
    }
    catch (e: Exception) {
        somethingWentWrongAlert()
    }
}

fun Activity.somethingWentWrongAlert() {
    alert(R.string.ErrorTitle) {
    }.show()
}

fun Bundle.putSerializableAndLogAnyError(key: String?, value: Serializable?, tracker: Tracker): Bundle {
    try {
        this.putSerializable(key, value)
    }
    catch (t: Throwable) {
        // Only the key and the original message are logged, joined with no separator.
        val exception = Throwable("key: $key${t.message}")
        tracker.logException("PutSerializableError", true, exception)
    }
    // Returns the bundle even when the put failed, so chaining continues without that key.
    return this
}

fun Activity.actionRequiringInternet(action: () -> Unit) {
    if (NetworkReachability.isConnected(this)) {
        action()
    }
    else {
        noInternetAlert()
    }
}
