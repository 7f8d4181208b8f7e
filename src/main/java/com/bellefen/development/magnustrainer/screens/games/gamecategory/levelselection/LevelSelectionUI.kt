/*
 * Builds the level-selection screen for a LevelSelectionFragment with Anko. It lays out a vertical
 * layout with a back nav bar and the category background for the model's game. Inside sits a
 * padded list view fed by the given adapter. The category manager is injected from the app graph
 * in init, so it is ready before createView runs. The list view is kept after creation so its
 * scroll state can be saved, restored and moved. Those calls need createView to have run first, or
 * the lateinit field throws.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.graphics.drawable.StateListDrawable
import android.os.Parcelable
import android.view.Gravity
import android.widget.ListView

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardVerticalLayout
import com.bellefen.development.magnustrainer.screens.shared.NavBarType

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.topPadding

import unnamed.setClip

class LevelSelectionUI(
    private val levelSelectionListAdapter: LevelSelectionListAdapter,
    val model: LevelSelectionModel
) : AnkoComponent<LevelSelectionFragment> {

    @Inject @Named("categoryManager") lateinit var categoryManager: CategoryManager

    init {
        TrainerApp.graph.inject(this)
    }

    companion object {
        const val diamondCornerRadius = 15f
    }

    var listState: Parcelable? = null

    private lateinit var listView: ListView

    override fun createView(ui: AnkoContext<LevelSelectionFragment>) = with(ui) {
        standardVerticalLayout {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            owner.attachNavBar(this, navBarType = NavBarType.Back)

            backgroundDrawable = categoryManager.getBackgroundDrawable(model.gameIdentifier, ctx)

            val listViewTemp = listView {
                adapter = levelSelectionListAdapter
                isVerticalFadingEdgeEnabled = true
                setFadingEdgeLength(hdip(75))
                dividerHeight = 0
                // An empty StateListDrawable has no states, so pressed or selected rows draw no
                // highlight.
                selector = StateListDrawable()
                setClip(false)
                topPadding = hdip(50)
                bottomPadding = hdip(50)

                lparams(matchParent)
            }
            // Stored so saveListState, restoreListState and scrollToPosition can reach the list
            // after the view is built.
            listView = listViewTemp
        }
    }

    fun saveListState() {
        listState = listView.onSaveInstanceState()
    }

    fun restoreListState() {
        // Restoring is skipped until saveListState has stored a state.
        if (listState != null) {
            listView.onRestoreInstanceState(listState)
        }
    }

    fun scrollToPosition(position: Int) {
        listView.smoothScrollToPosition(position)
        // setSelection after starting the smooth scroll moves the list straight to the item.
        listView.setSelection(position);
    }
}
