/*
 * A base activity that injects its dependencies when constructed, reapplies a stored language at
 * each lifecycle step, locks portrait orientation, and moves around the fragment back stack by
 * transaction name. A pop runs from popCurrentGroup through popGroup and prevTrans into
 * popToGroup, which calls popBackStackImmediate and then isNextOnStack to track the screen and
 * notify the new top BaseFragment. While isActive is false, popToGroup stores a retry in
 * userIntent instead of popping. Activity extensions show offline and error alerts and open system
 * settings, and any exception thrown while launching those settings becomes a generic error alert.
 */
package com.bellefen.development.magnustrainer.screens

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper

import javax.inject.Inject
import javax.inject.Named
import android.app.Activity
import android.content.ComponentName
import android.net.Uri
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import java.io.Serializable
import org.jetbrains.anko.alert

open class BaseActivity : AppCompatActivity() {

    /**
     * These fields are filled in the init block, which runs while the object is constructed, so
     * simpleStorage is ready before the framework calls attachBaseContext.
     */
    @field:[Inject Named("context")]
    lateinit var context: Context
    @field:[Inject Named("simpleStorage")]
    lateinit var simpleStorage: SimpleStorage
    @field:[Inject Named("pushNotificationSettingsWrapper")]
    lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper
    @field:[Inject Named("tracker")]
    lateinit var tracker: Tracker
    @field:[Inject Named("whaleHunter")]
    lateinit var whaleHunter: WhaleHunter

    /**
     * Always true, so debugTrans always logs.
     */
    private val debugNav: Boolean = true
    /**
     * Holds a no-op until popToGroup stores a deferred retry here; each new deferred pop replaces
     * the one before it.
     */
    var userIntent: () -> Unit = {}
    /**
     * Starts true and is only read in this class, where it decides whether popToGroup pops now or
     * defers.
     */
    var isActive: Boolean = true

    init {
        TrainerApp.graph.inject(this)
    }

    override fun attachBaseContext(base: Context) {
        // A missing language becomes an empty string, and if Utils.setDefaultLanguage returns null
        // the injected context is attached instead of base.
        val language = simpleStorage.load<String>("DefaultLanguage") ?: ""
        val context = Utils.setDefaultLanguage(base, language) ?: this.context
        super.attachBaseContext(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSavedLanguage()
    }

    /**
     * Applies the stored language to the injected context and writes the value back, so an empty
     * string is saved when nothing was stored; every caller here ignores the returned context.
     */
    private fun setSavedLanguage(): Context? {
        val language = simpleStorage.load<String>("DefaultLanguage") ?: ""
        val newContext = Utils.setDefaultLanguage(context, language)
        simpleStorage.save(language, "DefaultLanguage")

        return newContext
    }

    override fun onResume() {
        setSavedLanguage()
        super.onResume()
    }

    override fun onRestart() {
        setSavedLanguage()
        super.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSavedLanguage()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Runs on every creation, so the banner flag is reset to true each time any subclass is
        // created.
        simpleStorage.save(true, "shouldSeeBannerKey")
    }

    /**
     * Brings the home screen to the front without finishing this activity.
     */
    fun leaveApp() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(startMain)
    }

    fun debugTrans(title: String, msg: String) {
        if (!debugNav) {
            return
        }

        val t = "[trans] " + title
        Ln.i(t, msg)
    }

    /** Find the name of the transaction right before the one with the specified tag. */
    private fun prevTrans(tag: String): String? {
        // Index 0 returns no previous, index 1 returns 0.
        val point = (1..(numStackEntries() - 1)).firstOrNull {
            // Check against the stack tag.
            val e: FragmentManager.BackStackEntry = stackEntry(it)
            // Example: with names [Home, List, Detail] and tag Detail, the match at index 2 yields
            // List; if a name repeats, only its lowest index from 1 upward counts.
            e.name == tag
        }
        // Check if a tag at the index exists and acquire it.
        return point?.minus(1)?.let { stackEntry(it).name }
    }

    fun popToGroup(tag: String): Boolean {
        var hasPopped = false

        if (isActive) {
            // The top fragment is captured before the pop so isNextOnStack can report the
            // transition from it.
            val prev = getCurrentFragmentByTag()
            // A flag of 0 keeps the entry named tag and pops only the entries above it; the call
            // returns false when nothing was popped, for example when no entry has that name.
            val result = supportFragmentManager.popBackStackImmediate(tag, 0)

            when (result) {
                true -> {
                    isNextOnStack(prev)
                    hasPopped = true
                }
                false -> Unit
            }
        } else {
            // While inactive nothing is popped and false is returned; the pop is retried only if
            // userIntent is later invoked.
            debugTrans("popToGroup", "Failed popping to tag " + tag)
            // Retry the pop once the activity is active again.
            userIntent = {
                popToGroup(tag)
            }
        }

        return hasPopped
    }

    fun popGroup(tag: String) {
        // Find the previous transition based on the current tag if there is one.
        val prevTag = prevTrans(tag)
        // A null result, for a tag that is absent or sits at index 0, leaves the stack as it is.
        if (prevTag != null) {
            popToGroup(prevTag)
        }
    }

    fun popCurrentGroup() {
        // Get the current state.
        val tag = getCurrentFragmentStackStateName()

        // Ensure it is non-null and attempt to pop to a group with such tag.
        tag?.let {
            // Fragments with a Nav tag must not be popped.
            if (it != Trans.Nav.id) {
                // Example: with names [Nav, List, Detail], Detail is the current tag, prevTrans
                // gives List, and popping to List removes Detail.
                popGroup(it)
            }
        }
    }

    fun printStack(customTag: String = "") {
        // When a custom tag is provided; add a decorated variant.
        val ct = if (customTag.length > 0) "[" + customTag + "] " else ""

        // Print from the highest to the lowest index in the stack.
        // Index is initialized to (numStackEntries()-1)
        debugTrans(ct + "Printing BS", "--- --- ---")
        // On an empty stack the range -1 downTo 0 is empty, so only the header and footer lines
        // are logged.
        for (i in (numStackEntries() - 1) downTo 0) {
            val e = stackEntry(i)
            val t = "\t" + ct + i
            val msg = "Name (" + e.name + "), Id (" + e.id + "), Class (" + e + ")"
            debugTrans(t, msg)
        }
        debugTrans(ct + "End printing BS", "--- --- ---")
    }

    /** Action to be taken when a new fragment is on the back stack. **/
    fun isNextOnStack(prev: Fragment?, data: Bundle? = null) {
        // The whole stack is logged on every transition.
        printStack()

        // Don't take action unless the previous fragment is a BaseFragment.
        val prevFragment = prev as? BaseFragment ?: return

        // The new top is found as the fragment whose tag equals the top back stack entry's name,
        // so fragments must be added with a tag matching their transaction name.
        val next = getCurrentFragmentByTag()
        val msg = prev.toString() + " -> " + (next?.toString() ?: "Null")
        debugTrans("isNextOnStack", msg)

        // Track the current transition.
        when (next) {
            is BaseFragment -> next.trackScreen(null, Tracking.className(prevFragment.javaClass.name))
            else            -> Unit
        }

        // Allow the current fragment to process the transition.
        when (next) {
            is BaseFragment -> next.isNextOnStack(prevFragment, data = data)
            else            -> Unit
        }
    }

    fun getFragmentStackNameAtIndex(index: Int): String? {
        var tag: String? = null
        // A negative index gives null, which is how an empty stack (count - 1 = -1) makes
        // getCurrentFragmentStackStateName return null.
        if (index >= 0 && (numStackEntries() - index >= 0)) {
            tag = stackEntry(index).name
        }
        return tag
    }

    fun getCurrentFragmentStackStateName() = getFragmentStackNameAtIndex(numStackEntries() - 1)
    /**
     * Null when the stack is empty or no fragment carries the top entry's name as its tag.
     */
    fun getCurrentFragmentByTag(): Fragment? = getCurrentFragmentStackStateName()?.let { supportFragmentManager.findFragmentByTag(it) }

    private fun numStackEntries() = supportFragmentManager.getBackStackEntryCount()
    private fun stackEntry(index: Int): FragmentManager.BackStackEntry = supportFragmentManager.getBackStackEntryAt(index)

}

/**
 * Returns true when offline, after showing the alert, so callers can stop early.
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
    // An explicit component for one settings screen; startActivity throws
    // ActivityNotFoundException if the device lacks it, which is why noInternetAlert wraps this
    // call.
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
        // Both fix buttons launch settings through the wrapper, so a missing screen shows an error
        // alert instead of crashing.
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
            // A package URI with this app's name makes the settings intent open this app's own
            // details page.
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
        negativeButton(R.string.Cancel) { }
    }.show()
}

fun Activity.startIntentWhichMightGoWrongButNotFatal(action: () -> Unit) {
    try {
        action()
    }
    catch (e: Exception) {
        somethingWentWrongAlert()
    }
}

fun Activity.somethingWentWrongAlert() {
    // Shows only the title resource, with no message or buttons.
    alert(R.string.ErrorTitle) {
    }.show()
}

fun Bundle.putSerializableAndLogAnyError(key: String?, value: Serializable?, tracker: Tracker): Bundle {
    try {
        this.putSerializable(key, value)
    }
    catch (t: Throwable) {
        // The key and the original message are joined with no separator: key "k" and message
        // "boom" give "key: kboom", and a null message gives "key: knull".
        val exception = Throwable("key: $key${t.message}")
        tracker.logException("PutSerializableError", true, exception)
    }
    // The same bundle is returned whether or not the put failed, so calls can be chained.
    return this
}

fun Activity.actionRequiringInternet(action: () -> Unit) {
    if (NetworkReachability.isConnected(this)) {
        action()
    }
    else {
        // Unlike showNoInternetAlertIfNotConnected, nothing is returned, and the action is simply
        // skipped while offline.
        noInternetAlert()
    }
}
