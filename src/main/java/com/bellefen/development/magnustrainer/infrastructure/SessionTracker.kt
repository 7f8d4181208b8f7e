/*
 * Keeps the current user and session in memory, mirrors them to SimpleStorage, and publishes user
 * changes on userObservable. userIdObservable derives a list from it that holds the id only for a
 * non-guest user. Init injects dependencies, restores the user, session and membership, and loads
 * or creates the app-instance and device ids. saveUser, saveFacebookUser and updateUser end in
 * save(), which persists and calls login(). login() then pulls game progression into SQLite on a
 * background thread, refreshes Weekly Challenge batch offsets and submits game results. logOut
 * clears storage, Facebook state and tracker keys.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.net.Uri
import java.net.URL
import android.content.Context
import android.graphics.Bitmap
import android.provider.Settings
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.facebook.login.LoginManager
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.models.Session
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchSaves
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.PuzzleSolvingService
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime

/**
 * Convert a string URL to a URI object.
 */
fun String.urlStringToUri(): Uri {
    // URL(this) throws MalformedURLException for a string that is not a valid URL, and toURI can
    // throw URISyntaxException; neither is caught here.
    val url = URL(this)
    val uri = Uri.parse(url.toURI().toString())

    return uri
}

class SessionTracker {

    @Inject @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject @Named("context")
    lateinit var context: Context

    @Inject @Named("gameLevelService")
    lateinit var gameLevelService: GameLevelService

    @Inject @Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    @Inject @Named("games")
    lateinit var games: Games

    @Inject @Named("pushNotificationSettingsWrapper")
    lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper

    @Inject @Named("schoolLicenseMembershipManager")
    lateinit var schoolLicenseMembershipManager: SchoolLicenseMembershipManager

    @Inject @Named("tracker")
    lateinit var tracker: Tracker

    val MEMBERSHIP_KEY = "MEMBERSHIP_KEY"

    var facebookAuthId: String? = null
    var facebookId: String? = null
    var facebookEmail: String? = null
    var facebookImageUrl: String? = null

    val userService: UserService by lazy { UserService() }

    /**
     * As a BehaviorSubject it replays the latest user list to each new subscriber; values arrive
     * only through the user setter.
     */
    val userObservable = BehaviorSubject.create<List<User>>()

    val guest = "guest"

    /**
     * map runs again for each subscriber and each emission, so a non-guest user triggers
     * linkIfNeeded and saveUserId once per subscriber; guest or no user yields an empty list.
     */
    val userIdObservable: Observable<List<String>> = userObservable.map {
        if (it.isNotEmpty()) {
            val user = it.first()

            if (user.id == guest) {
                return@map listOf<String>()
            }

            schoolLicenseMembershipManager.linkIfNeeded(userId = user.id, callback = { })

            pushNotificationSettingsWrapper.saveUserId(user.id)
            listOf(user.id)
        } else {
            listOf<String>()
        }
    }

    val isOnboarded = "isOnboarded"

    var user: User? = null
        /**
         * Every assignment, including null, emits either a one-element list or an empty list to
         * userObservable.
         */
        private set(value) {
            field = value
            userObservable.onNext(value?.let { listOf(it) } ?: listOf<User>())
        }

    var session: Session? = null
        private set

    /**
     * Holds the stored or temporarily set type; the public membershipType getter can override it
     * with the school licence.
     */
    private var mMembershipType: MembershipType

    val appInstance: String
    val deviceId: String
    val isFirstRun : Boolean

    init {
        // Injection must come first because every following step uses the injected tracker and
        // simpleStorage.
        TrainerApp.graph.inject(this)
        tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, false)
        tracker.setCrashlyticsGuestUser()
        user = simpleStorage.load<User>(userStorageKey, true)
        user?.let {
            tracker.userProperties(it)
            tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, true)
            tracker.setCrashlyticsKey(Tracking.EventKey.loginType, if (isFacebookLoggedIn) Tracking.Param.facebook else Tracking.Param.email)
        }

        session = simpleStorage.load<Session>(sessionStorageKey, true)
        mMembershipType = simpleStorage.load<MembershipType>(MEMBERSHIP_KEY, true) ?: MembershipType.NONE
        tracker.setCrashlyticsKey(Tracking.EventKey.isMember, isMember)
        val storedAppInstance = simpleStorage.load<String>(appInstanceKey, false)
        // A new UUID is generated and saved only when none is stored, so the value stays stable
        // across launches.
        appInstance = storedAppInstance
            ?: UUID.randomUUID().toString().apply { simpleStorage.save(this, appInstanceKey) }

        // ANDROID_ID is read from system settings once and then served from storage.
        deviceId = simpleStorage.load<String>(deviceIdKey, false)
            ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).apply { simpleStorage.save(this, deviceIdKey) }

        // True only on the launch that found no saved app instance, i.e. the one that just created
        // it.
        isFirstRun = (storedAppInstance == null)
    }

    val membershipType : MembershipType
        get() = if (hasSchoolLicenceMembership()) {
            MembershipType.SCHOOL_PROGRAM
        } else {
            mMembershipType
        }

    val isMember: Boolean
        get() = membershipType.isMember

    val userId : String?
        get() { val theId = user?.id
            // Both a missing user and the guest id map to null, so callers only ever see real user
            // ids.
            return if (theId == guest || theId == null) {
                null
            } else {
                theId
            }
        }

    val isGuest : Boolean
        get() {
            val _user = user
            return _user == null || _user.id == guest
        }

    val isLoggedIn: Boolean
        get() = session != null

    private val appInstanceKey: String
        get() = "appInstance"

    private val deviceIdKey: String
        get() = "deviceId"

    val isFacebookLoggedIn: Boolean
        get() = isLoggedIn && user?.facebookId != null

    private val sessionStorageKey: String
        get() = "com.bellefen.development.magnustrainer.models.Session"

    private val userStorageKey: String
        get() = "com.bellefen.development.magnustrainer.models.User"

    fun hasAgreedToPrivacyPolicy() = user?.hasAgreedToPrivacyPolicy() ?: false

    val userSettingsMap: Map<UserSettingType, Boolean>?
        get() = user?.settingsMap

    val facebookImageUri: Uri?
        get() = facebookImageUrl?.urlStringToUri()

    fun settingsWereSyncedToServer(): Boolean = user?.settingsWereSyncedSuccessfullyServerSide == true

    fun settingsWereSyncedToServer(newValue: Boolean) {
        user?.settingsWereSyncedSuccessfullyServerSide = newValue
        saveUserToSimpleStorage()
    }

    internal val tag: String
        get() = "SessionTracker"

    /**
     * A null argument keeps the current value, so this method can set these fields but never clear
     * them.
     */
    fun saveTempFacebookValues(fbAuth: String? = null, fbId: String? = null, fbEmail: String? = null, fbImageUrl: String? = null) {
        facebookAuthId = fbAuth ?: facebookAuthId
        facebookId = fbId ?: facebookId
        facebookEmail = fbEmail ?: facebookEmail
        facebookImageUrl = fbImageUrl ?: facebookImageUrl
    }

    private fun useFacebookValuesIfAny() {
        user?.let {
            // facebookId and fbAuthId are copied even when null, overwriting the user's values,
            // while the image URL is copied only when present.
            it.facebookId = facebookId
            it.fbAuthId = facebookAuthId
            facebookImageUrl?.let { url -> it.imageUrl = url }
        }
        wipeTempFacebookValues()
    }

    fun wipeTempFacebookValues() {
        facebookAuthId = null
        facebookEmail = null
        facebookImageUrl = null
        // Listeners are removed before the value is reset, so no bound handler receives the
        // cleared value.
        facebookImage.unBindAll()
        facebookImage.set(null)
    }

    var facebookImage = Binder<RoundedBitmapDrawable?>(null)

    fun downloadFacebookImage(ctx: Context, url: String? = null) {
        doAsync {
            // An explicit url wins over the stored facebookImageUrl; when both are null, null is
            // set on facebookImage.
            val urlToUse = url ?: facebookImageUrl
            val roundedBmp: RoundedBitmapDrawable? = urlToUse?.let { ctx.downloadRoundedBitmapDrawable(it) }
            facebookImage.set(roundedBmp) }
    }

    fun getDownloadedFacebookImage(handler: (RoundedBitmapDrawable) -> Unit) {
        // A fresh id lets this handler unbind only itself: it fires for the first non-null image
        // and then stops listening.
        val id = Utils.incrementId()
        facebookImage.bind(id) {
            if (it != null) {
                handler(it)
                facebookImage.unBind(id)
            }
        }
    }

    fun save() {
        saveUserToSimpleStorage()
        session?. let { simpleStorage.save(it, sessionStorageKey, true) }

        // Every save ends in login(), so each persisted user change also re-fetches progression
        // and re-sends tracker keys.
        login()
    }

    fun syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(userSettingTypeList : List<Pair<UserSettingType, Boolean>>, callback : ((Boolean) -> Unit)?) {
        val settingList = userSettingTypeList.map { UserSetting(it.first.nameServerSide, it.second) }
        doAsync {
            // Success means a status of exactly 200; any other code, including other 2xx codes, is
            // passed on as failure.
            val saveSettingsSuccess = userService.userSettings(settingList).statusCode == 200
            uiThread {
                // The settings are applied locally in both cases, with the success flag recorded,
                // and the user is then re-saved.
                user?.updateSettings(userSettingTypeList, saveSettingsSuccess)
                saveUserToSimpleStorage()
                callback?.invoke(saveSettingsSuccess)
            }
        }
    }

    internal fun saveUserToSimpleStorage() {
        user?.let { simpleStorage.save(it, userStorageKey, true) }
    }

    fun saveUser(auth : AuthUser, email : String, password: String, signUp : Boolean = false) {
        user = User(auth, email, password)
        session = Session(auth.authToken, auth.authId, auth.authTokenExpiry)
        // Temporary Facebook values are merged only for a signup; a plain email login ignores
        // them.
        if (signUp) { useFacebookValuesIfAny() }
        save()
    }

    fun saveFacebookUser(
            settingsList: ArrayList<UserSetting>,
            token: String,
            facebookId: String,
            fbAuthId: String,
            id: String,
            name: String,
            email: String,
            imageUrl: String?,
            countryCode: String?,
            birthDate: Date?,
            gender: Gender?) {
        user = User(settingsList, token, facebookId, fbAuthId, id, name, email, imageUrl, countryCode, birthDate, gender)
        // Facebook sessions are created without an expiry.
        session = Session(token, fbAuthId, null)
        save()
    }

    fun updateUser(
        image : Bitmap? = null,
        imageUrl : String? = null,
        fbAuthId : String? = null,
        facebookId : String? = null,
        email : String? = null,
        name : String? = null,
        saveData: Boolean = true
    ) {
        user?.let {
            // Each null argument leaves the matching field unchanged.
            it.image = image ?: it.image
            it.imageUrl = imageUrl ?: it.imageUrl
            it.fbAuthId = fbAuthId ?: it.fbAuthId
            it.facebookId = facebookId ?: it.facebookId
            it.email = email ?: it.email
            it.name = name ?: it.name
        }
        // With saveData false, changes stay in memory only and login() is not triggered.
        if (saveData) { save() }

    }

    fun logOut() {
        // Each key is removed and committed synchronously before the in-memory state is cleared.
        val sessionEditor =  simpleStorage.sharedPreferences.edit()
        sessionEditor.remove(sessionStorageKey)
        sessionEditor.commit()

        val userEditor =  simpleStorage.sharedPreferences.edit()
        userEditor.remove(userStorageKey)
        userEditor.commit()

        // This must run before user is set to null, because facebookLogOut reads user.facebookId
        // to decide whether to log out of Facebook.
        facebookLogOut()
        wipeTempFacebookValues()
        session = null
        // Emits an empty list, so userIdObservable subscribers see no id.
        user = null
        tracker.logEvent(Tracking.EventKey.logOut)
        tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, false)
        tracker.setCrashlyticsKey(Tracking.EventKey.loginType, Tracking.Param.loggedOut)
        tracker.setCrashlyticsGuestUser()
    }

    fun facebookLogOut() {
        user?.let {
            if (it.facebookId != null) {
                LoginManager.getInstance().logOut()
            }
        }
    }

    fun login() {
        // Nothing happens unless there is a user with a non-null id; the tracker calls below run
        // at once on the caller's thread while the fetch continues in the background.
        user?. let {


            it.id?.let {

                doAsync {
                    val response = gameLevelService.getGameProgression(it)
                    response.content?.let {
                        Ln.e(tag,"Got data from server. Adding to SQLite database.")
                        var gameLevels = it.gameLevels.map {
                            GameLevel.fromDataObject(it)
                        }
                        // An empty progression list skips the database write.
                        if (!gameLevels.isEmpty()) {
                            sqliteManager.insertOrReplace(gameLevels)
                        }
                        Ln.e(tag,"Added '${it.gameLevels.count()}' game levels to SQLite database!")
                        // Levels are reloaded on the UI thread only after the insert has finished.
                        uiThread {
                            games.reloadLevels()
                        }

                        val userId = user?.id ?: guest
                        // The storage key combines the absolute hash of the user id, or of
                        // "guest", with the game id, so each user keeps separate batch saves.
                        val hash = Math.abs(userId.hashCode())
                        arrayOf(GameIdentifier.WeeklyChallenge).forEach {
                            val saveKey = "$hash${it.id}TotalPuzzlesAttemptsKey1"
                            val defaultSaves = simpleStorage.load<NextBatchSaves>(saveKey, false)
                            val saves = if (defaultSaves != null) {
                                defaultSaves
                            } else {
                                // With nothing saved, offsets and attempts start at 0 and the last
                                // puzzle index at -1.
                                NextBatchSaves(0, 0, 0, -1)
                            }

                            val response = PuzzleSolvingService().getNextPuzzleBatch(NextBatchBody(it.id, saves.lastPuzzleIndex))

                            // Re-read the saves, they may have changed while the batch was requested
                            val defaultSaves2 = simpleStorage.load<NextBatchSaves>(saveKey, false)
                            val saves2 = if (defaultSaves2 != null) {
                                defaultSaves2
                            } else {
                                saves
                            }

                            // Only nextOffset is replaced, with the server's next value, or kept
                            // when the response has no content. For example, saves2 (0, 10, 3, 7)
                            // with next 20 becomes (0, 20, 3, 7).
                            val saves3 = NextBatchSaves(saves2.offset, response.content?.next ?: saves2.nextOffset, saves2.puzzlesSolvingAttempts, saves2.lastPuzzleIndex)
                            simpleStorage.save(saves3, saveKey)
                        }
                    }

                    // Runs whether or not progression content was returned.
                    games.submitGameResults()
                    Ln.e(tag,"$it ${response.content?.gameLevels}")
                }
                tracker.logEvent(Tracking.EventKey.login)
                tracker.userProperties(user)
                tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, true)
                tracker.setCrashlyticsKey(Tracking.EventKey.loginType, if (isFacebookLoggedIn) Tracking.Param.facebook else Tracking.Param.email)
            }
        }
    }

    fun setMembershipType(mt : MembershipType) {
        // Unlike the hackSetTemporaryMembership overloads, this persists the type and updates the
        // tracker key.
        mMembershipType = mt
        simpleStorage.save(mt, MEMBERSHIP_KEY, true)
        tracker.setCrashlyticsKey(Tracking.EventKey.isMember, isMember)
    }

    // Overrides the membership type in memory only, without saving it
    fun hackSetTemporaryMembership(get: Boolean) {
        mMembershipType = if (get) MembershipType.MONTHLY else MembershipType.NONE
    }

    fun hackSetTemporaryMembership(mt: MembershipType) {
        if (mt == MembershipType.SCHOOL_PROGRAM) {
            // SCHOOL_PROGRAM is not stored in mMembershipType; instead a licence with a fixed
            // token is activated for five minutes, and membershipType reports it through the
            // licence check.
            schoolLicenseMembershipManager.activateMembership("abc", userId, DateTime.now().plusMinutes(5))
        } else {
            mMembershipType = mt
        }
    }

    fun activateSchoolLicense(token: String, expirationDate: DateTime) {
        // userId is null for guests and is passed through unchanged.
        schoolLicenseMembershipManager.activateMembership(token, userId, expirationDate)
    }

    private fun hasSchoolLicenceMembership(): Boolean {
        return schoolLicenseMembershipManager.hasSchoolLicenceMembership()
    }

}
