/*
 * Builds the study tab screen in code with Anko: a black column holding a nav bar with a filter
 * button, a scrollable tab strip and a view pager that fills the remaining height. The filter
 * button's enabled state and icon follow the model's isForYouTab and filtersAreActivatedBinder
 * values, and its clicks go to the owning fragment. Page selections in the pager are reported to
 * the owner through ILessonTabUI. The tab strip and pager are exposed as weak references, set only
 * once createView has run.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener
import org.jetbrains.anko.support.v4.viewPager

class LessonsTabUI(
        val lessonTabModel: LessonTabModel) : AnkoComponent<LessonsTabFragment> {

    /**
     * lessonViewPager and lessonTabLayout are lateinit and assigned only here, so reading either
     * before createView runs throws UninitializedPropertyAccessException.
     */
    override fun createView(ui: AnkoContext<LessonsTabFragment>): View {
        return ui.apply {
            verticalLayout {
                backgroundColor = Color.BLACK
                gravity = Gravity.TOP
                // A clickable root consumes touches that land on empty background instead of
                // letting them fall through to views beneath.
                isClickable = true

                relativeLayout {
                    ui.owner.attachNavBar(this, resources.getString(R.string.StudyTab), showBackButton = false)

                    // Filter Icon
                    val filterIconButton = _RelativeLayoutButton(context).apply {
                        gravity = Gravity.CENTER
                        this.setPadding(0, 0, 0, 0)
                        this.background = null

                        // The button is disabled whenever isForYouTab is true and enabled again
                        // when it turns false.
                        bind(this, lessonTabModel.isForYouTab, {
                            this.isEnabled = !it
                        })

                        val filterButtonImageView = imageView {
                            // Both bindings call the same resolver, so the icon is recomputed when
                            // either the tab or the filter state changes.
                            bind(this, lessonTabModel.isForYouTab, {
                                setImageResource(getFilterButtonImageResource())
                            })
                            bind(this, lessonTabModel.filtersAreActivatedBinder, {
                                setImageResource(getFilterButtonImageResource())
                            })
                        }.lparams(wrapContent, wrapContent) {
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                            this.width = wdip(24)
                            this.height = hdip(24)
                        }

                        onClick {
                            // Reads isForYouTab.item at click time, so a click on the For You tab
                            // is dropped regardless of the button's isEnabled state.
                            if (lessonTabModel.isForYouTab.item) {
                                return@onClick
                            }

                            (ui.owner as LessonsTabFragment).filterButtonClicked()
                        }
                    }

                    // A 52x52 touch target around the 24x24 icon, pinned to the top right of the
                    // relative layout so it overlaps the nav bar.
                    addView(filterIconButton.lparams {
                        this.width = wdip(52)
                        this.height = hdip(52)
                        this.topMargin = hdip(2)
                        this.rightMargin = wdip(2)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    })
                }

                lessonTabLayout = WeakReference(tabLayout {
                    backgroundColor = Color.BLACK
                    id = R.id.lessons_tab_layout
                    tabTextColors = ColorStateList.valueOf(Color.WHITE)
                    setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.green))

                    // Scrollable mode lets the tabs run wider than the screen instead of being
                    // squeezed to fit.
                    tabMode = TabLayout.MODE_SCROLLABLE
                }.lparams(wrapContent, wrapContent) {
                    width = matchParent
                    height = wrapContent
                }
                )

                lessonViewPager = WeakReference(
                        viewPager {
                            id = R.id.lessons_tab_view_pager
                            // Keeps one page on each side of the current page alive while it is
                            // off screen.
                            offscreenPageLimit = 1

                            onPageChangeListener {
                                onPageSelected { thePageAt ->
                                    (ui.owner as ILessonTabUI).pageAt(thePageAt)
                                }
                            }
                        }.lparams(wrapContent, wrapContent) {
                            width = matchParent
                            // A weight of 1 in the vertical layout gives the pager all the height
                            // left after the nav bar and tab strip.
                            weight = 1f
                        }
                )

            }

        }.view
    }

    @DrawableRes
    private fun getFilterButtonImageResource(): Int {
        // Checks run in priority order: on the For You tab the disabled icon always wins;
        // otherwise active filters give the active icon, else the default. For example,
        // isForYouTab false and filters on gives ic_filter_active.
        return if (this.lessonTabModel.isForYouTab.get()) R.drawable.ic_filter_disabled
        else if (this.lessonTabModel.filtersAreActivatedBinder.get()) R.drawable.ic_filter_active
        else R.drawable.ic_filter_default
    }

    /**
     * Only weak references are kept, so callers must handle get() returning null once the views
     * are collected.
     */
    lateinit var lessonViewPager: WeakReference<ViewPager>
    lateinit var lessonTabLayout: WeakReference<TabLayout>
}
