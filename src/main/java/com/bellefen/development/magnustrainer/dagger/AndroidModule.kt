/*
 * Binds each shared app object under an @Named string key, so an injection site asks for it by
 * that key and its type. Every provider here is @Singleton, so the component that includes this
 * module keeps one instance of each for its lifetime. The module holds the Application it is built
 * with and passes it to the context binding, the preferences lookup and both database
 * constructors. FontChangeCrawler gets Typeface.DEFAULT, and the other providers call no-argument
 * constructors. Dagger generates one AndroidModule_*Factory class per method, named after the
 * method, whose get() calls that method.
 */
package com.bellefen.development.magnustrainer.dagger

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryDocumentDatabase
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.FacebookService
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.TheoryService
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/**
 * Creates every shared object of the graph. Nothing is built here when the module is made: most
 * of these classes inject themselves in init through TrainerApp.graph, so each is created only
 * when a provider's get() first asks for it, after TrainerApp has assigned the graph.
 */
@Module
class AndroidModule(private val application: Application) {

    /**
     * Returns the Application itself rather than an Activity, so anything holding this context
     * keeps the process-wide object and not a screen that may be destroyed.
     */
    @Provides @Singleton @Named("context")
    fun provideContext(): Context = application

    /**
     * The app's default preferences file, which SimpleStorage reads and writes.
     */
    @Suppress("DEPRECATION")
    @Provides @Singleton @Named("sharedPreferences")
    fun provideSharedPreferences(): SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(application)

    @Provides @Singleton @Named("simpleStorage")
    fun provideSimpleStorage(): SimpleStorage = SimpleStorage()

    @Provides @Singleton @Named("tracker")
    fun provideTracker(): Tracker = Tracker()

    @Provides @Singleton @Named("whaleHunter")
    fun provideWhaleHunter(): WhaleHunter = WhaleHunter()

    /**
     * This method, the next one and purchaseTokenManager lack the provide prefix; because Dagger
     * names each factory after its method, renaming any provider here also renames its factory
     * class.
     */
    @Provides @Singleton @Named("pushNotificationSettingsWrapper")
    fun pushNotificationSettingsWrapper(): PushNotificationSettingsWrapper =
        PushNotificationSettingsWrapper()

    @Provides @Singleton @Named("pushNotificationSettingsManager")
    fun pushNotificationSettingsManager(): PushNotificationSettingsManager =
        PushNotificationSettingsManager()

    @Provides @Singleton @Named("sessionTracker")
    fun provideSessionTracker(): SessionTracker = SessionTracker()

    @Provides @Singleton @Named("purchaseTokenManager")
    fun purchaseTokenManager(): PurchaseTokenManager = PurchaseTokenManager()

    @Provides @Singleton @Named("lives")
    fun provideLives(): Lives = Lives()

    @Provides @Singleton @Named("charon")
    fun provideCharon(): Charon = Charon()

    @Provides @Singleton @Named("soundManager")
    fun provideSoundManager(): SoundManager = SoundManager()

    /**
     * The qualifier is sqliteManager but the bound type is TrainerDatabase, so callers must ask
     * for that name together with that type; it is built from the application, not from any
     * screen's context.
     */
    @Provides @Singleton @Named("sqliteManager")
    fun provideSqliteManager(): TrainerDatabase = TrainerDatabase(application)

    /**
     * Builds a second database object, separate from the trainer database, also from the
     * application, and binds it as sqliteTheoryManager.
     */
    @Provides @Singleton @Named("sqliteTheoryManager")
    fun provideSqliteTheoryManager(): TheoryDocumentDatabase = TheoryDocumentDatabase(application)

    @Provides @Singleton @Named("funnelManager")
    fun provideFunnelManager(): FunnelManager = FunnelManager()

    @Provides @Singleton @Named("facebookLoginService")
    fun provideFBLoginService(): FacebookLoginService = FacebookLoginService()

    @Provides @Singleton @Named("facebookManager")
    fun provideFBManager(): FacebookManager = FacebookManager()

    @Provides @Singleton @Named("facebookService")
    fun provideFBService(): FacebookService = FacebookService()

    @Provides @Singleton @Named("games")
    fun provideGames(): Games = Games()

    /**
     * The short qualifier "psas" is the key for PuzzleSolvingAttemptsStorage, so injection sites
     * must spell it exactly as written here.
     */
    @Provides @Singleton @Named("psas")
    fun providePSAS(): PuzzleSolvingAttemptsStorage = PuzzleSolvingAttemptsStorage()

    /**
     * The app ships no font of its own, so the crawler sets the platform's default typeface.
     */
    @Provides @Singleton @Named("fontChangeCrawler")
    fun provideFontChangeCrawler(): FontChangeCrawler = FontChangeCrawler(Typeface.DEFAULT)

    @Provides @Singleton @Named("courseManager")
    fun provideCourseManager(): CourseManager = CourseManager()

    @Provides @Singleton @Named("courseService")
    fun provideCourseService(): CourseService = CourseService()

    @Provides @Singleton @Named("categoryManager")
    fun provideCategoryManager(): CategoryManager = CategoryManager()

    @Provides @Singleton @Named("theoryManager")
    fun provideTheoryManager(): TheoryManager = TheoryManager()

    @Provides @Singleton @Named("theoryService")
    fun provideTheoryService(): TheoryService = TheoryService()

    @Provides @Singleton @Named("gameLevelService")
    fun provideGameLevelService(): GameLevelService = GameLevelService()

    /**
     * Singleton scope means one SchoolLicenseMembershipManager per component; a second component
     * built from another AndroidModule would make its own.
     */
    @Provides @Singleton @Named("schoolLicenseMembershipManager")
    fun provideSchoolLicenseMembershipManager(): SchoolLicenseMembershipManager =
        SchoolLicenseMembershipManager()
}
