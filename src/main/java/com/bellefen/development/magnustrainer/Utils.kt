/*
 * Gathers app-wide helpers for choosing the UI language, caching JSON files, comparing versions,
 * drawing random numbers, looking up level data and resizing the layout when the soft keyboard
 * shows. The language comes from storage or the system configuration and passes through
 * setDefaultLanguage, which falls back to "en" for any code missing from
 * BuildConfig.TRANSLATION_ARRAY. JSON files are read from internal storage first. When a file
 * there is empty or missing, getJsonFile copies the asset of the same name in through
 * failSafeJsonFile and writeAndReturnJsonFile. SoftKeyboardWorkaround resizes the root view only
 * between a call to addListener and the matching call to removeListener.
 */
package com.bellefen.development.magnustrainer

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Patterns
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import com.github.salomonbrys.kotson.get
import com.google.gson.JsonParser
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.Random

object Utils {
    const val shouldSeeBannerKey: String = "shouldSeeBannerKey"
    const val totalPuzzlesAttemptsKey: String = "TotalPuzzlesAttemptsKey"
    const val languageKey: String = "DefaultLanguage"

    private val languagesCodes = BuildConfig.TRANSLATION_ARRAY
    private val emailPattern = Patterns.EMAIL_ADDRESS

    /**
     * Saves the language that was requested, not the locale that was applied, so a system language
     * such as "xx" missing from the translations is stored as "xx" even though English is set.
     */
    fun setStoreContextLanguage(storage: SimpleStorage, context: Context) {
        var defaultLanguage = storage.load<String>(languageKey) ?: ""
        // Nothing stored yet, so take the language from the system settings
        if (defaultLanguage.isEmpty()) {
            val configuration = context.resources.configuration
            defaultLanguage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.locales[0]?.language ?: "en"
            } else {
                configuration.locale?.language ?: "en"
            }
        }
        setDefaultLanguage(context, defaultLanguage)
        storage.save(defaultLanguage, languageKey)
    }

    /**
     * Picks a Locale from the locale argument or, when that is empty, from the configuration,
     * accepting only codes in languagesCodes. It applies the Locale to the whole process and to
     * the resources, then returns a context built on the updated configuration. It returns null
     * only when context is null.
     */
    fun setDefaultLanguage(context: Context?, locale: String = "", updateContext: Boolean = false): Context? {
        if (context == null) {
            return null
        }

        val resources = context.resources
        val configuration = resources.configuration

        val locObj: Locale
        // If there is no locale string provided we get language from settings
        if (locale.isEmpty()) {
            val languageCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.locales[0]?.language ?: "en"
            } else {
                configuration.locale?.language ?: "en"
            }
            locObj = if (languagesCodes.contains(languageCode)) {
                Locale(languageCode)
            } else {
                Locale("en")
            }
        } else {
            // Set it from our configuration keys
            locObj = if (languagesCodes.contains(locale)) {
                // The membership check uses the untrimmed string, so padded input such as " de"
                // misses it and falls through to English.
                Locale(locale.trim())
            } else {
                // If there is no match with current translations, we choose default
                Locale("en")
            }
        }

        // Changing the process default also changes formatting for every later default-locale
        // call, not only this context.
        Locale.setDefault(locObj)
        configuration.locale = locObj
        configuration.setLocale(locObj)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // The new configuration reaches the passed-in context only through updateConfiguration
        // above. Code that wants the locale reliably should use the returned context.
        val result = context.createConfigurationContext(configuration)
        Ln.e("LANGUAGE_CHANGED", locObj.toString())
        if (updateContext) {
            TrainerApp.updateContext(context)
        }
        return result
    }

    /**
     * Reports the language the configuration currently holds, without checking it against the
     * available translations.
     */
    fun getDefaultLanguage(context: Context?): String? {
        if (context == null) {
            return null
        }
        val lang: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = context.resources.configuration.locales[0]?.language
            Ln.i("LANG", lang ?: "MISSING")
        } else {
            lang = context.resources.configuration.locale?.language
            Ln.i("LANG", lang ?: "MISSING")
        }
        return lang
    }

    fun isEmail(text: String) = emailPattern.matcher(text).matches()


    /**
     * Reads the whole stream as text and closes it afterwards. A null stream yields an empty
     * string.
     */
    private fun jsonString(jsonFile: InputStream?): String {
        return jsonFile?.bufferedReader().use { it?.readText() } ?: ""
    }

    /**
     * An empty string is never written, so an existing file keeps its old content. Write errors
     * are printed and swallowed.
     */
    fun writeJsonFile(ctx: Context, filename: String, jsonString: String) {
        if (jsonString.isNotEmpty()) {
            try {
                ctx.openFileOutput(filename, Context.MODE_PRIVATE).use { output ->
                    output.write(jsonString.toByteArray())
                }
                Ln.e("FILE WRITING", "$filename written to!")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Success is judged only by the file having nonzero length after the write, so an older
     * non-empty file is still returned if the write fails.
     */
    fun writeAndReturnJsonFile(ctx: Context, filename: String, jsonString: String): File? {
        val file = File(ctx.filesDir, filename)

        // Write the file from the constructed
        // JSON string
        writeJsonFile(ctx, filename, jsonString)

        Ln.e("FILE WRITING", "Trying to fetch updated $filename...")
        if (file.length() > 0L) {
            Ln.i("FILE WRITING", "$filename read from internal storage!")
            return file
        }

        Ln.e("FILE WRITING", "Could not update $filename :(")
        return null
    }

    /**
     * File.length is 0 for a missing file, so missing and empty files are treated the same.
     */
    fun getJsonFile(ctx: Context, filename: String, failSafe: Boolean = true): File? {
        val file = File(ctx.filesDir, filename)
        if (file.length() > 0) {
            Ln.i("FILE MANAGEMENT", "$filename read from internal storage!")
            return file
        }
        if (failSafe) {
            // Read from assets instead
            return failSafeJsonFile(ctx, filename)
        }
        return null
    }

    /**
     * If the asset is empty, nothing is written and the result is null unless an older internal
     * copy exists.
     */
    fun failSafeJsonFile(ctx: Context, filename: String): File? {
        return try {
            val inputStream = ctx.assets.open(filename)
            Ln.i("FAILSAFE FILE", "Writing $filename from asset to internal storage ...")
            writeAndReturnJsonFile(ctx, filename, jsonString(inputStream))
        } catch (ioException: IOException) {
            Ln.e("FAILSAFE FILE", "Failed on error: ${ioException.message}")
            null
        }
    }

    fun getJsonFileFromAssets(ctx: Context, filename: String): String? {
        return try {
            val inputStream = ctx.assets.open(filename)
            Ln.i("JSON ASSET FILE", "Reading $filename from assets ...")
            jsonString(inputStream)
        } catch (ioException: IOException) {
            Ln.e("JSON ASSET FILE", "Failed on error: ${ioException.message}")
            null
        }
    }

    /**
     * Returns null for equal values so that versionCompare moves on to the next part.
     */
    private fun cmp(v1: Int, v2: Int): Int? {
        return when {
            v1 < v2 -> -1
            v1 > v2 -> 1
            else -> null
        }
    }

    /**
     * Compares the first major.minor.patch triple found anywhere in each string, numerically. For
     * example, "v1.10.0-beta" against "1.9.3" gives 1 = 1, then 10 > 9, so the result is 1. The
     * result is null when either string has no triple and 0 when all three parts match.
     */
    fun versionCompare(str1: String?, str2: String?): Int? {
        val pattern = "(\\d+)\\.(\\d+)\\.(\\d+)".toRegex()
        val result1 = pattern.find(str1 ?: "")
        val result2 = pattern.find(str2 ?: "")
        if (result1 == null || result2 == null) {
            return null
        }

        val values1 = result1.groupValues
        val values2 = result2.groupValues
        // Compare version parts one by one:
        for (i in 1..3) {
            val v1 = values1.getOrNull(i) ?: "0"
            val v2 = values2.getOrNull(i) ?: "0"
            val r = cmp(v1.toInt(), v2.toInt())
            if (r != null) return r
        }
        return 0
    }

    private val random: Random by lazy {
        Random()
    }

    /**
     * Returns a value in [from, to), so rand(3, 7) yields 3 to 6. If to is not greater than from,
     * nextInt throws IllegalArgumentException.
     */
    fun rand(from: Int, to: Int): Int {
        val diff = to - from
        return random.nextInt(diff) + from
    }

    fun prepareWebView(ctx: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Creating a WebView once warms it up
            WebView(ctx)
        }
    }

    /**
     * Handles two formats. When the text has more than two lines and the first is not "[", each
     * line holds one level and level is 1-based, so level 1 returns lines[0]. Otherwise the text
     * is parsed as a JSON array, and the element whose "level" equals level is returned. The
     * result is "" when no element matches or parsing fails.
     */
    fun parseGameLevelData(ctx: Context, filename: String, level: Int): String {
        val jsonString = getJsonFileFromAssets(ctx, filename)
        val lines = jsonString?.split("\n")
        // The size check can only pass when lines is non-null, which is what the !! relies on.
        if (lines?.size?:0 > 2 && lines!![0] != "[") {
            return lines[level - 1]
        } else {
            try {
                val jsonElement = JsonParser().parse(jsonString)
                return jsonElement.asJsonArray.find { it["level"].asInt == level }?.toString() ?: ""
            } catch (e: Exception) {
                Ln.e("ERROR", "Error while parsing JSON for $filename level $level, $e")
                Ln.e("ERROR", "$filename level $level could not be parsed !!!")
                return ""
            }
        }
    }

    /**
     * Truncating the milliseconds to Int wraps the value, so the id can be negative.
     */
    fun uniqueSessionId(): Int = System.currentTimeMillis().toInt()

    private var buffer = 0
    /**
     * The count lives only as long as the process, and the first call returns 1.
     */
    fun incrementId(): Int {
        buffer += 1
        return buffer
    }

    // region Keyboard Workaround

    class SoftKeyboardWorkaround(activity: Activity) {
        /**
         * The activity's content view must already be set, because its first child and that
         * child's FrameLayout params are read at construction.
         */
        private val contentContainer = activity.findViewById<ViewGroup>(android.R.id.content)
        private val rootView = contentContainer.getChildAt(0)
        private val rootViewLayout = rootView.layoutParams as FrameLayout.LayoutParams
        private val viewTreeObserver = rootView.viewTreeObserver
        /**
         * Starting at 0 makes the first layout pass always resize.
         */
        private var usableHeightPrevious = 0
        private val listener = ViewTreeObserver.OnGlobalLayoutListener { possiblyResizeChildOfContent() }
        private val contentAreaOfWindowBounds = Rect()

        fun addListener() {
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        fun removeListener() {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }

        /**
         * Runs on every global layout. When the keyboard opens, the visible frame shrinks (for
         * example from 1920 to 1100 pixels), and the root view is sized and laid out to that
         * rectangle. An unchanged height skips the work, which keeps the requestLayout from
         * feeding back into another resize.
         */
        private fun possiblyResizeChildOfContent() {
            contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds)
            val usableHeightNow = contentAreaOfWindowBounds.height()
            if (usableHeightNow != usableHeightPrevious) {
                rootViewLayout.height = usableHeightNow
                rootView.layout(
                    contentAreaOfWindowBounds.left,
                    contentAreaOfWindowBounds.top,
                    contentAreaOfWindowBounds.right,
                    contentAreaOfWindowBounds.bottom
                )
                rootView.requestLayout()
                usableHeightPrevious = usableHeightNow
            }
        }
    }
}
