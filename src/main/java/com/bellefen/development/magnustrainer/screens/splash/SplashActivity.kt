/*
 * Shows the splash screen and then opens MainActivity, passing along deep-link, referrer, product
 * and push-notification data. onCreate applies the stored language before super.onCreate, sends
 * deep-link data to AppsFlyer, sets the view, checks runtime permissions and starts GeTui push
 * with a local broadcast receiver. onStart opens a Branch session, and its callback schedules the
 * hand-off on the shared handler. onStop clears that handler, so a splash that is stopped during
 * the delay drops the pending hand-off. onNewIntent replaces the intent, so the delayed task reads
 * the newest one.
 */
package com.bellefen.development.magnustrainer.screens.splash

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.abc.abc.getui.IntentService
import com.abc.abc.getui.MyReceiver
import com.abc.abc.getui.PushService
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.igexin.sdk.PushManager
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.ParcelableClasses.AppsFlyerSerializable
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.extensions.getExtrasQueryBundle
import com.bellefen.development.magnustrainer.extensions.getQueryBundle
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.initializeNotificationChannels
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.sypj.gexiang.PJGUtil

import io.branch.referral.Branch


import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.setContentView
import org.json.JSONObject

class SplashActivity : Activity(), ISplashActivityContext {
    /**
     * The init block fills this from the graph, before onCreate uses it through setSavedLanguage.
     */
    @field:[Inject Named("context")]
    public lateinit var context: Context

    @field:[Inject Named("simpleStorage")]
    public lateinit var simpleStorage: SimpleStorage

    /**
     * Holds the one pending hand-off to MainActivity. It is cleared before each new post and in
     * onStop.
     */
    private val handler = Handler()

    /**
     * Kept so that onDestroy can unregister it. It stays null until initGeTui runs.
     */
    private var myReceiver: MyReceiver? = null

    init {
        // This runs at construction, so both injected fields are set before any lifecycle method
        // reads them.
        TrainerApp.graph.inject(this)
    }

    private fun setSavedLanguage() {
        Utils.setStoreContextLanguage(simpleStorage, context)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView, so the view is built after the stored
        // language is applied.
        setSavedLanguage()
        super.onCreate(savedInstanceState)

        AppsFlyerLib.getInstance().sendDeepLinkData(this)
        SplashActivityUI<SplashActivity>().setContentView(this)
        // If a permission is missing, this returns early and PJGUtil setup moves to
        // onRequestPermissionsResult.
        checkPermision()
        initGeTui()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onStop() {
        super.onStop()
        // Removes the delayed hand-off posted by branchSessionCallback.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        // Unregisters the receiver only if initGeTui registered one.
        myReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // The current intent's data is passed as the link to resolve. The callback logs either the
        // params or the error, then always schedules the hand-off.
        Branch.getInstance().initSession(Branch.BranchReferralInitListener { referringParams, error ->
            if (error == null) {
                Ln.e("BRANCH SDK", referringParams.toString())
            } else {
                Ln.e("BRANCH SDK", error.message)
            }
            branchSessionCallback(referringParams)
        }, intent.data, this)

        this.initializeNotificationChannels()
    }

    private fun branchSessionCallback(referringParams: JSONObject) {
            // The main screen opens 5000 ms after the session callback, whether or not it reported
            // an error. The current intent is read only when this runs, so a newer intent from
            // onNewIntent is picked up. A splash that the user backed out of opens nothing.
            if (isFinishing) return
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                val splashIntent = Intent(this@SplashActivity, MainActivity::class.java)

                // The path comes from the incoming intent data first, then from the "+referrer"
                // value, then falls back to "". For example, a data path ending in /offers/spring
                // gives "spring".
                val branchDeeplinkPath = intent.data?.lastPathSegment ?: Uri.parse(referringParams.optString("+referrer", "")).lastPathSegment ?: ""
                if (branchDeeplinkPath.isNotEmpty()) splashIntent.putExtra(DEEP_LINK_KEY, branchDeeplinkPath)

                val googlePlayReferrerParams = intent.extras?.getExtrasQueryBundle("market_referrer")

                // The AppsFlyer payload is attached only when the intent has data and
                // getQueryBundle returns a bundle.
                intent.data?.getQueryBundle(googlePlayReferrerParams)?.let {
                    splashIntent.putExtra(AppsFlyerSerializable.key, AppsFlyerSerializable.fromBundle(it))
                }

                // optString returns "" for a missing key, so absent or blank product values are
                // not forwarded.
                referringParams.optString(adHocAndroidProductsKey).let {
                    if (it.isNotBlank()) {
                        splashIntent.putExtra(adHocAndroidProductsKey, it)
                    }
                }

                intent.getParcelableExtra<RemoteMessage>( REMOTE_NOTIFICATION_KEY)?.let { splashIntent.putExtra(REMOTE_NOTIFICATION_KEY, it) }
                // The notification is forwarded, then removed, so a later read of this intent no
                // longer carries it.
                intent.removeExtra(REMOTE_NOTIFICATION_KEY)

                startActivity(splashIntent)
                // Finishing here keeps the splash out of the back stack behind MainActivity.
                finish()
            }, 5000)
    }

    /**
     * Extra keys written into the MainActivity intent. REMOTE_NOTIFICATION_KEY is also read from
     * the incoming intent.
     */
    companion object {
        const val REMOTE_NOTIFICATION_KEY = "REMOTE_NOTIFICATION_KEY"
        const val DEEP_LINK_KEY = "appLinkPath"
        const val adHocAndroidProductsKey = "androidProducts"
    }

    public override fun onNewIntent(intent: Intent) {
        // Only stores the new intent. branchSessionCallback reads it when the delayed task runs.
        setIntent(intent)
    }

    /**
     * 检测权限
     */
    fun checkPermision() {
        // Runtime checks apply only from API 23 (M). Below that, setup runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val CHECK_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
            for (i in CHECK_PERMISSIONS.indices) {
                if (ContextCompat.checkSelfPermission(this, CHECK_PERMISSIONS[i]) != PackageManager
                        .PERMISSION_GRANTED) {
                    // If any permission is missing, both are requested with code 1, and setup
                    // waits for the result.
                    ActivityCompat.requestPermissions(this, CHECK_PERMISSIONS, 1)
                    return
                }
            }
        }
        PJGUtil.initGeShuGeXiang(this)
    }

    fun initGeTui() {
        // 注册个推广播
        val myReceiver = MyReceiver(this)
        this.myReceiver = myReceiver
        // Only local broadcasts with this action and the default category reach the receiver.
        val filter = IntentFilter("com.abc.abc.getui.BROADCAST")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter)

        // 欢迎页激活个推
        PushManager.getInstance().initialize(this.applicationContext, PushService::class.java)
        PushManager.getInstance().registerPushIntentService(this.applicationContext, IntentService::class.java)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Code 1 matches the request made in checkPermision. Other codes are ignored, and a denial
        // leaves PJGUtil setup uncalled.
        when (requestCode) {
            1 -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意授权的代码
                    PJGUtil.initGeShuGeXiang(this)
                }
            }
            else -> {
            }
        }
    }

}
