/*
 * Builds the rows of a lesson-category list as Anko views, from a flat list of chapter headers and
 * lessons. update flattens a TheoryCategoryModel into content, with each chapter followed by its
 * documents, and adds a "NoTheory" chapter when no chapter has any documents. getView picks a
 * builder by item type and chapter name: a lesson row, a strip of filter chips, a no-results
 * message or a grey section header. Lesson rows ask model.theoryManager for lock, completion and
 * new state and write it back onto the TheoryModel before drawing. Each getView call builds a
 * fresh view tree and does not reuse convertView.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.diamond
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.infrastructure.TheoryDifficulty
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.gravity
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

class LessonCategoryListAdapter<T>(ui: AnkoContext<out T>, private val model: LessonCategoryModel) : BaseAdapter() {
    /**
     * Holds both TheoryChaptersModel headers and TheoryModel lessons in display order, which is
     * why the element type is Any.
     */
    private val content = mutableListOf<Any>()
    /**
     * The owner supplies fontChangeCrawler, categoryManager, theoryManager and activity() to the
     * builders below.
     */
    private var ankoContext = ui as AnkoContext<out ILessonCategoryTabContext>
    private val context = ui.ctx
    /**
     * Outside production, unpublished lessons and chapters whose documents are all unpublished are
     * still drawn.
     */
    private val showUnpublished = !EnvSetup.isProd()

    override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(i)
        // Falls back to the adapter's own context when no parent is given.
        val parentContext = parent?.context ?: context
        return parentContext.linearLayout {
            linearLayout {
                // Any item that is not a lesson is treated as a chapter; the special names
                // "Filters" and "NoTheory" are checked before the plain header case.
                if (item is TheoryModel) lessonView(this, item)
                else if (item is TheoryChaptersModel) {
                    when {
                        item.name == "Filters" -> filterChipsView(this, parentContext)
                        item.name == "NoTheory" -> noTheoryView(this)
                        else                    -> noFiltersView(this, item)
                    }
                }
                // Runs after the children are added, so the font replacement reaches every view
                // built above.
                ankoContext.owner.fontChangeCrawler.replaceFonts(this)
            }.lparams {
                width = matchParent
                // Only visible lessons get the fixed row height. A hidden unpublished lesson stays
                // an empty, wrapped layout.
                height = if (item is TheoryModel && (showUnpublished || item.published)) hdip(72) else wrapContent
            }
        }
    }

    /**
     * Draws a chapter header only if the header would have visible lessons under it. Otherwise the
     * row stays empty.
     */
    private fun noFiltersView(layout: _LinearLayout, item: TheoryChaptersModel) {
        if (showUnpublished || item.documents.any { it.published }) {
            // Setting a no-op click handler makes the header clickable, so taps on it do nothing.
            layout.onClick {}
            layout.apply {
                textView(item.name.toUpperCase()) {
                    leftPadding = hdip(16)
                    rightPadding = wdip(16)
                    topPadding = wdip(15)
                    bottomPadding = hdip(17)
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 12f
                    textColor = Color.GRAY
                }.lparams {
                    width = matchParent
                    height = hdip(48)
                }
            }
        }
    }

    /**
     * Shown for the chapter that update adds when no chapter in the category has documents.
     */
    private fun noTheoryView(layout: _LinearLayout) {
        layout.apply {
            textView {
                gravity = Gravity.START
                textSize = 15f
                textColor = Color.WHITE
                maxLines = 3
                setText(R.string.TheoryNoResultWithTheseFilters)
            }.lparams {
                topMargin = hdip(10)
                leftMargin = wdip(24)
                rightMargin = wdip(24)
                width = matchParent
            }
        }
    }

    private fun lessonView(layout: _LinearLayout, item: TheoryModel) {
        // Hidden unpublished lessons get a wrapped, empty row instead of the 72dp height set in getView.
        if (showUnpublished || item.published) {
            // lesson may be null. Then the page and total fall back to 0 below, and the lesson
            // counts as not completed.
            val lesson = model.theoryManager.getLesson(item.id)
            layout.id = item.id
            layout.apply {
                relativeLayout {
                    // Lock, completion and new state are written onto the shared TheoryModel each
                    // time the row is built.
                    item.locked = model.theoryManager.isLessonLocked(item)
                    // Locked and unlockable shows the padlock, locked but not unlockable shows the
                    // members drawable, and unlocked shows no icon.
                    val lockIcon = when {
                        item.locked && item.unlockable -> R.drawable.ic_locked_white
                        item.locked                    -> R.drawable.lesson_members
                        else                           -> null
                    }
                    item.isCompleted = lesson?.completed == true
                    // The binder carries the completion flag, and the bind call below turns it
                    // into the check mark's visibility.
                    val binder = Binder(item.isCompleted)
                    item.isNew = model.theoryManager.isLessonNew(item.id)

                    // setup diamond view
                    val dia = context.dip(40)
                    val outerCol = GameCategoryIdentifier.from(item.category_id)
                    val colors = ankoContext.owner.categoryManager.getBackgroundGradient(outerCol)
                    // The inner size is a pixel-by-pixel ratio passed through dip again, so it
                    // depends on density. At density 2, dia is 80 and dip(2.5f) is 5, giving 80/5
                    // = 16 and then dip(16) = 32 px. Only the first and fourth parts of the result
                    // are used.
                    val (diamond, _, _, checkMark) = diamond(context, colors, dia, context.dip(dia / context.dip(2.5f)), lockIcon, true)
                    // Keeps the size the diamond already has and only adds the centring rule.
                    diamond.lparams {
                        height = diamond.layoutParams.height
                        width = diamond.layoutParams.width
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    // The diamond is created outside this DSL block, so it has to be added by
                    // hand.
                    addView(diamond)
                    bind(binder) { isCompleted -> checkMark.visibility = if (isCompleted) View.VISIBLE else View.INVISIBLE }
                }.lparams {
                    // The 72dp column matches the 72dp row height set in getView.
                    width = dip(72)
                    height = matchParent
                }
                // setup title and subtitle
                linearLayout {
                    gravity = Gravity.START
                    orientation = LinearLayout.VERTICAL
                    // Unpublished lessons can only reach this point outside production. They are
                    // marked with the prefix and a red title.
                    val prefix = if (!item.published) "UNPUBLISHED ! " else ""
                    val title = item.name
                    val fullTitle = "$prefix$title"
                    textView(fullTitle) {
                        topPadding = dip(13)
                        textSize = 17f
                        textColor = if (item.published) Color.WHITE else Color.RED
                    }
                    // Page progress from the stored lesson. 0 means not started or no record.
                    val chapter = lesson?.page ?: 0
                    val totalChapters = lesson?.totalPages ?: 0
                    // Difficulty 0 and any id not listed give an empty subtitle.
                    var subTitle = when (item.difficulty) {
                        0                               -> ""
                        TheoryDifficulty.Basics.id      -> TrainerApp.getStringById(R.string.TheoryEasyMinus)
                        TheoryDifficulty.Easy.id        -> TrainerApp.getStringById(R.string.TheoryEasy)
                        TheoryDifficulty.EasyPlus.id    -> TrainerApp.getStringById(R.string.TheoryEasyPlus)
                        TheoryDifficulty.MediumMinus.id -> TrainerApp.getStringById(R.string.TheoryMediumMinus)
                        TheoryDifficulty.Medium.id      -> TrainerApp.getStringById(R.string.TheoryMedium)
                        TheoryDifficulty.MediumPlus.id  -> TrainerApp.getStringById(R.string.TheoryMediumPlus)
                        TheoryDifficulty.HardMinus.id   -> TrainerApp.getStringById(R.string.TheoryHardMinus)
                        TheoryDifficulty.Hard.id        -> TrainerApp.getStringById(R.string.TheoryHard)
                        TheoryDifficulty.HardPlus.id    -> TrainerApp.getStringById(R.string.TheoryHardPlus)
                        else                            -> ""
                    }
                    // Adds the comma only when a step count or the new label follows. For example,
                    // Medium difficulty at page 3 of 8, not completed, gives the Medium text, a
                    // comma, then TheoryStepAt filled with 3 and 8, all upper-cased.
                    if ((chapter > 0 || item.isNew) && subTitle != "" && !item.isCompleted) subTitle += ", "
                    // for new lessons the placeholder is filled with the coloured "new" label
                    val subTitleText = if (chapter > 0 && !item.isCompleted)
                        (subTitle + resources.getString(R.string.TheoryStepAt).format(chapter, totalChapters)).toUpperCase()
                    else if (item.isNew) subTitle + "%1\$s"
                    else subTitle.toUpperCase()
                    // The SPANNABLE buffer type keeps the colour spans from formatWithColors.
                    textView {
                        if (item.isNew) {
                            setText(subTitleText.formatWithColors(Color.GRAY, arrayOf(ContextCompat.getColor(context, R.color.green)), arrayOf(resources.getString(R.string.TheoryNew).toUpperCase()), true), TextView.BufferType.SPANNABLE)
                        } else {
                            text = subTitleText
                            textColor = Color.GRAY
                        }
                        topPadding = dip(2)
                        textSize = 12f
                    }
                }
            }
        }
    }

    /**
     * Adds one removable chip for each current filter that is not also a default filter, inside a
     * horizontal scroll strip.
     */
    private fun filterChipsView(layout: _LinearLayout, ctx: Context) {
        layout.apply {
            horizontalScrollView {
                linearLayout {
                    ankoContext.owner.theoryManager.currentFilters.forEach { filters ->
                        filters.filters.forEach { filter ->
                            if (!ankoContext.owner.theoryManager.defaultFilters.flatMap { it.filters }.contains(filter)) {
                                ankoView({ _RelativeLayoutButton(it) }, theme = 0) {
                                    gravity = Gravity.CENTER
                                    setPadding(0, 0, 0, 0)
                                    val c = ContextCompat.getColor(ctx, R.color.dark_grey)
                                    // Three stops of the same colour give a solid fill with
                                    // rounded corners.
                                    backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, IntArray(3) { c }).apply {
                                        cornerRadius = hdip(16).toFloat()
                                    }
                                    val label = textView(TrainerApp.getStringById(filter.textResource)) {
                                        gravity = Gravity.START
                                        // A generated id is needed so that the clear icon can be
                                        // placed with rightOf(label).
                                        id = View.generateViewId()
                                        textSize = 15f
                                        textColor = Color.WHITE
                                    }.lparams {
                                        topMargin = hdip(5)
                                        bottomMargin = hdip(5)
                                        leftMargin = wdip(13)
                                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                                        addRule(RelativeLayout.CENTER_VERTICAL)
                                    }
                                    imageView {
                                        id = View.generateViewId()
                                        setImageResource(R.drawable.ic_clear_input)
                                    }.lparams {
                                        addRule(RelativeLayout.CENTER_VERTICAL)
                                        rightMargin = wdip(6)
                                        leftMargin = wdip(7.5)
                                        width = wdip(16)
                                        // Copies the width so the clear icon is square.
                                        height = width
                                        rightOf(label)
                                    }
                                    // Removes the filter from every current filter group, and any
                                    // group left empty is reset. The lessons tab is then rebuilt,
                                    // so activity() must return a MainActivity or the cast throws.
                                    onClick {
                                        ankoContext.owner.theoryManager.currentFilters.forEach {
                                            it.removeFilter(filter)
                                            if (it.filters.isEmpty()) it.resetFilter()
                                        }
                                        (ankoContext.owner.activity() as MainActivity).forceUpdateLessonsTab()
                                    }
                                }.lparams {
                                    height = wrapContent
                                    rightMargin = wdip(8)
                                }
                            }
                        }
                    }
                }.lparams {
                    leftMargin = wdip(16)
                    bottomMargin = hdip(10)
                }
            }.lparams {
                width = matchParent
                topMargin = hdip(16)
            }
        }
    }

    /**
     * Counts headers and lessons together, plus the added "NoTheory" entry if present.
     */
    override fun getCount(): Int = content.size

    override fun getItem(position: Int): Any = content[position]

    /**
     * Ids are row positions, so they change whenever update changes the content order.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Rebuilds content but does not call notifyDataSetChanged, so the caller has to refresh the
     * list afterwards.
     */
    fun update(data: TheoryCategoryModel) {
        content.clear()
        var allEmpty = true
        // Chapters appear in ascending id order, whatever their order in data.
        for (chapter in data.chapters.sortedBy { it.id }) {
            if (chapter.documents.isNotEmpty() || chapter.name == "Filters") {
                // the Filters chapter is shown even without documents
                content.add(chapter)
                content.addAll(chapter.documents)
            }
            // The Filters chapter alone does not count as content. For example, chapters Filters
            // and A, both with no documents, give content of Filters followed by NoTheory.
            if (allEmpty && chapter.documents.isNotEmpty()) {
                allEmpty = false
            }
        }
        // Uses the first chapter's category_id. If data.chapters is empty, first() throws
        // NoSuchElementException.
        if (allEmpty) content.add(TheoryChaptersModel(0, data.chapters.first().category_id, "NoTheory", 0))
    }

    /**
     * Empties the list and tells the view to redraw, so no rows remain.
     */
    fun cleanUp() {
        content.clear()
        notifyDataSetChanged()
    }
}
