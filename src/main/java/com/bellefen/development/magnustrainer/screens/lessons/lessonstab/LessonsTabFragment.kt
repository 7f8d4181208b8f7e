/*
 * Shows lesson categories as tabs over a pager and keeps their filtering, membership state and
 * screen tracking current. The category list is fetched in onCreate, filtered, given the extra
 * "For you" category, and handed to a pager adapter that onCreateView attaches to the view pager
 * and tab layout. Later refreshes go through the same list: adapter.refreshData is called only
 * once the adapter exists, and each refresh also updates the filters-activated flag in the model.
 * Views are detached in onDestroyView, while the adapter and tracking bundle live for the whole
 * fragment.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.infrastructure.DelayChecker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch.FilterOptionsFragment
import com.bellefen.development.magnustrainer.screens.main.FragmentUsingMembershipStatus
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import org.jetbrains.anko.AnkoContext

class LessonsTabFragment : BaseFragment(), FragmentUsingMembershipStatus, ILessonTabUI {

    /**
     * Holds the current tab's category title, which both trackScreen and pageAt read.
     */
    private val trackingParams : Bundle = Bundle()
    private val lessonTabModel: LessonTabModel by lazy {
        LessonTabModel(theoryManager.filtersAreActivated(), true)
    }
    private val lessonsTab : LessonsTabUI by lazy { LessonsTabUI(lessonTabModel) }

    override val fragmentStateName: String get() = Trans.Nav.id

    // Only tracks once a category has been recorded, always with this fragment's own parameters
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String)  {
        if(trackingParams.get(Tracking.Param.category) == null) return
        super.trackScreen(trackingParams, "", false, "")
    }

    private lateinit var adapter: LessonPagerFragmentAdapter
    private var lessonCategories: MutableList<TheoryCategoryModel> = mutableListOf()
        set(value){ value.add(theoryManager.setForYouCategory()); field = value}
    private val delayChecker : DelayChecker = DelayChecker(timeInterval = 30, immediate = false)
    /**
     * Tab index that onResume moves the pager to; pageAt resets it to null once the user reaches a
     * different category.
     */
    var overrideStarterTab : Int? = null


    fun forceUpdateLessonsTab(){
        updateLessonCategories()
    }

    private fun updateLessonCategories(){
        lessonCategories = getTheory(forceUpdate = true)
    }

    /**
     * Non-null categories are filtered and replace the list, while null just re-sends the current
     * list. Before onCreate creates the adapter, only the filters flag is updated.
     */
    private fun updateAdapterData(categories : List<TheoryCategoryModel>? = null){
        if(::adapter.isInitialized){
            if(categories!= null) {
                lessonCategories = theoryManager.applyFilters(categories).toMutableList()
            }
            adapter.refreshData(lessonCategories)
        }
        updateFiltersAreActivatedBinder()
    }

    private fun updateFiltersAreActivatedBinder(){
        lessonTabModel.filtersAreActivatedBinder.set(theoryManager.filtersAreActivated())
    }

    /**
     * The returned list is taken as it comes back from getTheoryContent. When the callback
     * delivers categories, they are filtered, stored, and pushed to the adapter.
     */
    private fun getTheory(local : Boolean = true, forceUpdate : Boolean = true): MutableList<TheoryCategoryModel>{
        return  getTheoryContent(local, false, forceUpdate) { categories ->
            lessonCategories = theoryManager.applyFilters(categories).toMutableList()
            updateAdapterData(null)
        }.toMutableList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be set before the next call, or the trackScreen override returns without
        // tracking.
        trackingParams.putString(Tracking.Param.category, "For you")

        trackScreen(trackingParams, "", false)

        updateLessonCategories()

        // Created after updateLessonCategories so it starts with the list the fetch has returned.
        adapter =
            LessonPagerFragmentAdapter(childFragmentManager, requireActivity(), lessonCategories)
    }

    override fun onDestroyView() {

        // Detaches the adapter and removes the views first, so the pager and tabs don't outlive
        // this view; the held references are then cleared.
        lessonsTab.lessonViewPager.get()?.apply {
            adapter = null
            removeAllViews()
            removeFromSuperview()
        }
        lessonsTab.lessonViewPager.clear()

        lessonsTab.lessonTabLayout.get()?.apply {
            setupWithViewPager(null)
            removeAllTabs()
            removeAllViews()
            removeFromSuperview()
        }
        lessonsTab.lessonTabLayout.clear()

        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return lessonsTab.createView(AnkoContext.create(requireActivity(), this)).also {
            val lessonViewPager = lessonsTab.lessonViewPager.get()
            lessonViewPager?.let {
               it.adapter = adapter
                val tabs = (lessonsTab.lessonTabLayout.get())
                tabs?.apply {
                    // Links the tabs to the pager, so the tab titles come from the adapter's
                    // pages.
                    setupWithViewPager(lessonViewPager)
                }
            }
        }
    }


    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data = data)

        when(fromFragment.fragmentStateName){
            // Returning from a lesson only redraws the current list, while returning from filters
            // fetches it again so the new filters apply.
            Trans.Theory.id ->{
                updateAdapterData()
            }
            Trans.Filters.id ->{
                updateLessonCategories()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        overrideStarterTab?.apply {
            lessonsTab.lessonViewPager.get()?.currentItem = this
        }

    }

    override fun notifyMembershipStatusChanged(isMember: Boolean) {
        // Calls can arrive before onCreate creates the adapter; the exception is ignored and that
        // status change is dropped.
        try {
            adapter.updateMembershipStatus(isMember)
        } catch (e: kotlin.UninitializedPropertyAccessException) {}
    }

    override fun pageAt(p : Int){
        val oldCat = trackingParams.get(Tracking.Param.category)
        val catTitle = (lessonsTab.lessonTabLayout.get())?.getTabAt(p)?.text?.toString()

        trackingParams.remove(Tracking.Param.category)
        trackingParams.putString(Tracking.Param.category, catTitle)

        // Tracking happens only when the category actually changes. For example, selecting tab 2
        // while on "For you" records tab 2's title, but selecting the same tab again records
        // nothing.
        if(oldCat != catTitle){
            super.trackScreen(trackingParams, "", false, "")
            overrideStarterTab = null
        }

        // Index 0 is treated as the "For you" tab.
        lessonTabModel.isForYouTab.set(p == 0)
    }

    fun localize(categories: List<TheoryCategoryModel>? = null) {
        // Filters are applied here and again inside updateAdapterData.
        updateAdapterData(theoryManager.applyFilters(categories))
    }

    fun searchButtonClicked(){
        Ln.i("SEARCH", "Search Button clicked")

    }

    fun filterButtonClicked() {
        Ln.i("FILTER", "Filter Button clicked")
        // When this fragment is next on the stack after FilterOptionsFragment, isNextOnStack
        // fetches the categories again.
        navigate(FilterOptionsFragment())
    }


}
