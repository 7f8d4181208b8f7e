/*
 * Hosts the course screen: a pager of difficulty pages under a tab strip. onCreate loads theory
 * content and makes the adapter once, so it survives view rebuilds. Each onCreateView rebuilds the
 * views, opens the tab last saved under courseKey and hands the pager to courseManager.
 * onDestroyView takes these links apart again. Tab changes save the position and track the
 * difficulty, and a flag with a 100 ms timer keeps two screen-tracking calls from firing together.
 */
package com.bellefen.development.magnustrainer.screens.course.coursetab

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseDifficultyTabFragment
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel

import org.jetbrains.anko.AnkoContext

class CourseTabFragment : BaseFragment(), ICourseTabContext {

    override val fragmentStateName: String
        get() = Trans.Nav.id

    //+ Properties

    private lateinit var adapter: CoursePagerFragmentAdapter
    private val courseTab by lazy {
        CourseTabUI()
    }

    private val courseKey = "course"
    /**
     * Holds the current difficulty name and is sent with every screen-tracking call this fragment
     * makes.
     */
    private val trackingParams = Bundle()

    override fun activity(): MainActivity = activity as MainActivity

    //+ BaseFragment Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTheoryContent(true, false, true)

        adapter = CoursePagerFragmentAdapter(childFragmentManager, requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        courseManager.getCourseContent(activity!!.applicationContext)

        val view = courseTab.createView(AnkoContext.create(requireActivity(), this))

        //////////////////////////////////////
        /// setup view pager after context

        courseTab.courseViewPager.get()?.let {
            it.adapter = adapter
            // Null when no tab was ever saved, and then the pager stays on its default page.
            val initialPosition = initialTab
            if (initialPosition != null) {
                it.currentItem = initialPosition
            }

            // Runs after the adapter is set, so the tab strip builds its tabs from the adapter's
            // pages.
            courseTab.courseTabLayout.get()?.setupWithViewPager(it)
            ///////////////////////////////////////

            courseManager.coursePager = it
        }

        return view
    }

    override fun onDestroyView() {
        // Cleared first so courseManager no longer points at the pager that is being torn down.
        courseManager.coursePager = null

        courseTab.courseViewPager.get()?.let {
            it.adapter = null
            it.removeAllViews()
            it.removeFromSuperview()
        }
        // Drops the held pager reference once its adapter and children are detached; the tab strip
        // gets the same treatment below.
        courseTab.courseViewPager.clear()
        courseTab.courseTabLayout.get()?.let {
            it.removeOnTabSelectedListener()
            it.setupWithViewPager(null)
            it.removeAllTabs()
            it.removeAllViews()
            it.removeFromSuperview()
        }
        courseTab.courseTabLayout.clear()

        super.onDestroyView()
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)
        // make sure we are setup before trying to pass this along
        if (!courseTab.courseViewPagerIsSetup) {
            return
        }
        // Forwards only to the visible page, and only when that page is a
        // CourseDifficultyTabFragment.
        courseTab.courseViewPager.get()?.let {
            (adapter.getItem(it.currentItem) as? CourseDifficultyTabFragment)?.isNextOnStack(fromFragment, steps, data)
        }
    }

    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
        // Ignores the caller's arguments and always tracks with trackingParams. The flag stays up
        // for 100 ms, so a trackTab call in that window does not track again.
        shameDontTrackTwice = true
        Handler().postDelayed({
            shameDontTrackTwice = false
        }, 100)
        super.trackScreen(trackingParams, "", false, "")
    }

    //+ Lesson Methods

    fun removePulsating() {
        // Each of the adapter's four difficulty pages is told in turn.
        adapter.basics.removePulsating()
        adapter.easy.removePulsating()
        adapter.medium.removePulsating()
        adapter.hard.removePulsating()
    }

    fun localize(function: (List<TheoryCategoryModel>) -> Unit) {
        getTheoryContent(true, false, true) {
            function(it)
        }
        adapter.basics.localize()
        adapter.easy.localize()
        adapter.medium.localize()
        adapter.hard.localize()
    }

    //+ Private Methods

    private val initialTab: Int?
        get() = simpleStorage.load<Int>(courseKey)

    //+ TabLayout.BaseOnTabSelectedListener

    override fun tabSelected(tab: TabLayout.Tab?) {
        tab ?: return
        // Saved so the next onCreateView opens on this tab through initialTab.
        simpleStorage.save(tab.position, courseKey)

        tab.text?.let {
            trackTab(it.toString())
        }
    }

    //+ Public Methods

    fun setCourseTab(difficulty: CurriculumDifficulty) {
        // Stored as a tap on the tab stores it, so a view made later (initialTab) opens on it too.
        simpleStorage.save(difficulty.position, courseKey)
        // When the pager is not set up yet, only the saved value takes effect.
        if (courseTab.courseViewPagerIsSetup) courseTab.courseViewPager.get()?.currentItem = difficulty.position
    }

    //+ Private Methods

    private fun trackTab(tab: String) {
        // Example: the first selection finds no previous value, so it only stores the name. A
        // later change from Easy to Hard tracks with difficulty Hard.
        val last = trackingParams[Tracking.Param.difficulty]
        trackingParams.remove(Tracking.Param.difficulty)
        trackingParams.putString(Tracking.Param.difficulty, tab)
        // Reselecting the same tab is not tracked.
        if (last != tab && last != null) {
            // Skips tracking within 100 ms of another tracking call from this fragment.
            if (!shameDontTrackTwice) {
                shameDontTrackTwice = true
                Handler().postDelayed({
                    shameDontTrackTwice = false
                }, 100)

                super.trackScreen(trackingParams, "", false, "")
            }
        }
    }

    //+ Track Methods

    private var shameDontTrackTwice = false

}
