/*
 * Builds each row of the filter list as a relative layout holding a label, a checkmark image and,
 * under option rows, a grey divider. FilterModel.getBinder decides the row kind. A position with
 * no Filter gets a null binder and is drawn in the Description style as a heading. Any other
 * position gets the Selectable style, and its checkmark follows that filter's binder. Every
 * getView call builds a new row and never reuses convertView. After the row is built, the owning
 * fragment's font crawler replaces the typeface of its text views.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.greyDividerLine
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch.FilterOptionsFragment
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView

class FilterListViewAdapter(
    private val filterModel: FilterModel,
    val ankoContext: AnkoContext<FilterOptionsFragment>
) : BaseAdapter() {
    override fun getCount(): Int {
        return numberOfItemsInFilterListView()
    }

    override fun getItem(position: Int): Filter {
        return Filter.getFilterAtPosition(position)
    }

    /**
     * Positions where the filter lookup throws, of any Throwable kind, report false, so heading
     * rows cannot be clicked. getItem makes the same lookup without a catch.
     */
    override fun isEnabled(position: Int): Boolean {
        return try {
            Filter.getFilterAtPosition(position); true
        } catch (e: Throwable) {
            false
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A null binder means no Filter sits at this position. The style and the checkmark
        // fallback both follow from that.
        val binder: Binder<Boolean>? = filterModel.getBinder(position)
        val textViewStyle: TextViewStyle = TextViewStyle.getStyle(binder)

        return parent!!.context.relativeLayout {
            textView {
                gravity = Gravity.CENTER_VERTICAL
                setAllCaps(textViewStyle.allCaps)
                textSize = textViewStyle.textSize
                textColor = ContextCompat.getColor(context, textViewStyle.textColor)

                textResource = getTextResource(position)

                this.tryAddLetterSpacing(1f)

            }.lparams {
                height = hdip(56)
                leftMargin = wdip(16)
            }
            // Heading rows have no binder, so they bind a new Binder(false). It is not linked to
            // the model, so their checkmark stays hidden.
            imageView {
                // show the checkmark only while the filter is checked
                bind(binder ?: Binder(false)) { checked ->
                    visibility = if (checked) View.VISIBLE else View.INVISIBLE
                }
                setImageResource(R.drawable.ic_checkmark_solid)

            }.lparams {
                height = hdip(17)
                // Copying the height makes the checkmark a square of 17 units scaled by hdip.
                width = height
                alignParentRight()
                centerVertically()

                rightMargin = wdip(20)
            }

            // Only selectable rows get the divider along their bottom edge.
            if (textViewStyle == TextViewStyle.Selectable) {
                greyDividerLine {
                    alignParentBottom()
                }
            }
            // This runs last because the crawler only walks children that already exist. Views
            // added after this call would keep the default font.
            ankoContext.owner.fontChangeCrawler.replaceFonts(this)

        }
    }

    enum class TextViewStyle(val textSize: Float, val textColor: Int, val allCaps: Boolean) {
        Description(12f, R.color.medium_grey, true),
        Selectable(17f, R.color.white, false);

        companion object {
            /**
             * A null binder gives Description (12 sp, medium grey, all caps). Any binder gives
             * Selectable (17 sp, white, normal case).
             */
            fun getStyle(binder: Binder<Boolean>?): TextViewStyle {
                return when (binder) {
                    null -> Description
                    else -> Selectable
                }
            }
        }
    }

}
