/*
 * Builds one game category tab as a scrolling grid of game cards, two per row. createView places
 * the grid inside the black root from standardVerticalLayout. It asks GameIdentifier for the games
 * of the model's category, keeps those marked visibleInGameScreen, and calls gridItem for each.
 * gridItem gets the card artwork from the injected CategoryManager, then stacks a rounded image, a
 * white title and a grey level line inside a button whose click is passed to the fragment.
 * Injection happens in init, so categoryManager is set before createView or gridItem reads it.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.widget.GridLayout
import android.widget.ImageView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._GridLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.gridLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class GameCategoryTabUI(val gameCategoryTabModel: GameCategoryTabModel): AnkoComponent<GameCategoryTabFragment> {

    /**
     * Set by TrainerApp.graph during init; being lateinit, reading it before injection throws.
     */
    @Inject @field:Named("categoryManager")
    lateinit var categoryManager: CategoryManager

    init {
        TrainerApp.graph.inject(this)
    }

    override fun createView(ui: AnkoContext<GameCategoryTabFragment>) = ui.standardVerticalLayout { _ ->
        val thisLayout = this
        thisLayout.gravity = Gravity.CENTER_HORIZONTAL

        scrollView {
            val scrollView = this

            gridLayout {
                thisLayout.gravity = Gravity.CENTER_HORIZONTAL

                // Each cell is 156 wide plus 8 of margin on each side, so 172; two cells give 2 ×
                // 172 = 344, which matches the grid width set below.
                columnCount = 2

                val allTypes = GameIdentifier.getAllOfType(gameCategoryTabModel.gameCategoryIdentifier)

                // Games with visibleInGameScreen false get no cell, and if none pass, the grid
                // stays empty.
                allTypes.filter {
                    it.visibleInGameScreen
                }.forEach {
                    // The click hands the fragment the game.
                    gridItem(this, it) { ui.owner.clickGame(it) }
                }
            }.lparams {
                width = scrollView.wdip(344)
                orientation = GridLayout.HORIZONTAL

            }
        }.lparams {
            topMargin = thisLayout.hdip(24)
        }
    }

    /**
     * Takes the grid as a parameter because it is called from inside the gridLayout block in
     * createView, and the cell must be added to that grid.
     */
    internal fun gridItem(gridLayout: _GridLayout, gameIdentifier: GameIdentifier, onClickLambda: () -> Unit) {

        val context = gridLayout.context
        val drawable = categoryManager.getCardDrawable(gameIdentifier, context)

        // CardView's radius is a Float, so the converted size is changed from Int.
        val imageRadius = gridLayout.wdip(5).toFloat()

        gridLayout.newRelativeLayoutButton {
            gravity = Gravity.CENTER

            // Padding and background are cleared so the button draws nothing of its own, and the
            // card content alone fills the cell.
            setPadding(0, 0, 0, 0)
            backgroundDrawable = null

            onClick { onClickLambda() }

            verticalLayout {
                gravity = Gravity.CENTER

                imageCard(imageRadius, drawable)
                gameTitleTextView(gameIdentifier)
                levelInfoTextView(gameIdentifier)

            }.lparams {
                width = wdip(156)
                leftMargin = wdip(8)
                rightMargin = wdip(8)
            }
        }
    }

    private fun _LinearLayout.levelInfoTextView(gameIdentifier: GameIdentifier) {
        textView {
            // The level cap is passed as a string format argument; a cap of 10 is substituted as
            // "10" into the GameLevels text, which setAllCaps then shows in upper case.
            text = resources.getString(R.string.GameLevels, gameIdentifier.gameLevelCap.toString())
            gravity = Gravity.CENTER
            textSize = 12f
            setAllCaps(true)
            textColorResource = R.color.medium_grey
        }.lparams {
            width = matchParent
            topMargin = hdip(7)
            // This bottom margin is the gap between one row of cards and the next.
            bottomMargin = hdip(24)
        }
    }

    private fun _LinearLayout.gameTitleTextView(gameIdentifier: GameIdentifier) {
        val titleResource = gameIdentifier.resourceIds.titleResource
        textView {
            gravity = Gravity.CENTER

            textSize = 17f

            textColor = Color.WHITE

            setText(titleResource)
        }.lparams {
            width = matchParent
            topMargin = hdip(6)
        }
    }

    /**
     * The card is full width and 136 high; CENTER_CROP scales the image to cover that box and
     * crops the overflow, and adjustViewBounds false stops the image from resizing the box to its
     * own aspect ratio.
     */
    private fun _LinearLayout.imageCard(imageRadius: Float, drawable: LayerDrawable) {
        cardView {
            radius = imageRadius

            relativeLayout {

                imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    adjustViewBounds = false
                    setImageDrawable(drawable)

                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }
        }.lparams {
            width = matchParent
            height = wdip(136)
        }
    }
}
