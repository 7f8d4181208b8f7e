/*
 * Shows the information page for one game, using GameResources passed in the fragment arguments.
 * onCreateView restores those resources before the lazy model and UI are first used, because both
 * are built from them. getSkillsItem turns numbered string resources into a list of skill entries.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.GameResources
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import org.jetbrains.anko.AnkoContext

class GameInfoFragment : BaseFragment() {
    override val fragmentStateName: String get() = Trans.Game.id
    /**
     * Reading this before onCreateView assigns it throws, so the lazy model and ui must not be
     * touched earlier.
     */
    private lateinit var gameResources: GameResources
    private val model by lazy { GameInfoModel(gameResources) }
    private val ui by lazy { GameInfoUI(model) }

    companion object {
        private const val GAME_RESOURCES_KEY = "gameResources"

        fun newInstance(gameResources: GameResources, tracker: Tracker): GameInfoFragment {
            return GameInfoFragment().apply {
                arguments = Bundle().apply {
                    putSerializableAndLogAnyError(GAME_RESOURCES_KEY, gameResources, tracker)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        gameResources = arguments!!.getSerializable(GAME_RESOURCES_KEY) as GameResources
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    /**
     * Reads numbered heading and content pairs from 1 upward and stops at the first number where
     * either string is missing. If Heading1, Content1 and Heading2 exist but Content2 does not,
     * one item is returned. Each item gets the same default icon.
     */
    fun getSkillsItem(skillType: SkillType): List<Triple<Int, String, String>> {
        return mutableListOf<Triple<Int, String, String>>().apply {
            var count = 1
            var title: String?
            var details: String?
            val prefix = "Game${model.gameResources.gameIdentifier.id}Description${skillType.str}"
            while (true) {
                title = TrainerApp.getStringByKeyByKey("${prefix}Heading$count")
                details = TrainerApp.getStringByKeyByKey("${prefix}Content$count")
                if(title == null || details == null) break;
                this.add(Triple(R.drawable.ic_gameinfo_default,
                        title,
                        details))
                count++
            }
        }
    }
}
