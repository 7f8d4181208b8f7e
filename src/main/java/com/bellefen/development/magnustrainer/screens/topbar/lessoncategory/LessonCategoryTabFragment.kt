/*
 * Shows one tab's list of lessons for a single theory category. The arguments bundle carries the
 * position and category; onCreate reads them, builds the layout once through LessonCategoryTabUI,
 * and at position 0 binds it to theoryManager.forYou so that new data reaches the model's data
 * Binder. onStop writes the state back into the arguments and saves the list's scroll state, which
 * onCreateView restores before it returns the prebuilt layout. onDestroy releases the binders, the
 * click listener and the adapter.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel


import org.jetbrains.anko.AnkoContext

class LessonCategoryTabFragment : BaseFragment(), ILessonCategoryTabContext {
    /**
     * Built lazily on first use, and it reads chaptersData at that moment, so onCreate must set
     * chaptersData before anything touches lesson or model.
     */
    private val model: LessonCategoryModel by lazy {
        LessonCategoryModel(chaptersData, Binder(sessionTracker.isMember))
    }
    private val lesson: LessonCategoryTabUI<Fragment> by lazy {
        LessonCategoryTabUI<Fragment>(model)
    }
    override fun activity(): Activity = getActivity() as Activity
    override var lessonListAdapter: LessonCategoryListAdapter<ILessonCategoryTabContext>? = null
    override var chaptersData: TheoryCategoryModel? = null
    override var position: Int = 0
    private var listState: Parcelable? = null
    private lateinit var layout: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the fragment has no arguments; a missing key gives 0.
        position = arguments?.getInt(POSITION_KEY)!!
        chaptersData = arguments!!.getSerializable(CHAPTERS_DATA_KEY) as TheoryCategoryModel?

        Ln.e("STUDY position", "$position, (re)creating the view, has data? ${chaptersData != null}")

        // The layout is built here rather than in onCreateView, so each later view creation
        // returns this same view.
        layout = lesson.createView(AnkoContext.create(requireActivity(), this))
        if (position == 0) {
            // Only the first tab follows the forYou binder; its updates go through refreshData.
            bind(layout, theoryManager.forYou) { model ->
                refreshData(model)
            }
        }
    }

    override fun onDestroy() {
        // Matches the binding made in onCreate, which happens only at position 0.
        if (position == 0) { theoryManager.resetForYouBinder() }
        model.cleanUp()
        lesson.cleanUp()
        lessonListAdapter?.cleanUp()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // listState exists only after an onStop, so a first display skips the restore.
        if (listState != null) {
            lesson.lessonListView?.onRestoreInstanceState(listState)
        }
        return layout
    }

    override fun openTheoryIntroduction(lesson: TheoryModel) {
        // Uses the model's injected theoryManager to find the category that owns this lesson's id.
        val category = model.theoryManager.getLesson(lesson.id)
        (activity as? MainActivity)?.openTheory(lesson, category)
    }

    override fun onStop() {
        // Writes the current values back so a recreated fragment reads them again in onCreate.
        this.arguments?.putInt(POSITION_KEY, position)
        this.arguments?.putSerializableAndLogAnyError(CHAPTERS_DATA_KEY, chaptersData, tracker)
        listState = lesson.lessonListView?.onSaveInstanceState()
        super.onStop()
    }

    fun updateData(model: TheoryCategoryModel?) {
        // Setting the binder makes the UI's bound listener rebuild the list for non-null values.
        this.model.data.set(model)
    }

    fun refreshData(model: TheoryCategoryModel?) {
        updateData(model)
        lessonListAdapter?.notifyDataSetChanged()
    }

    /**
     * The adapter is notified so that rows redraw for the new membership state.
     */
    fun updateMembershipStatus(isMember: Boolean) {
        model.isMember.set(isMember)
        lessonListAdapter?.notifyDataSetChanged()
    }

    companion object {
        private const val CHAPTERS_DATA_KEY = "chaptersData"
        private const val POSITION_KEY = "position"

        /**
         * The only place the arguments are first filled; onCreate depends on both keys.
         */
        fun newInstance(position: Int, chaptersData: TheoryCategoryModel?, tracker: Tracker): LessonCategoryTabFragment {
            val fragment = LessonCategoryTabFragment()
            val bundle = Bundle().apply {
                putInt(POSITION_KEY, position)
                putSerializableAndLogAnyError(CHAPTERS_DATA_KEY, chaptersData, tracker)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
