package com.bellefen.development.magnustrainer

import android.content.Context
import android.content.res.Resources
import androidx.multidex.MultiDexApplication
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.bellefen.development.magnustrainer.dagger.AndroidModule
import com.bellefen.development.magnustrainer.dagger.ApplicationComponent
import com.bellefen.development.magnustrainer.dagger.DaggerApplicationComponent
import io.branch.referral.Branch
import java.lang.ref.WeakReference
import net.danlew.android.joda.JodaTimeAndroid

/**
 * Creates the root that handles the [Dagger]
 * injection and [Context] to all places that need it.
 *
 */
class TrainerApp : MultiDexApplication() {
    companion object {
        //region Variables
        /**
         * Holds the component to be injected
         * by [Dagger].
         */
        @JvmStatic
        lateinit var graph: ApplicationComponent

        /**
         * Holds the reference to the [context],
         * so that it is accessible from everywhere,
         * using the [WeakReference] to allow for
         * it to cleaned whenever needed.
         */
        var context: WeakReference<Context>? = null
            private set
        //endregion

        //region Getters and Setters
        /**
         * Retrieves the strings depending of the
         * default language setup by the user.
         *
         * @param id    the id of the string to be gotten
         * @param c    the context that is used to get the string
         * @return the string that corresponds to the id,
         * or "NOT FOUND" if it cannot be resolved
         */
        fun getStringById(id: Int, c: Context? = null): String {
            // An explicit context takes precedence over the stored one.
            val ctx: Context? = c ?: context?.get()

            ctx?.let {
                com.bellefen.development.magnustrainer.Utils.getDefaultLanguage(
                    it
                )
            }

            // Only a missing context yields "NOT FOUND". An id that does not resolve still throws
            // Resources.NotFoundException here.
            return ctx?.resources?.getString(id) ?: "NOT FOUND"
        }

        /**
         * Gets a string by key.
         *
         * @param key the key of the string
         * @return the string that corresponds to the key
         */
        fun getStringByKey(key: String): String {
            // Without a live context the key itself is returned, never null.
            var newKey = key
            try {
                val packageName: String? = context?.get()?.packageName
                val resources = context?.get()?.resources
                if (packageName != null && resources != null) {
                    // getIdentifier returns 0 when nothing matches, and getString(0) then throws
                    // Resources.NotFoundException, which falls back to the raw key.
                    newKey = resources.getString(resources.getIdentifier(key, "string", packageName))
                }

            } catch (e: Resources.NotFoundException) {
                newKey = key
            }

            return newKey
        }


        /**
         * Gets a int by key.
         *
         * @return the int that corresponds to the key
         */
        fun getKeyIntByKey(key: String, type: String = "string"): Int {
            val packageName: String? = context?.get()?.packageName
            val resources = context?.get()?.resources
            var stringId = R.string.ErrorTitle

            if (packageName != null && resources != null) {
                stringId = resources.getIdentifier(key, type, packageName)
                // A lookup miss gives 0, which is not a valid resource id, so ErrorTitle is
                // returned instead. The fallback is a string id even when type is not "string".
                if (stringId == 0) {
                    stringId = R.string.ErrorTitle
                }
            }

            return stringId
        }

        /**
         * Gets a String from a key that holds
         * the actual string key.
         *
         * @param key the key that holds the key of the string
         * @return the string to be used, if any
         */
        fun getStringByKeyByKey(key: String): String? {
            val stringByKeyByKey: String? = getStringByKey(getStringByKey(key))

            // A missing key survives both lookups unchanged, so getting the key back means no
            // string resolved and null is returned. For example, "a" → "b" → "Hello" yields
            // "Hello", but an unknown "a" yields null.
            if (stringByKeyByKey == key) {
                return null
            }

            return stringByKeyByKey
        }


        /**
         * Updates the [context] of the application,
         * using the [WeakReference] to allow for
         * it to cleaned whenever needed.
         */
        fun updateContext(ctx: Context?) {
            // A null argument keeps the previous reference rather than clearing it.
            ctx?.let { context = WeakReference(ctx) }
        }
        //endregion
    }

    //region Lifecycle Functions

    override fun onCreate() {
        super.onCreate()

        // This is set before the graph is built, so the string getters work during the
        // initialisation that follows.
        context = WeakReference(this)
        // Initialize the Joda-Time library
        JodaTimeAndroid.init(this)
        // Initialize all of the needed Dependencies.
        graph = DaggerApplicationComponent.builder()
            .androidModule(AndroidModule(this))
            .build()
        // graph is lateinit, so reading it before this point throws
        // UninitializedPropertyAccessException.
        graph.inject(this)

        // Initialize the Branch object
        Branch.enableLogging()
        Branch.getAutoInstance(this)


        val AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onInstallConversionDataLoaded(conversionData: Map<String, String>) {
                conversionData.keys.forEach { Ln.d("AppsFlyer_4.8.18", "attribute: $it = ${conversionData[it]}") }
            }

            override fun onInstallConversionFailure(errorMessage: String) {
                Ln.d("AppsFlyer_4.8.18", "error getting conversion data: $errorMessage")
            }

            override fun onAppOpenAttribution(conversionData: Map<String, String>) { }

            override fun onAttributionFailure(errorMessage: String) {
                Ln.d("AppsFlyer_4.8.18", "error onAttributionFailure : $errorMessage")
            }
        }

        // The listener must be registered in init, before startTracking, for conversion callbacks
        // to reach it.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, applicationContext)
        AppsFlyerLib.getInstance().startTracking(this)



    }

    //endregion
}
