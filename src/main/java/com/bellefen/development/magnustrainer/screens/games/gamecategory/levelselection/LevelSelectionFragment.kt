/*
 * Shows the level list for one game and decides, for each level, whether it is open, how its
 * diamond and number are drawn, and where a tap leads. onCreate reads the game identifier from the
 * arguments, then builds the drawables, the model, the adapter and the UI in that order, since
 * each step uses the one before. Star counts come from the injected games, with one extra entry
 * pushed to the front of the list. onResume refreshes the next-level set, then either scrolls to a
 * computed position or restores the list state saved when a level was clicked.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.getColor
import com.bellefen.development.magnustrainer.extensions.getDrawable
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.shared.NavBarType

import java.lang.ref.WeakReference
import java.util.LinkedList

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.alert
import org.jetbrains.anko.AnkoContext

class LevelSelectionFragment : BaseFragment() {

    @Inject
    @field:Named("games")
    lateinit var games: Games

    private lateinit var gameIdentifier: GameIdentifier
    private lateinit var levelSelectorDrawables: LevelSelectorDrawables
    private lateinit var model: LevelSelectionModel
    private lateinit var ui: LevelSelectionUI
    private lateinit var levelSelectionListAdapter : LevelSelectionListAdapter

    /**
     * Injection runs at construction, so games is set before onCreate calls getAllStars.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * Picks the diamond fill by the first case that matches: school membership, then the
     * next-levels set, then any stars, then level 1. For example, level 4 with no stars and
     * outside that set gets the transparent diamond, which shows only its category-coloured
     * stroke.
     */
    fun getDiamondDrawable(level: Int): GradientDrawable {
        if (hasSchoolMembership())
            return model.levelSelectorDrawables.offWhiteDiamondDrawable
        val starsOnLevel = getStarsOnLevel(level)
        return when {
            level in model.getNextLevelsBinder().get() ->
                model.levelSelectorDrawables.whiteDiamondDrawable
            (starsOnLevel > 0) ->
                model.levelSelectorDrawables.offWhiteDiamondDrawable
            level == 1 ->
                model.levelSelectorDrawables.whiteDiamondDrawable
          else -> {
                model.levelSelectorDrawables.transparentDiamondDrawable
            }
        }
    }

    /**
     * Follows the same case order as getDiamondDrawable, so the number is dark on every diamond
     * that is not transparent and light only in the final case.
     */
    fun getColorForLevelNumberText(level: Int): Int {
        if (hasSchoolMembership())
            return model.categoryColors.dark
        val starsOnLevel = getStarsOnLevel(level)
        return when {
            level in model.getNextLevelsBinder().get() ->
                model.categoryColors.dark
            (starsOnLevel > 0) ->
                model.categoryColors.dark
            level == 1 ->
                model.categoryColors.dark
            else -> {
                model.categoryColors.light
            }
        }
    }

    override val fragmentStateName: String get() {
        return Trans.Other.id
    }

    /**
     * Saves the list position first, so onResume can restore it when no new highest level was
     * completed.
     */
    fun clickLevel(level: Int) {
        ui.saveListState()
        if(levelIsOpen(level)) {
            navigateToGameIntroScreen(level)
        } else {
            levelLockedFeedback()
        }
    }

    /**
     * A member who taps a locked level only sees an alert, while a non-member is sent to the
     * membership screen.
     */
    private fun levelLockedFeedback() {
        if(sessionTracker.isMember) {
            levelIsLockedAlert()
        } else {
            pushMembershipToUser()
        }
    }

    // region Alert
    private fun levelIsLockedAlert() {
        requireActivity().alert {
            messageResource = R.string.LockedLevelOverlayHelper
            positiveButton(R.string.ModalDialogAlertOK){}
        }.show()
    }
    // endregion

    private fun pushMembershipToUser() {
        // Opens the membership screen in its GetAllLevels variant, with a back button in the nav
        // bar.
        navigate(PushMembershipFragment.newInstance(
                PushMembershipFragmentType.GetAllLevels,
                PushMembershipFunnelType.GetAllLevels,
                NavBarType.Back))
    }

    /**
     * Records the level in the model before leaving, and tells the intro screen it was opened from
     * the level list.
     */
    private fun navigateToGameIntroScreen(level: Int) {
        model.lastLevelEntered = level
        val createdGameData = GameData(requireContext(), model.gameIdentifier, level)
        navigate(GameIntroFragment.newInstance(createdGameData, "from_levels", tracker = tracker))
    }

    /**
     * Pushes (0, Binder(3)) to the front of the game's star list, which moves every entry of the
     * game's list up by one index; getStarsOnLevel then indexes model.allStars directly by level
     * number.
     */
    private fun getAllStars(): List<Pair<Int, Binder<Int>>> {
        return LinkedList<Pair<Int, Binder<Int>>>(games.getGame(gameIdentifier).allStars()).also {
            it.push(Pair(0, Binder(3)))
        }.toList()
    }

    /**
     * Needs the arguments set by newInstance; a fragment built any other way throws here on the !!
     * operator.
     */
    private fun extractGameIdentifier(): GameIdentifier {
        return arguments!!.getSerializable(GAME_IDENTIFIER) as GameIdentifier
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameIdentifier = extractGameIdentifier()
        // The order matters: initModel reads levelSelectorDrawables and initAdapter reads model,
        // so swapping these calls would touch an uninitialized lateinit property.
        initDrawables()
        initModel()
        initAdapter()
        ui = LevelSelectionUI(
            levelSelectionListAdapter,
            model
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the view from the UI object created in onCreate, without setting it as the
        // activity's content.
        return ui.createView(AnkoContext.create(requireContext(), this, false))
    }

    private fun initAdapter() {
        levelSelectionListAdapter =
            LevelSelectionListAdapter(
                model,
                WeakReference(this)
            )
    }

    private fun initDrawables() {
        // hDip is the stroke width shared by all three diamonds.
        val hDip = requireContext().hdip(2, 360)
        val gameCategoryColors = gameIdentifier.gameCategoryIdentifier.gameCategoryResources.categoryColorResources
        val color = getColor(gameCategoryColors.light)
        // The off-white diamond uses the category's light colour for both fill and stroke, the
        // white one is plain white, and the transparent one keeps only a stroke in the light
        // colour.
        val offWhiteDiamondDrawable = getDiamondDrawable(color, color, hDip)
        val whiteDiamondDrawable = getDiamondDrawable(Color.WHITE, Color.WHITE, hDip)
        val transparentDiamondDrawable = getDiamondDrawable(Color.TRANSPARENT, color, hDip)

        val drawables = gameIdentifier.gameCategoryIdentifier.gameCategoryResources.gameCategoryDrawables
        val filledStar = getDrawable(drawables.filledStar)
        val emptyStar = getDrawable(drawables.emptyStar)
        val emptyStarLarge = getDrawable(drawables.emptyStarLarge)

        levelSelectorDrawables = LevelSelectorDrawables(
            whiteDiamondDrawable,
            transparentDiamondDrawable,
            offWhiteDiamondDrawable,
            filledStar, emptyStar, emptyStarLarge
        )

    }

    private fun initModel() {
        val stars = getAllStars()
        val colors = getCategoryColors(gameIdentifier.gameCategoryIdentifier.gameCategoryResources.categoryColorResources)
        model = LevelSelectionModel(
            gameIdentifier, stars,
            levelSelectorDrawables, colors
        )
    }

    override fun onResume() {
        super.onResume()
        updateModel()
        // If a new highest level was completed, the list moves to it; otherwise the position saved
        // in clickLevel comes back.
        if (model.updateHighestCompleted()) {
            scrollToPosition()
        } else {
            ui.restoreListState()
        }
    }

    private fun scrollToPosition() {
        ui.scrollToPosition(getPositionToScrollTo())
    }

    private fun getPositionToScrollTo(): Int {
        // Counts back from the end of the adapter. With 30 items and level 5 to scroll to, the
        // position is 30 - (2 + 5) = 23.
        return levelSelectionListAdapter.count - (2 + getLevelToScrollTo())
    }

    private fun getLevelToScrollTo(): Int {
        return model.getLevelToScrollTo()
    }

    private fun updateModel() {
        updateNextLevelsBinder()
    }

    // region Level Progress

    private fun updateNextLevelsBinder() {
        model.updateNextLevelsBinder()
    }
    // endregion

    companion object {
        /**
         * Stores the identifier as a serializable argument, so extractGameIdentifier can read it
         * back in onCreate.
         */
        fun newInstance(gameIdentifier: GameIdentifier): LevelSelectionFragment {
            return LevelSelectionFragment().apply {
                arguments = Bundle().also {
                    it.putSerializable(GAME_IDENTIFIER, gameIdentifier)
                }
            }
        }

        private const val GAME_IDENTIFIER = "GAME_IDENTIFIER"
    }

    // region Builds the Next Level Diamonds

    private fun buildDiamond(listOfColors: IntArray, strokeWidth: Int, strokeColor: Int, diamondCornerRadius: Float = 0f, diamondOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TR_BL): GradientDrawable {
        // With three equal colours, as getDiamondDrawable passes them, the gradient is a solid
        // fill.
        return GradientDrawable(diamondOrientation, listOfColors).apply {
            orientation = GradientDrawable.Orientation.TR_BL
            shape = GradientDrawable.RECTANGLE
            cornerRadius = diamondCornerRadius
            setStroke(strokeWidth, strokeColor)
        }
    }

    private fun getColorIntArray(color : Int) : IntArray {
        return IntArray(3) { color }
    }

    private fun getDiamondDrawable(color : Int, strokeColor : Int, strokeWidth: Int ): GradientDrawable {
        // Rounds the corners by 15 pixels.
        return buildDiamond(getColorIntArray(color) ,strokeWidth, strokeColor, diamondCornerRadius = 15f)
    }

    // endregion

    private fun levelIsOpen(level : Int): Boolean {
        // Level 1 and school members are always open. Otherwise a level opens once it has stars,
        // or, for members, once the level below it has stars. For example, a member with 2 stars
        // on level 6 can enter level 7.
        return if(level == 1 || hasSchoolMembership())
            true
        else (getStarsOnLevel(level) > 0) || (sessionTracker.isMember && getStarsOnLevel(level-1) > 0)
    }

    /**
     * Only SCHOOL_PROGRAM counts here; other members are handled through sessionTracker.isMember.
     */
    private fun hasSchoolMembership() = sessionTracker.membershipType == MembershipType.SCHOOL_PROGRAM

    private fun getStarsOnLevel(level: Int): Int {
        // Returns the current value held in the Binder for this level.
        return model.allStars.get(level).second.get()
    }


}
