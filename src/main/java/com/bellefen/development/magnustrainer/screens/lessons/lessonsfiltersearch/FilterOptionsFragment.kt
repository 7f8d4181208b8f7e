/*
 * Runs the filter options screen. It builds a FilterModel from the theory manager's current
 * filters and passes it to FilterOptionsUI, whose list adapter reads the same model. Each tap on a
 * row flips binders in the model by the rules of that filter's group. The full settings are then
 * sent straight back to the theory manager, so there is no separate apply step.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import com.bellefen.development.magnustrainer.infrastructure.Filter
import com.bellefen.development.magnustrainer.infrastructure.FilterModel
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity

import org.jetbrains.anko.AnkoContext

class FilterOptionsFragment: BaseFragment() {
    override val fragmentStateName get() = Trans.Filters.id

    fun activity(): MainActivity = getActivity() as MainActivity

    /**
     * This runs when the fragment object is constructed, before any lifecycle callback, so
     * theoryManager must already be usable at that point.
     */
    private val filterModel = initFilterModel()

    private fun initFilterModel() : FilterModel {
        return FilterModel(theoryManager.getListOfCurrentFilters().toSet())
    }

    private val filterOptions by lazy {
        FilterOptionsUI(filterModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return filterOptions.createView(AnkoContext.create(requireContext(), this))
    }

    /**
     * The row position is turned into a Filter by Filter.getFilterAtPosition. The whole settings
     * map is pushed after every single tap.
     */
    fun filterPressed(position:Int){
        clickedFilter(Filter.getFilterAtPosition(position))
        updateTheoryManager()
    }


    private fun updateTheoryManager() {

        val updatedFilters = filterModel.getFilterSettings()
        theoryManager.activateFiltersFromFilterOptionsFragment(updatedFilters)
    }

    fun clickedFilter(filter: Filter) {

        val filtersInThisGroup = filter.filterType
        // The group's choice mode decides between radio-like behaviour and multi-select behaviour
        // in which the group's default filter acts as "none of the others".
        val checkboxAllowsSingleSelection = filtersInThisGroup.choiceMode == AbsListView.CHOICE_MODE_SINGLE

        // This is the state the tapped filter would get, which is the inverse of its current
        // checked state.
        val newBinderValue = !filterModel.getBinderValue(filter)

        // In a single-choice group, tapping the filter that is already checked does nothing, so
        // one filter always stays checked. Tapping an unchecked filter clears the group and then
        // checks only that one.
        if (checkboxAllowsSingleSelection) {
            if (newBinderValue) {
                filterModel.setToFalse(filtersInThisGroup)
                filterModel.setBinder(filter, newBinderValue)
            }
        } else {
            if (newBinderValue) {
                // Checking the default clears every other filter in the group. Checking any other
                // filter unchecks the default. For example, with a default D plus A and B,
                // checking A gives A on and D off.
                if (filter == filter.filterType.getDefaultFilter()) {
                    filtersInThisGroup.forEach { filterModel.setBinder(it,false) }
                    filterModel.setBinder(filter, true)
                } else {
                    filterModel.setBinder(filter, true)
                    filterModel.setBinder(filter.filterType.getDefaultFilter(), false)
                }
            } else {
                // When a filter is unchecked while others in the group are still checked, the
                // default stays off. If it was the last one checked, the default is switched back
                // on, so a multi-select group never ends up empty.
                if (filterModel.othersAreCheckedInGroup(filter)) {
                    filterModel.setBinder(filter.filterType.getDefaultFilter(), false)
                    filterModel.setBinder(filter, false)
                }
                else {
                    filterModel.setBinder(filter, false)
                    filterModel.setBinder(filter.filterType.getDefaultFilter(), true)
                }
            }
        }
     }

        companion object {
            val checkedFiltersKey = "checkedFiltersKey"
        }

}
