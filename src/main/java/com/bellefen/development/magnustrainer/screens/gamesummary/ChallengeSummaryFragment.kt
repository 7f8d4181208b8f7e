/*
 * Shows the summary after a challenge round. newInstance serializes a ChallengeSummaryModel into
 * the arguments, and onCreate reads it back and logs a screen view with the puzzles-solved count.
 * The lazily built UI then renders that model. Replay hides the summary through hideSummary and
 * asks the hosting UnityActivity to start a game. Back or exit clears the game crash keys and pops
 * the current group.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.UnityActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import org.jetbrains.anko.AnkoContext

class ChallengeSummaryFragment : BaseFragment(), IOnBackPressed {
    companion object  {
        val modelKey = "ChallengeSummaryFragmentModel"
        fun newInstance(model: ChallengeSummaryModel): ChallengeSummaryFragment {
            val fragment = ChallengeSummaryFragment()

            // The model travels in the arguments so it is there again when the fragment is
            // recreated. onCreate expects it under modelKey.
            fragment.arguments = Bundle().putSerializableAndLogAnyError(modelKey, model, fragment.tracker)

            return fragment
        }
    }

    override val fragmentStateName = Trans.Game.id
    private lateinit var model: ChallengeSummaryModel
    private var hasClicked = false
    val hideSummary = Binder(false)

    private val challengeSummaryUI by lazy {
        ChallengeSummaryUI(model)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing or has another type, this cast throws, so the fragment must
        // be created through newInstance.
        model = arguments?.getSerializable(modelKey) as ChallengeSummaryModel

        val bundle = Bundle()
        bundle.putInt(Tracking.Param.puzzlesSolved, model.puzzlesSolved)
        super.trackScreen(bundle, "", false, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reset for every new view, so a rebuilt summary accepts a replay tap again.
        hasClicked = false
        return challengeSummaryUI.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onDestroyView() {
        // Removes observers bound during this view so they do not outlive it.
        hideSummary.unBindAll()

        super.onDestroyView()
    }

    fun playAgain() {
        Ln.i("PLAY AGAIN", "Request to replay game")
        replay()
    }

    override fun onBackPressed(): Boolean {
        exitGameGroup()
        // Returning true reports the back press as handled after leaving the game group.
        return true
    }

    override fun navigateBack() {
        exitGameGroup()
    }

    fun exitGameGroup() {
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsGame, "none")
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsLevel, 0)
        tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.notInGame)
        popCurrentGroup()
    }

    fun getBackground(): LayerDrawable {
        return categoryManager.getBackgroundDrawable(model.gameId, requireActivity())
    }

    private fun replay() {
        // The flag lets repeated taps start at most one game per view.
        if (!hasClicked) {
            hasClicked = true

            hideSummary.set(true)
            (activity as? UnityActivity)?.let {
                it.startGame()
            }
        }
    }

    // Screen tracking is done explicitly in onCreate
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
    }
}
