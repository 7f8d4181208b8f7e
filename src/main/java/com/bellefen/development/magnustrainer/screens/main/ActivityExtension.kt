package com.bellefen.development.magnustrainer.screens.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.somethingWentWrongAlert
import org.json.JSONObject

/**
 * Opens the link in the browser (or the app that handles it).
 */
fun Activity.openLink(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * The generic error alert.
 */
fun Activity.somethingWentWrong() = somethingWentWrongAlert()

fun Activity.somethingWentWrongToast() {
    Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
}

/**
 * The string under key, or null when the key is missing or holds null.
 */
fun JSONObject.getStringDefaultToNull(key: String): String? =
    if (isNull(key)) null else optString(key)
