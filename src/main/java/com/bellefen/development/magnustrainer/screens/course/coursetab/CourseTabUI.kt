/*
 * Builds the course tab screen for CourseTabFragment with Anko. It lays out a black header holding
 * the nav bar and a tab strip, then a view pager below the header, then a dismissible weekly
 * challenge banner also below the header, which draws over the top of the pager. Tab clicks,
 * banner clicks and the nav bar are handed to the owning fragment. The tab layout and pager are
 * kept as weak references so the fragment can reach them after createView has run. The banner's
 * visibility is read from simpleStorage, and closing the banner writes it back.
 */
package com.bellefen.development.magnustrainer.screens.course.coursetab

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.expandingScrollableTabLayout
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.screens.shared.ExpandingScrollableTabLayout

import java.lang.ref.WeakReference

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.viewPager

class CourseTabUI: AnkoComponent<CourseTabFragment> {
    /**
     * Assigned inside createView before courseViewPager, so reading either one before createView
     * throws.
     */
    lateinit var courseTabLayout: WeakReference<ExpandingScrollableTabLayout>
    lateinit var courseViewPager: WeakReference<ViewPager>
    /**
     * Lets callers check whether createView has run before they dereference courseViewPager.
     */
    val courseViewPagerIsSetup: Boolean get() = ::courseViewPager.isInitialized


    /**
     * with(ui) yields the view at the end, which is the root relativeLayout built here.
     */
    override fun createView(ui: AnkoContext<CourseTabFragment>): View = with (ui) {
        relativeLayout {
            val header = verticalLayout {
                // RelativeLayout's below(header) rules need the header to have a real id.
                id = View.generateViewId()
                backgroundColor = Color.BLACK
                gravity = Gravity.TOP
                // A clickable view consumes touches, so taps on the header don't reach views
                // underneath.
                isClickable = true

                owner.attachNavBar(this, resources.getString(R.string.TrainTab), showBackButton = false)

                // The selected tab passed to the callback goes straight to owner.tabSelected.
                courseTabLayout = WeakReference(expandingScrollableTabLayout(R.id.course_tab_layout) {
                    owner.tabSelected(it)
                })
                (courseTabLayout.get() as View).layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            }

            verticalLayout {
                val pager = viewPager {
                    id = R.id.course_tab_view_pager
                    // Pages within 3 of the current one stay attached; from page 0, pages 1 to 3
                    // are kept.
                    this.offscreenPageLimit = 3//need this to not unload fragments
                }
                // A weight of 1 lets the pager take the remaining height of its vertical layout.
                pager.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply{weight = 1f}
                courseViewPager = WeakReference(pager)
            }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply { below(header) }

            // Added after the pager and below the same header, so it is drawn over the pager's top
            // edge.
            relativeLayout {
                // Shown while the stored flag is set: each start sets it, the close button clears it.
                visibility = if (owner.simpleStorage.load<Boolean>("shouldSeeBannerKey") == true) View.VISIBLE else View.GONE

                // Banner artwork is localized; fall back to English when no language is stored
                val language = owner.simpleStorage.load<String>("DefaultLanguage")
                // For example, language "en" gives the name game_weeklypuzzlechallenge_banner_en.
                val langKey: String = if (language.isNullOrEmpty()) "en" else language
                // The result is passed to setImageResource below as a drawable resource id.
                val bannerImageKey = TrainerApp.getKeyIntByKey("game_weeklypuzzlechallenge_banner_$langKey", "drawable")

                val weeklyChallengeBanner = imageView {
                    id = R.id.weeklyChallengeBanner
                    scaleType = ImageView.ScaleType.FIT_XY

                    onClick {
                        // A tap on the banner image hands control to the fragment's challenge
                        // handling.
                        owner.manageChallenge()
                    }
                    setImageResource(bannerImageKey)
                }.lparams {
                    height = wrapContent
                    width = matchParent
                }

                button {
                    id = R.id.weeklyChallengeCloseButton
                    backgroundColor = Color.TRANSPARENT

                    onClick {
                        (parent as _RelativeLayout).visibility = View.GONE
                        // Persisting false makes the visibility check above hide the banner the
                        // next time createView runs.
                        owner.simpleStorage.save(false, "shouldSeeBannerKey")
                    }
                }.lparams {
                    // Square button at half the drawable's intrinsic height, so 120 px artwork
                    // gives 60 px. It falls back to hdip(32) when there is no drawable. With no
                    // position rules, it sits at the container's top-left.
                    height = weeklyChallengeBanner.drawable?.intrinsicHeight?.div(2) ?: hdip(32)
                    width = height
                }
            }.lparams {
                height = wrapContent
                width = matchParent
                // Anchored like the pager, directly under the header.
                below(header)
            }
        }
        // Returns the root layout that was built into the Anko context.
        view
    }

}
