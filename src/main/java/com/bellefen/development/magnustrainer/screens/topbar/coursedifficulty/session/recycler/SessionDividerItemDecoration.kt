/*
 * Draws coloured, shadowed horizontal path segments behind the session cards of a RecyclerView.
 * The constructor reads the path height, shadow offset and diamond measurements from resources.
 * onDraw then walks the visible children, works out each card's segment x ranges, and draws every
 * segment as a bitmap from shadowPath. Both use one shared paint, so its colour must be set for a
 * card before that card's bitmaps are made.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.dimen

class SessionDividerItemDecoration(val context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {

    private val paint: Paint
    private val height: Int
    private val shadowHeight: Float
    private val diamondHeight: Int
    private val diamondOffset: Int

    init {
        super.setOrientation(DividerItemDecoration.HORIZONTAL)
        height = context.dimen(R.dimen.session_path_height)
        diamondHeight = context.resources.getInteger(R.integer.session_diamond_diameter)
        diamondOffset = context.resources.getInteger(R.integer.session_theory_top_margin)
        shadowHeight = context.dimen(R.dimen.session_path_elevation).toFloat()

        val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.setShadowLayer(1f, 0f, shadowHeight, Color.argb((255 * 0.15).toInt(), 0, 0, 0))
        }

        paint = shadowPaint
    }

    private fun shadowPath(width: Int, height: Int): Bitmap {
        // The extra shadowHeight rows leave room for the shadow drawn below the rectangle. For
        // example, height 8 and shadowHeight 3 give an 11-pixel-tall bitmap.
        val bm = Bitmap.createBitmap(width, height + shadowHeight.toInt(), Bitmap.Config.ARGB_8888)
        bm.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(bm)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        return bm
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val height = this.height
        // y is the vertical line through the diamond centres: the top offset plus half the diamond
        // size.
        var y = parent.hdip(diamondOffset) + parent.wdip(diamondHeight) / 2

        val childCount = parent.childCount
        val itemCount = parent.adapter!!.itemCount

        for (idx in 0 until childCount) {
            // Children that are not SessionCardView, or that have no pathColor, draw nothing.
            val card = parent.getChildAt(idx) as? SessionCardView ?: continue

            var position = parent.getChildAdapterPosition(card)
            val color = card.pathColor ?: continue

            paint.color = color

            val params = card.layoutParams as RecyclerView.LayoutParams

            val paths = mutableListOf<Pair<Int, Int>>()

            val theoryOffset = params.width / 2

            if (card is SessionTheoryView) {
                val startX = (card.left + theoryOffset)
                // This runs only if another item follows. For the last item, position becomes
                // itemCount, so no segment is added.
                if (++position < itemCount) {
                    // The segment runs one width to the right of the card's middle. For example,
                    // left 100 and width 200 give the range 200 to 400.
                    paths.add(startX to startX + params.width)
                }
            }

            if (card.viewType == SessionViewType.ITEM_THEORY_MIDDLE
                    || card.viewType == SessionViewType.ITEM_GAME_THEORY) {
                val startX = (card.right - theoryOffset)
                // The segment ends at the card's middle and reaches back one width. For example,
                // right 300 and width 200 give the range 0 to 200.
                paths.add(startX - params.width to startX)
            }

            for (xRange in paths) {
                // Placing the top at y minus half the height centres the path on y.
                c?.drawBitmap(
                        shadowPath(xRange.second - xRange.first, height),
                        xRange.first.toFloat(),
                        y - height.toFloat() / 2f,
                        null)
            }
        }

    }
}
