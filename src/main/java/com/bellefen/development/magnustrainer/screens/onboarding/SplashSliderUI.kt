/*
 * Lays out the onboarding screen in code: a full-width pager, a row of round page bullets and a
 * start button below them. A Binder holding the current page index links the parts. The pager's
 * page-selected callback writes the index, each bullet's bind block draws it white or gray from
 * that index, and tapping a bullet scrolls the pager to its page. sliderViewPager is lateinit and
 * set only inside createView, so createView must run before anything reads it. The start button
 * hands control back to the owning fragment through startCourse.
 */
package com.bellefen.development.magnustrainer.screens.onboarding

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.wrapContent

class SplashSliderUI : AnkoComponent<SplashSliderFragment> {

    /**
     * Sets the number of bullets and feeds the spacing math below. Nothing here ties it to the
     * adapter's page count.
     */
    private val slidePages = 3
    lateinit var sliderViewPager: ViewPager

    /**
     * Starts at 0 so the first bullet is highlighted before any page-selected callback fires.
     */
    val pageBinder = Binder(0)

    override fun createView(ui: AnkoContext<SplashSliderFragment>): RelativeLayout = ui.run {
        relativeLayout {
            backgroundColor = Color.BLACK
            // Makes the root consume taps on empty areas instead of letting them reach views
            // behind it.
            isClickable = true

            sliderViewPager = viewPager {
                id = R.id.onboard_view_pager

                onPageChangeListener {
                    // Stores the newly selected page index, which drives the bullet colours.
                    onPageSelected { pageBinder.item = it }
                }
            }.lparams {
                height = wrapContent
                width = matchParent
            }

            val dots = relativeLayout {
                // A generated id is needed so the start button can be placed with below(dots).
                id = View.generateViewId()
                val pageBulletWidth = wdip(8)

                relativeLayout {
                    id = R.id.splash_pagination_component
                    val totalSpace = wdip(360)
                    // Example: with a bullet width of 8 and a total of 360, freeSpace = 360 −
                    // 2·8·3 = 312, and margin = 156.
                    val freeSpace = totalSpace - 2 * pageBulletWidth * slidePages
                    val margin = freeSpace / 2

                    val slides = slidePages
                    for (slide in 0 until slides) {
                        val slideIndex = slide
                        imageView {
                            // Highlight the bullet of the currently shown slide
                            bind(pageBinder) { page ->
                                setImageDrawable(GradientDrawable().apply {
                                    setShape(GradientDrawable.OVAL)
                                    setSize(pageBulletWidth, pageBulletWidth)
                                    // Only the bullet whose index equals the bound page is white.
                                    // All the others are gray.
                                    setColor(if (page == slideIndex) Color.WHITE else Color.GRAY)
                                })
                            }

                            onClick {
                                // Scrolls smoothly, and ViewPager then reports onPageSelected,
                                // which updates pageBinder.
                                sliderViewPager.setCurrentItem(slideIndex, true)
                            }
                        }.lparams {
                            width = pageBulletWidth
                            height = pageBulletWidth
                            // Bullet i sits at margin + i·2·width, leaving one bullet-width gap
                            // between bullets. In the example above the bullets sit at 156, 172
                            // and 188.
                            leftMargin = margin + slideIndex * 2 * pageBulletWidth
                        }
                    }
                }.lparams {
                    height = pageBulletWidth
                    centerHorizontally()
                }
            }.lparams {
                // Places the bullets at a fixed distance from the top rather than relative to the
                // pager.
                topMargin = hdip(500)
            }

            RoundedButton(R.string.IntroductionStartButtonTitle) {
                id = R.id.splash_start_button

                onClick {
                    // owner is the SplashSliderFragment passed into the AnkoContext.
                    owner.startCourse()
                }
            }.lparams {
                below(dots)
                topMargin = hdip(16)
            }
        }
    }
}
