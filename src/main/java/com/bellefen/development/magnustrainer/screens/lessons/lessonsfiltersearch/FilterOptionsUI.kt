/*
 * Lays out the filter screen with Anko as a black RelativeLayout. It holds the owner's nav bar, a
 * list backed by FilterListViewAdapter over the shared FilterModel, and a rounded button at the
 * bottom. Row taps are forwarded by position to the fragment's filterPressed, while the button
 * only navigates back.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch

import android.graphics.Color
import android.view.Gravity
import android.widget.AdapterView
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.FilterListViewAdapter
import com.bellefen.development.magnustrainer.infrastructure.FilterModel
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.listView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent

class FilterOptionsUI(private val filterModel: FilterModel) : AnkoComponent<FilterOptionsFragment> {

    override fun createView(ui: AnkoContext<FilterOptionsFragment>): RelativeLayout = with(ui) {

        relativeLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable layout consumes touches that land on its empty areas.
            isClickable = true

            owner.attachNavBar(this@relativeLayout, resources.getString(R.string.FilterApplyFilters))


            // The list's top margin is set to this height, so the list starts below the attached
            // nav bar.
            val headerHeight = hdip(72)

            listView {
                adapter = FilterListViewAdapter(filterModel, ui)

                // The raw position is forwarded, so the adapter's rows must be in the same order
                // that Filter.getFilterAtPosition uses.
                onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    owner.filterPressed(position)
                }
            }.lparams(height = wrapContent, width = wrapContent) {
                topMargin = headerHeight
                // So the button doesn't overlap the listview.
                bottomMargin = hdip(84)
                // Being pinned to the bottom as well as having a top margin lets the list stretch
                // between the header and the button area.
                alignParentBottom()
            }

            newRoundedButton {
                tryAddLetterSpacing()
                textResource = R.string.FilterApplyFilters
                setOnClickListener {
                    // The filters were already handed to the theory manager on each tap. Going
                    // back through navigateBack lets the Study tab reload its lessons with them.
                    owner.navigateBack()
                }
                setPadding(wdip(20), 0, wdip(20), 0)

            }.lparams(height = hdip(36), width = wdip(200)) {
                centerHorizontally()
                bottomMargin = hdip(24)
                alignParentBottom()
            }
        }
    }
}
