/*
 * Keeps the training curriculum in memory, filled from a course JSON bundled with the app, a copy
 * in app storage, or a newer version from the course service, and supplies card images and
 * gradients for its games. initCourseData picks the newer of the bundled and stored copies at
 * startup, and getCourseContent later fetches from the server on a worker thread. Both paths
 * validate with courseDataIsValid and then post parseCourse to the UI thread. parseCourse replaces
 * gameCollections, version, the four per-difficulty Binders and relatedLessons. isOnboarding and
 * the lookup methods read that state.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.datamodels.CourseResponse

import java.io.File

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class CourseManager {

    val TAG = "CourseManager"

    @Inject
    @Named("tracker")
    lateinit var tracker: Tracker

    @Inject
    @Named("courseService")
    lateinit var courseService: CourseService

    @Inject
    @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject
    @Named("categoryManager")
    lateinit var categoryManager: CategoryManager

    @Inject
    @Named("games")
    lateinit var games: Games


    var coursePager: ViewPager? = null

    /**
     * Only parseCourse changes this. getCourseContent sends it to the service and compares the
     * reply against it, so a fetch before any parse compares against "0.0.0".
     */
    var version = "0.0.0"
        private set
    /**
     * The same name is used for the bundled asset and the copy in app storage, so writing the
     * cache overwrites the stored copy that initCourseData reads next time.
     */
    val filename = "course.json"


    /**
     * getCourseContent skips the network unless this checker reports ready or forceRun is set.
     */
    private val delayChecker = DelayChecker(180, false)

    /**
     * Flat list of every session across all tabs, in tab order. parseCourse replaces it as a
     * whole, and getCollections, size and the lookups read it.
     */
    var gameCollections = listOf<GameCollectionModel>()
    var relatedLessons = listOf<TheoryGameLevel>()

    /**
     * Per-difficulty subsets of gameCollections, set again by every parseCourse. isOnboarding
     * reads only their first entries.
     */
    val basicCollection = Binder(listOf<GameCollectionModel>())
    val easyCollection = Binder(listOf<GameCollectionModel>())
    val mediumCollection = Binder(listOf<GameCollectionModel>())
    val hardCollection = Binder(listOf<GameCollectionModel>())


    init {
        TrainerApp.graph.inject(this)

    }


    /**
     * Counts collections across all difficulties, and is 0 before any parse.
     */
    val size: Int
        get() {
            return gameCollections.size
        }

    fun courseSize(course: CurriculumDifficulty): Int {
        return getCollections(course).size
    }

    /**
     * Keeps the order of gameCollections and returns an empty list when nothing matches or nothing
     * has been parsed yet.
     */
    fun getCollections(difficulty: CurriculumDifficulty): List<GameCollectionModel> {
        val courses = mutableListOf<GameCollectionModel>()
        gameCollections.forEach { c ->
            if (c.course == difficulty) {
                courses.add(c)
            }
        }
        return courses
    }

    /**
     * Returns true when no difficulty has a completed first session. An empty Binder counts as not
     * completed, so this is true before any course is parsed. Elvis binds tighter than ||, so each
     * null falls back to false on its own.
     */
    fun isOnboarding(): Boolean {
        val nextCollection = basicCollection.get().firstOrNull()
        return !(nextCollection?.completed ?: false
                || easyCollection.get().firstOrNull()?.completed ?: false
                || mediumCollection.get().firstOrNull()?.completed ?: false
                || hardCollection.get().firstOrNull()?.completed ?: false)
    }


    /**
     * Runs the request inside doAsync. A null content, a version that is not newer, or invalid
     * data leaves the current course in place. Only newer, valid data is cached to storage and
     * parsed.
     */
    fun getCourseContent(ctx: Context, forceRun: Boolean = false) {
        if (!delayChecker.areWeThereYet() && !forceRun) {
            return
        }

        doAsync {
            Ln.i(TAG, "Asking King Cnut for the course data!")

            val vc = version
            val response: CourseResponse? = courseService.getCourse(vc).content
            if (response != null) {
                when {
                    // Elvis binds tighter than >=, so a null comparison counts as 0. A result of
                    // zero or more means the device copy is at least as new, and nothing changes.
                    Utils.versionCompare(vc, response.version) ?: 0 >= 0 -> {
                        // we have the newest version so do nothing
                    }
                    !courseDataIsValid(response) -> {
                        Ln.e("Course data", "Could not update course data from server")
                        tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable("Could not update course data from server"))
                    }
                    else -> {
                        // if server has a higher version compared to the app, then this data is fetched
                        Ln.i(TAG, "The server version is higher than the one on device, update internal file and UI!")

                        // A failed cache write is only logged. The fresh response is still shown
                        // below.
                        try {
                            val gson = Gson()
                            val jsonCache = gson.toJson(response, CourseResponse::class.java)
                            Utils.writeJsonFile(ctx, filename, jsonCache)
                        } catch (ex: Exception) {
                            tracker.logException("Course Tab Fragment " + Tracking.ExceptionKey.jsonError, true, ex)
                        }

                        // parseCourse mutates shared fields and the Binders, so it is posted to
                        // the UI thread and not run on the worker.
                        ctx.runOnUiThread {
                            parseCourse(response)
                        }
                    }
                }

            }

        }
    }

    /**
     * Returns null for null input or unparsable JSON. Invalid data throws CourseDataFailedParsing
     * into its own catch, so it is logged twice before null is returned.
     */
    private fun parseCourseJsonFromAssets(jsonString: String?): CourseResponse? {
        if (jsonString != null) {
            try {
                val gson2 = Gson()
                val result = gson2.fromJson(jsonString, CourseResponse::class.java)
                if (!courseDataIsValid(result)) {
                    Ln.e("Course from asset", "Failed to parse file.\nBye bye!")
                    tracker.logException("Failed to parse course file", true)
                    throw CourseDataFailedParsing()
                }
                return result
            } catch (ex: Exception) {
                tracker.logException("Course Tab Fragment setup from file " + Tracking.ExceptionKey.jsonError, true, ex)
                return null
            }
        }
        return null
    }

    /**
     * Parsing and validation failures are logged and turned into null. The caller then treats the
     * stored copy as absent.
     */
    private fun parseCourseFileFromStorage(file: File): CourseResponse? {
        val jsonString = file.bufferedReader().use { it.readText() }
        try {
            val gson = Gson()
            val result = gson.fromJson(jsonString, CourseResponse::class.java)
            if (!courseDataIsValid(result)) {
                throw CourseDataFailedParsing()
            }
            return result
        } catch (ex: Exception) {
            ex.printStackTrace()
            tracker.logException("Course Tab Fragment internal storage parse: " + Tracking.ExceptionKey.jsonError, false, ex)
            return null
        }

    }

    /**
     * Nothing is loaded unless the bundled asset exists and validates, even if a stored copy is
     * present. The stored copy wins when its version is at least the bundled one. Otherwise the
     * raw asset text is written over it and the bundle is used.
     */
    fun initCourseData(ctx: Context) {

        // grab course data as bundled with the app
        val assetJson = Utils.getJsonFileFromAssets(ctx, filename)
        if (assetJson != null) {
            // try to parse this data; nothing is loaded if this fails
            val bundleCourse = parseCourseJsonFromAssets(assetJson)
            if (bundleCourse != null) {

                // check if we have a course file from an older version
                val oldFile = Utils.getJsonFile(ctx, filename, false)
                val oldFileCourse: CourseResponse? =
                        if (oldFile != null) {
                            parseCourseFileFromStorage(oldFile)
                        } else {
                            null
                        }

                // With stored "2.1.0" and bundled "2.0.0" the stored course is kept. With stored
                // "1.9.0" the bundle is used and written. A missing or unparsable stored copy
                // gives a null comparison, and the -1 default picks the bundle.
                val course: CourseResponse? = when {
                    (Utils.versionCompare(oldFileCourse?.version, bundleCourse.version) ?: -1) >= 0 -> oldFileCourse
                    else -> {
                        bundleCourse.also {
                            Utils.writeJsonFile(ctx, filename, assetJson)
                        }
                    }
                }
                Ln.i(TAG, "Cached course available, update the UI!")

                ctx.runOnUiThread {
                    parseCourse(course)
                }
            }
        }
    }

    /**
     * Data is valid when tabs is present, every tab key names a CurriculumDifficulty and every
     * game level has an id. An empty tab map passes.
     */
    internal fun courseDataIsValid(data: CourseResponse): Boolean {
        try {
            val tabs = data.tabs ?: return false
            tabs.forEach { (tabKey, tabData) ->
                CurriculumDifficulty.valueOf(tabKey).id
                tabData.forEach { item ->
                    item.gameLevels.forEach {
                        // Gson can leave a non-null Kotlin property null when the JSON lacks it,
                        // so this check is needed despite the declared type.
                        if (it.id == null) {
                            return false
                        }
                    }
                }
            }
            return true
        } catch (e: Exception) {
            tracker.logException("Course data is not valid", false, e)
        }
        return false
    }


    /**
     * Null data leaves the collections as they are but still rebuilds relatedLessons. Null tabs
     * returns an empty list without touching any state. Otherwise version is taken from the data
     * and each tab's items become sessions, with the last argument true only for the first item of
     * each tab.
     */
    internal fun parseCourse(data: CourseResponse?): List<GameCollectionModel> {
        val gamesArray = mutableListOf<GameCollectionModel>()
        if (data != null) {
            val tabs = data.tabs ?: return gamesArray
            version = data.version

            tabs.forEach { (tabKey, tabData) ->
                // these are either Basic or Easy etc
                tabData.forEachIndexed { idx, item ->
                    // these are the different sessions
                    gamesArray.add(GameCollectionModel(
                            item.title,
                            CurriculumDifficulty.valueOf(tabKey),
                            item.gameLevels,
                            idx == 0
                    ))
                }
            }
            // gameCollections is assigned before the Binders are set, because getCollections
            // filters gameCollections.
            gameCollections = gamesArray.toList()
            basicCollection.set(getCollections(CurriculumDifficulty.Basics))
            easyCollection.set(getCollections(CurriculumDifficulty.Easy))
            mediumCollection.set(getCollections(CurriculumDifficulty.Medium))
            hardCollection.set(getCollections(CurriculumDifficulty.Hard))
        }
        relatedLessons = getRelatedTheoryMap()

        return gameCollections
    }

    /**
     * Adds one entry per theory id of every game level. A session with two levels holding two
     * theory ids each gives four entries, all tagged with that session's title.
     */
    fun getRelatedTheoryMap(): List<TheoryGameLevel> {
        val related = mutableListOf<TheoryGameLevel>()
        gameCollections.forEach { collection ->
            collection.gameLevels.forEach { game ->
                game.theory.forEach {
                    related.add(TheoryGameLevel(
                            game.id.id,
                            game.lvl,
                            it,
                            collection.sessionTitle))
                }
            }
        }
        return related
    }

    data class TheoryGameLevel(val id: Int, val level: Int, val theoryId: Int, val sessionTitle: String)


    /**
     * Returns the earliest match when titles repeat, and null when none match.
     */
    fun getGameCollectionByTitle(title: String): GameCollectionModel? {
        return gameCollections.firstOrNull { it -> it.title == title }
    }

    /**
     * A collection without levels falls back to the CabinFever gradient, drawn as an oval.
     */
    fun getCircleGradientByCollection(gameCollection: GameCollectionModel): GradientDrawable {
        val gameId = gameCollection.gameLevels.firstOrNull()?.id ?: GameIdentifier.CabinFever
        return categoryManager.getBackgroundGradient(gameId, shape = GradientDrawable.OVAL)
    }

    fun getLockedGradient(): GradientDrawable {
        return categoryManager.getLockedGradient()
    }

    /**
     * Returns -1 for categories without an image, so callers must check before using it as a
     * resource id.
     */
    fun getCategoryImage(gameId: GameIdentifier): Int {
        val category = games.getGameCategory(gameId)
        return when (category) {
            GameCategoryIdentifier.Universal -> R.drawable.ic_session_foundation
            GameCategoryIdentifier.Tactics -> R.drawable.ic_session_tactics
            GameCategoryIdentifier.Calculations -> R.drawable.ic_session_calculation
            else -> -1
        }
    }

    fun getGradientByCollection(gameCollection: GameCollectionModel): GradientDrawable {
        val gameId = gameCollection.gameLevels.firstOrNull()?.id ?: GameIdentifier.CabinFever
        return categoryManager.getBackgroundGradient(gameId)
    }

    /**
     * The when has no else branch, so a new GameIdentifier value will not compile until it is
     * mapped here.
     */
    fun getGameBackground(gameId: GameIdentifier): Int {
        return when (gameId) {
            GameIdentifier.CabinFever -> R.drawable.game_cabinfever_card
            GameIdentifier.JuicedUp -> R.drawable.game_juicedup_card
            GameIdentifier.FlightControl -> R.drawable.game_flightcontrol_card
            GameIdentifier.RajasRiddleMates -> R.drawable.game_rajasriddle_mates_card
            GameIdentifier.RajasRiddleMotifs -> R.drawable.game_rajasriddle_motifs_card
            GameIdentifier.MindMirage -> R.drawable.game_mindmirage_card
            GameIdentifier.TrailBlazer -> R.drawable.game_trailblazer_card
            GameIdentifier.WeeklyChallenge -> R.drawable.game_weeklypuzzlechallenge_logo
        }
    }

    /**
     * Marks every level in every collection completed with one star in the shared game data,
     * creating missing levels through getOrCreate. A level listed in several collections is added
     * once for each.
     */
    fun getUnlockedLevels(): List<GameLevel> {
        val tempLevels = mutableListOf<GameLevel>()
        // unlock all games!
        for (collection in gameCollections) {
            for (gl in collection.gameLevels) {
                val gameLevel = games.getGame(gl.id).getOrCreate(gl.lvl)
                gameLevel.data.completed = true
                gameLevel.data.starRating = 1
                tempLevels.add(gameLevel.data)
            }
        }
        return tempLevels
    }

    /**
     * Preload and display both build on this request, so they share model, cache strategy and
     * size, and a preloaded bitmap can match a later display request.
     */
    private fun requestImage(context: Context, gameId: GameIdentifier, width: Int, height: Int): GlideRequest<Bitmap> {
        return GlideApp.with(context)
                .asBitmap()
                .load(getGameBackground(gameId))
                // keep only the decoded resource in the disk cache
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height)
    }

    fun preloadBackgroundImage(context: Context, gameId: GameIdentifier, width: Int, height: Int): Target<Bitmap> {
        return this.requestImage(context, gameId, width, height)
                .preload(width, height)
    }

    /**
     * The caller keeps the returned target to clear or reuse it. readyFn receives the decoded
     * bitmap.
     */
    fun getBackgroundImage(context: Context, gameId: GameIdentifier, width: Int, height: Int, readyFn: (Bitmap) -> Unit, clearedFn: (placeholder: Drawable?) -> Unit): SimpleTarget<Bitmap> {
        return this.requestImage(context, gameId, width, height)
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        readyFn(resource)
                    }

                    // Logs the load parameters to the tracker before handing the placeholder to
                    // clearedFn.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        val params = Bundle().apply {
                            // A Bundle string cannot show a missing placeholder, so the text
                            // "null" stands for it.
                            putString("placeholder", placeholder?.toString() ?: "null")
                            putInt("gameId", gameId.id)
                            putInt("width", width)
                            putInt("height", height)
                        }
                        tracker.logEvent(Tracking.EventKey.loadCleared, params)
                        clearedFn(placeholder)
                    }

                })
    }


}
