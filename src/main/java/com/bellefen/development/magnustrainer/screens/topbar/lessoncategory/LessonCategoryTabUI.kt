/*
 * Builds the tab's layout: a vertical container bound to the model's data binder. Each non-null
 * value clears the container, gives the data to the owner's adapter and adds a new ListView whose
 * clicks open a theory introduction through the owner. The owner must implement
 * ILessonCategoryTabContext, because createView casts the context to that type.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class LessonCategoryTabUI<T : Any> constructor(private val model: LessonCategoryModel) : AnkoComponent<T> {
    lateinit var ankoContext: AnkoContext<out ILessonCategoryTabContext>
    var lessonListView: ListView? = null
    internal var lastTimeOpened: Long = 0L

    override fun createView(ui: AnkoContext<T>): View {
        // Unchecked cast: an owner that lacks ILessonCategoryTabContext fails only when owner is
        // accessed.
        ankoContext = ui as AnkoContext<ILessonCategoryTabContext>
        // The adapter is set on the owner before binding because the bind callback reads it.
        ankoContext.owner.lessonListAdapter = LessonCategoryListAdapter(ankoContext, model)

        ui.verticalLayout {
            gravity = Gravity.TOP
            isClickable = true
            bind(this, model.data) { model ->
                model ?: return@bind

                // Clears the previous ListView so each update replaces it rather than stacking
                // another.
                removeAllViewsInLayout()
                ankoContext.owner.lessonListAdapter?.update(model)

                val view = listView {
                    adapter = ankoContext.owner.lessonListAdapter
                    onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                        val theory = this@listView.getItemAtPosition(position) as? TheoryModel
                        if (theory != null) {
                            ankoContext.owner.openTheoryIntroduction(theory)
                        }
                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }

                // Always the newest list, which the fragment uses to save and restore its scroll
                // state.
                lessonListView = view
            }
        }
        return ui.view
    }

    /**
     * Detaches only the most recent ListView.
     */
    fun cleanUp() {
        lessonListView?.onItemClickListener = null
        lessonListView?.adapter = null
    }
}
