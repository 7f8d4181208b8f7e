/*
 * Shows the screen that follows a finished placement test. newInstance stores the difficulty in
 * the arguments bundle, onCreate reads it back into difficulty, and PlacementTestOutroUI builds
 * the view with this fragment as owner. startCourse then selects a course tab in MainActivity.
 * After that it either calls navigateToStart or, for non-members, opens the membership screen.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import org.jetbrains.anko.AnkoContext

class PlacementTestOutroFragment : BaseFragment() {

    /**
     * The cast throws if the hosting activity is not a MainActivity.
     */
    private val mainActivity: MainActivity
        get() = activity as MainActivity

    /**
     * Set in onCreate; reading it, or isHard, before then throws because it is lateinit.
     */
    lateinit var difficulty: CurriculumDifficulty

    val isHard: Boolean
        get() = difficulty == CurriculumDifficulty.Hard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setDifficulty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlacementTestOutroUI().createView(AnkoContext.create(requireActivity(), this))

    private fun setDifficulty() {
        // The !! throws if the fragment was created without arguments; newInstance is what
        // supplies them.
        difficulty = arguments!!.getSerializable(DIFFICULTY) as CurriculumDifficulty
    }

    fun startCourse() {
        // Hard maps to the Medium tab and every other value passes through, e.g. Hard selects
        // Medium and Medium stays Medium.
        val selectedMainTabDifficulty = if (difficulty == CurriculumDifficulty.Hard) CurriculumDifficulty.Medium else difficulty

        mainActivity.setCourseTab(selectedMainTabDifficulty)

        // Any value other than true takes the else branch, which opens the membership screen with
        // navigate's default animation.
        when (sessionTracker.isMember) {
            true -> navigateToStart()
            else -> navigate(PushMembershipFragment.newInstance(
                PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession,
                PushMembershipFunnelType.AfterOnboarding)
            )
        }
    }

    companion object {
        private val DIFFICULTY = "difficulty"

        fun newInstance(difficulty: CurriculumDifficulty, tracker: Tracker): PlacementTestOutroFragment {
            // The tracker is passed along with the difficulty, and the returned bundle becomes the
            // fragment's arguments.
            val args = Bundle().putSerializableAndLogAnyError(DIFFICULTY, difficulty, tracker)

            return PlacementTestOutroFragment().apply { arguments = args }
        }
    }
}
