/*
 * Backs a session screen for one game collection, looked up by title through injected managers.
 * The init block injects the four managers before any property below is initialized, because
 * several initializers read them. Callers set firstOpenIndex and completedCards. startPosition and
 * pulsatePosition are derived from firstOpenIndex. The remaining methods hand titles, gradients,
 * theory lessons and completion checks to the managers, or map a game's category to a colour or
 * drawable resource.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionCardView
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import javax.inject.Inject
import javax.inject.Named
import kotlin.reflect.KFunction

class SessionModel(
    byTitle: String,
    secondCircle: Boolean
) {

    init {
        TrainerApp.graph.inject(this)
    }

    @Inject
    @field:Named("courseManager")
    lateinit var courseManager: CourseManager

    @Inject
    @field:Named("categoryManager")
    lateinit var categoryManager: CategoryManager

    @Inject
    @field:Named("games")
    lateinit var games: Games

    @Inject
    @field:Named("theoryManager")
    lateinit var theoryManager: TheoryManager

    /**
     * Holds the card view that should pulse, or null when none does.
     */
    val pulsatingBinder = Binder<SessionCardView?>(null)

    val lessonsUpdatedBinder = theoryManager.lessonsUpdated

    /**
     * -1 means no open card is known. Both position getters below return null for it.
     */
    var firstOpenIndex: Int = -1

    var completedCards = 0

    /**
     * Index 0 is excluded here but not in pulsatePosition. For example, 0 gives null here yet 0
     * for pulsing, while 3 gives 3 for both.
     */
    val startPosition: Int? get() {
        return when {
            firstOpenIndex > 0 -> firstOpenIndex
            else -> null
        }
    }

    val pulsatePosition: Int? get() {
        return when {
            firstOpenIndex >= 0 -> firstOpenIndex
            else -> null
        }
    }

    /**
     * This is a bound function reference, so it always calls the courseManager injected at
     * construction.
     */
    val getBackgroundImage = courseManager::getBackgroundImage

    // Falls back to an empty stub collection when no collection has the given title
    val gameCollection = courseManager.getGameCollectionByTitle(byTitle) ?:
        GameCollectionModel("STUB", CurriculumDifficulty.Basics, arrayOf())

    val isSecondSession = secondCircle

    /**
     * Set from the collection's completed flag at construction and not refreshed afterwards.
     * sessionIsCompleted reads the live flag, so the two can differ once the session finishes.
     */
    var sessionWasNotCompleted = !gameCollection.completed

    fun getTitleResource(gameId: GameIdentifier): String {
        return games.getTitleResource(gameId)
    }

    fun getGradientByCollection(gcm: GameCollectionModel): GradientDrawable {
        return courseManager.getGradientByCollection(gcm)
    }

    fun getGradientByCategoryId(categoryId: GameCategoryIdentifier): GradientDrawable {
        return categoryManager.getBackgroundGradient(categoryId)
    }

    /**
     * Maps the game's category to a dark colour resource id. A ForYou game throws
     * NotImplementedError.
     */
    fun getPathColor(gameId: GameIdentifier) = when (games.getGameCategory(gameId)) {
        GameCategoryIdentifier.Universal -> R.color.universal_dark
        GameCategoryIdentifier.Strategy -> R.color.strategy_dark
        GameCategoryIdentifier.Endgame -> R.color.endgame_dark
        GameCategoryIdentifier.Calculations -> R.color.calculations_dark
        GameCategoryIdentifier.Opening -> R.color.opening_dark
        GameCategoryIdentifier.Highlights -> R.color.highlights_dark
        GameCategoryIdentifier.Tactics -> R.color.tactics_dark
        GameCategoryIdentifier.ForYou -> throw NotImplementedError()
    }

    /**
     * CabinFever levels 1 to 12 map in pairs to piece icons, so level 7 gives the king. Any other
     * level, and every other game, falls back to the category icon, and ForYou throws in both
     * branches.
     */
    fun getTheoryImage(
        gameId: GameIdentifier,
        level: Int,
        categoryId: GameCategoryIdentifier
    ): Int {
        return when {
            gameId == GameIdentifier.CabinFever -> when (level) {
                1, 2 -> R.drawable.ic_session_rook
                3, 4 -> R.drawable.ic_session_bishop
                5, 6 -> R.drawable.ic_session_queen
                7, 8 -> R.drawable.ic_session_king
                9, 10 -> R.drawable.ic_session_knight
                11, 12 -> R.drawable.ic_session_pawn
                else -> when (categoryId) {
                    GameCategoryIdentifier.Universal -> R.drawable.ic_session_foundation
                    GameCategoryIdentifier.Strategy -> R.drawable.ic_session_strategy
                    GameCategoryIdentifier.Endgame -> R.drawable.ic_session_endgame
                    GameCategoryIdentifier.Calculations -> R.drawable.ic_session_calculation
                    GameCategoryIdentifier.Opening -> R.drawable.ic_session_opening
                    GameCategoryIdentifier.Highlights -> R.drawable.ic_session_highlights
                    GameCategoryIdentifier.Tactics -> R.drawable.ic_session_tactics
                    GameCategoryIdentifier.ForYou -> throw NotImplementedError()
                }
            }
            else -> when (categoryId) {
                GameCategoryIdentifier.Universal -> R.drawable.ic_session_foundation
                GameCategoryIdentifier.Strategy -> R.drawable.ic_session_strategy
                GameCategoryIdentifier.Endgame -> R.drawable.ic_session_endgame
                GameCategoryIdentifier.Calculations -> R.drawable.ic_session_calculation
                GameCategoryIdentifier.Opening -> R.drawable.ic_session_opening
                GameCategoryIdentifier.Highlights -> R.drawable.ic_session_highlights
                GameCategoryIdentifier.Tactics -> R.drawable.ic_session_tactics
                GameCategoryIdentifier.ForYou -> throw NotImplementedError()
            }
        }
    }

    fun getTheoryModel(docId: Int) = theoryManager.getTheoryModel(docId)

    fun isTheoryLocked(tm: TheoryModel) = theoryManager.isLessonLocked(tm)

    /**
     * Takes the first component of the item pair returned by gameCompletion.
     */
    fun gameIsCompleted(gameId: GameIdentifier, level: Int): Boolean =
        games.gameCompletion(gameId, level).item.first

    fun theoryIsCompleted(theoryId: Int) = theoryManager.getCompletionStatus(theoryId)

    fun sessionIsCompleted() = gameCollection.completed
}
