package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter

import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager

import java.lang.ref.WeakReference

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

/**
 * The rows of the level selection list, the highest level at the top and level 1 at the bottom.
 * Each row is a diamond with the level's number, drawn as the fragment decides for that level,
 * and the level's stars beside it; a tap hands the level to the fragment's clickLevel.
 */
class LevelSelectionListAdapter(
    private val model: LevelSelectionModel,
    private val fragment: WeakReference<LevelSelectionFragment>
) : BaseAdapter() {

    @Inject @field:Named("categoryManager")
    lateinit var categoryManager: CategoryManager

    init {
        // The component has no inject method for the adapter, so its generated injector is handed
        // the fragment's category manager.
        LevelSelectionListAdapter_MembersInjector.create { fragment.get()?.categoryManager }.injectMembers(this)
    }

    /**
     * allStarsReversed ends with the level 0 entry that getAllStars adds, which gets no row.
     */
    private val levels: List<Pair<Int, Binder<Int>>> = model.allStarsReversed.filter { it.first > 0 }

    override fun getCount(): Int = levels.size

    override fun getItem(position: Int): Pair<Int, Binder<Int>> = levels[position]

    override fun getItemId(position: Int): Long = levels[position].first.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val (level, stars) = getItem(position)
        val owner = fragment.get() ?: return View(parent.context)
        val drawables = model.levelSelectorDrawables
        val starCount = stars.get()

        return parent.context.relativeLayout {
            val diamondSize = wdip(44)
            val diamond = relativeLayout {
                id = View.generateViewId()
                view {
                    rotation = 45f
                    backgroundDrawable = owner.getDiamondDrawable(level).copy()
                }.lparams(diamondSize * 7 / 10, diamondSize * 7 / 10) { centerInParent() }
                textView {
                    text = level.toString()
                    textSize = 17f
                    gravity = Gravity.CENTER
                    textColor = owner.getColorForLevelNumberText(level)
                }.lparams { centerInParent() }
            }.lparams(diamondSize, diamondSize) {
                leftMargin = wdip(140)
                centerVertically()
            }
            linearLayout {
                for (star in 1..3) {
                    imageView {
                        setImageDrawable((if (starCount >= star) drawables.filledStar else drawables.emptyStar).copy())
                    }.lparams(wdip(14), wdip(14)) { leftMargin = wdip(4) }
                }
            }.lparams {
                rightOf(diamond)
                leftMargin = wdip(8)
                centerVertically()
            }
            setOnClickListener { fragment.get()?.clickLevel(level) }
        }.apply {
            layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, hdip(64))
        }
    }

    /**
     * The fragment's drawables are shared by every row; each view gets its own copy.
     */
    private fun Drawable.copy(): Drawable = constantState?.newDrawable()?.mutate() ?: this
}
