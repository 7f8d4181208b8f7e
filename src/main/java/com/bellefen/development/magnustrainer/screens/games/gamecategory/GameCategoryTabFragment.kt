/*
 * Shows the games of one category. newInstance stores the category identifier in the arguments
 * bundle, the lazy model reads it back on first use, and onCreateView builds the Anko UI from that
 * model. Choosing a game calls clickGame, which navigates to that game's level selection screen.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment

import org.jetbrains.anko.AnkoContext

class GameCategoryTabFragment : BaseFragment() {

    override val fragmentStateName: String get() = Trans.Other.id

    /**
     * Lazy because newInstance sets arguments only after the constructor runs, so reading them
     * during construction would find them null and throw.
     */
    private val model: GameCategoryTabModel by lazy {
        GameCategoryTabModel(gameCategoryIdentifier)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return GameCategoryTabUI(model).createView(AnkoContext.create(requireContext(), this))
    }

    /**
     * Throws if the fragment was created without newInstance, because arguments would then be
     * null.
     */
    private val gameCategoryIdentifier: GameCategoryIdentifier
        get() = arguments!!.getSerializable(GAME_CATEGORY_IDENTIFIER) as GameCategoryIdentifier

    fun clickGame(gameIdentifier: GameIdentifier) {
        navigate(LevelSelectionFragment.newInstance(gameIdentifier))
    }

    companion object {
        private const val GAME_CATEGORY_IDENTIFIER = "GAME_CATEGORY_IDENTIFIER"

        fun newInstance(gameCategoryIdentifier: GameCategoryIdentifier): GameCategoryTabFragment {
            val fragment = GameCategoryTabFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(GAME_CATEGORY_IDENTIFIER, gameCategoryIdentifier)
            }
            return fragment
        }
    }
}
