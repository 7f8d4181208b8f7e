/*
 * Hosts one curriculum difficulty tab: newInstance stores the difficulty as a serialized argument,
 * onCreate reads it back, and from it lazily builds a CourseModel and a CourseDifficultyTabUI that
 * share that model. The view is built in onCreate, so onCreateView only hands back that prebuilt
 * layout. The UI calls back through the ICourseDifficultyTabContext methods to start a session or
 * show the locked alert. Starting a session packs the title and centre point into a
 * SessionFragment and preloads its level backgrounds before navigating. When that session returns,
 * isNextOnStack passes its back flag to the UI, and onDestroy releases both model and UI.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.ParcelableClasses.SessionFragmentParcel
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionFragment

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

class CourseDifficultyTabFragment : BaseFragment(), ICourseDifficultyTabContext {
    private lateinit var difficulty: CurriculumDifficulty
    /**
     * Lazy so it is first built after onCreate has assigned difficulty; touching it earlier throws
     * because difficulty is lateinit.
     */
    private val model: CourseModel by lazy { CourseModel(difficulty) }
    private lateinit var layout: View
    private val course: CourseDifficultyTabUI by lazy { CourseDifficultyTabUI(model) }

    private fun createTabLayout() {
        layout = course.createView(AnkoContext.create(requireActivity(),this,false))
    }

    fun localize() {
        course.localize()
    }

    /**
     * The cast is unconditional, so this throws if the host is not a MainActivity or the fragment
     * has no activity.
     */
    override fun activity(): MainActivity {
        return super.getActivity() as MainActivity
    }


    override fun startSession(title: String, centerPt: Point, secondCircle: Boolean, width: Int, height: Int) {
        // Only the x and y of centerPt and the second-circle flag travel with the title; width and
        // height serve only the preloading below.
        val sessionFragmentParcel = SessionFragmentParcel(title, centerPt.x, centerPt.y, secondCircle)
        val bundle = Bundle()
        bundle.putSerializableAndLogAnyError(SessionFragmentParcel.key, sessionFragmentParcel, tracker)
        val sessionFragment = SessionFragment()
        sessionFragment.arguments = bundle

        // preload the background images for the current session
        this.courseManager.getGameCollectionByTitle(title)?.gameLevels?.forEach{
            courseManager.preloadBackgroundImage(activity as BaseActivity, it.id, width, height)
        }

        // Navigation happens even when no collection matches the title, in which case nothing is
        // preloaded.
        navigate(sessionFragment,false, false, false)
    }

    override fun showSessionLocked() {
        requireActivity().alert {
            this.message = getResources().getString(R.string.LockedOverlayHelper)
            // Both OK and cancel re-enable the navigation bar, so either way of dismissing the
            // alert restores it; the as? cast skips this when the activity is not a MainActivity.
            this.positiveButton(android.R.string.ok) { (getActivity() as? MainActivity)?.reactivateNavigationBar() }
            this.onCancelled {(getActivity() as? MainActivity)?.reactivateNavigationBar() }
        }.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // A fragment created without newInstance has no such argument, and the cast of null to
        // CurriculumDifficulty throws; the layout is then built before super.onCreate runs.
        difficulty = arguments?.getSerializable(DIFFICULTY_KEY) as CurriculumDifficulty
        createTabLayout()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layout
    }

    override fun onDestroy() {
        model.cleanUp()
        course.cleanUp()
        super.onDestroy()
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        if (fromFragment is SessionFragment) {
            // Missing data or a missing flag counts as false.
            course.fromSession(data?.getBoolean(navigateBackBoolean) ?: false)
        }
    }

    fun removePulsating() {
        course.removePulsating()
    }

    fun updateCurriculumCompletionTracking(title: String) {
        // Writes the title into the completion field for this tab's difficulty; the when covers
        // all four difficulties.
        when (difficulty) {
            CurriculumDifficulty.Basics -> whaleHunter.currentSession.curriculumCompletion.basics = title
            CurriculumDifficulty.Easy -> whaleHunter.currentSession.curriculumCompletion.easy = title
            CurriculumDifficulty.Medium -> whaleHunter.currentSession.curriculumCompletion.medium = title
            CurriculumDifficulty.Hard -> whaleHunter.currentSession.curriculumCompletion.hard = title
        }
    }


    fun hasSchoolLicense(): Boolean {
        return this.sessionTracker.membershipType == MembershipType.SCHOOL_PROGRAM
    }

    // Companion Object
    companion object {
        private val DIFFICULTY_KEY = "difficulty"
        /**
         * Stores the difficulty under the same key onCreate reads; the tracker is passed only so
         * serialization errors can be logged.
         */
        fun newInstance(difficulty: CurriculumDifficulty, tracker: Tracker): CourseDifficultyTabFragment {
            val courseDifficultyTabFragment = CourseDifficultyTabFragment()
            val bundle = Bundle()
            bundle.putSerializableAndLogAnyError(DIFFICULTY_KEY, difficulty, tracker)
            courseDifficultyTabFragment.arguments = bundle
            return courseDifficultyTabFragment
        }
    }
}
