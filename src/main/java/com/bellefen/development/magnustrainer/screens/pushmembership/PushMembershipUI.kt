/*
 * Builds the membership upsell screen for PushMembershipFragment with the Anko view DSL, driven by
 * a PushMembershipUIResources variant and a PushMembershipModel. createView stores the owning
 * fragment and attaches the fragment's nav bar. It then fills a scroll view with an image and info
 * text, in an order the resources choose, followed by a button group. The disclaimer goes either
 * inside the scroll view or pinned to the bottom of the screen. Price texts are bound to model
 * Binders, and each bound view's id is passed to fragment.addViewId. Every helper reads the
 * fragment field, so it must be assigned before any helper runs, which createView does on its
 * first statement.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.toRoundedBitmapDrawable
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.GradientDrawableExtension
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.clickableView
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import com.bellefen.development.magnustrainer.screens.shared.setTextColorResource

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The resources decide the layout variant: text and image order, where the disclaimer sits, and
 * which button group appears. The model supplies the nav bar type, the price binders and the
 * discount button models.
 */
class PushMembershipUI(private val pushMembershipUIResources: PushMembershipUIResources,
                       private val model: PushMembershipModel) : AnkoComponent<PushMembershipFragment> {

    /**
     * Assigned at the start of createView and read by the helper builders for click handlers and
     * addViewId calls, so no helper may be called before createView.
     */
    private lateinit var fragment: PushMembershipFragment

    /**
     * Runs inside with(ui), so the top-level verticalLayout becomes the component's root view, and
     * that view is returned.
     */
    override fun createView(ui: AnkoContext<PushMembershipFragment>) = with(ui) {
        // This must stay the first step because buttonGroup and offerButton use the field while
        // the tree is being built.
        fragment = ui.owner
        verticalLayout{
            backgroundColor = ContextCompat.getColor(context, pushMembershipUIResources.backgroundColorResource)
            // A clickable root consumes touches that reach it, so they go no further than this
            // view.
            isClickable = true
            gravity = Gravity.CENTER_HORIZONTAL
            // With no titleResource the title is an empty string and the third argument is false.
            // With a title resource, the resolved string is passed and the third argument is true.
            ui.owner.attachNavBar(
                    this,
                    pushMembershipUIResources.titleResource?.let { resources.getString(it) } ?: "",
                    pushMembershipUIResources.titleResource != null,
                    navBarType = model.navbarType,
                    attachLivesFragment = pushMembershipUIResources.attachHeartsBar
            )
            scrollView {
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // When the flag is true the info text sits above the image; otherwise the
                    // image comes first.
                    if (pushMembershipUIResources.imageIsPlacedBetweenTheText) {
                        infoText(pushMembershipUIResources)
                        image(pushMembershipUIResources.imageResource)
                    } else {
                        image(pushMembershipUIResources.imageResource)
                        infoText(pushMembershipUIResources)
                    }

                    // Both branches return a view, so the single lparams call applies to either.
                    // Only WC_OFFER gets the two discount cards, and every other resource value,
                    // including other BulletPointResources entries, gets the standard buttonGroup.
                    when(pushMembershipUIResources){
                        BulletPointResources.WC_OFFER -> specialOfferButtonGroup(ui)
                        else -> buttonGroup(ui)
                    }.lparams(width = matchParent, height = wrapContent){
                        topMargin = hdip(pushMembershipUIResources.priceTextTopMargin)
                    }

                    // The disclaimer is built once: inside the scrolling content when this flag is
                    // false, or in the bottom-anchored relative layout further down when it is
                    // true.
                    if(!pushMembershipUIResources.disclaimerTextIsAnchoredToTheBottomOfTheScreen){
                        disclaimer().lparams(width = wdip(304), height = wrapContent){
                            topMargin = hdip(18)
                        }
                    }
                }.lparams(width = matchParent, height = wrapContent)
            }.lparams(width = matchParent, height = wrapContent)

            // Added after the scroll view, so in this position the disclaimer stays outside the
            // scrolling area.
            if(pushMembershipUIResources.disclaimerTextIsAnchoredToTheBottomOfTheScreen){
                relativeLayout {
                    disclaimer().lparams(width = wdip(304), height = wrapContent){
                        alignParentBottom()
                        centerHorizontally()
                    }
                }
            }
        }
    }

    /**
     * Lays out two 156-wide cards: yearly pinned left and lifetime pinned right, each inset 16.
     * Both button models must be non-null here, or the !! throws NullPointerException.
     */
    private fun _LinearLayout.specialOfferButtonGroup(ctx: AnkoContext<PushMembershipFragment>) = relativeLayout {
        // Yearly discount offer
        offerButton(model.yearlyButtonModel!!).lparams(width = wdip(156), height = wrapContent){
            alignParentLeft()
            leftMargin = wdip(16)
        }

        // Lifetime discount offer
        offerButton(model.lifetimeButtonModel!!).lparams(width = wdip(156), height = wrapContent) {
            alignParentRight()
            rightMargin = wdip(16)
        }
    }

    /**
     * Builds one discount card whose enabled state, background and price text all follow
     * priceStringDiscount. A tap requests a discounted purchase for this button's sku.
     */
    private fun _RelativeLayout.offerButton(discountButton: DiscountButton) =
        discountButton.priceStringDiscount.let { priceStringDiscount: Binder<String?> ->
            clickableView {
                onClick { fragment.purchaseMembershipWithDiscount(discountButton.sku) }
                gravity = Gravity.CENTER
                fragment.addViewId(id)
                // The card is enabled only while the discounted price string is non-null and
                // non-empty, for example after a price has been loaded.
                priceStringDiscount.bind { isEnabled = !it.isNullOrEmpty() }
                backgroundDrawable = GradientDrawableExtension(fillColor = Color.WHITE, invalidColor = Color.WHITE,
                                                               strokeWidth = context.dip(1), borderStrokeColor = Color.GRAY){
                    cornerRadius = context.dip(6).toFloat()
                    fragment.addViewId(id)
                    // Each discount price update calls invalidateSelf, so the drawable redraws
                    // after the enabled state has changed.
                    priceStringDiscount.bind { invalidateSelf() }
                }
                verticalLayout {

                    gravity = Gravity.CENTER_HORIZONTAL

                    // The green badge is marked non-clickable so that taps on it are left to the
                    // enclosing card.
                    ankoView({ NewRoundedButton(it) }, 0) {
                        tryAddLetterSpacing()
                        isClickable = false
                        textResource = discountButton.discountTextResource
                        textSize = 10f
                        fillColor = ContextCompat.getColor(context, R.color.green)
                        setPadding(wdip(20),0,wdip(20),0)
                    }.lparams(width = wdip(80), height = hdip(20))
                    { topMargin = hdip(4) }


                    textView {
                        gravity = Gravity.CENTER_HORIZONTAL
                        isAllCaps = true
                        textSize = 12f
                        setTextColorResource(R.color.medium_grey)
                        setText(discountButton.productNameResource)
                    }.lparams{ topMargin = hdip(8) }


                    textView {
                        gravity = Gravity.CENTER_HORIZONTAL
                        fragment.addViewId(id)
                        priceStringDiscount.bind { text = it }
                        textColor = Color.BLACK
                        textSize = 14f
                    }.lparams{ topMargin = hdip(4) }

                    textView {
                        gravity = Gravity.CENTER_HORIZONTAL
                        // Flags are captured once so each update can go back to the unstruck style
                        // instead of only ever adding the strike flag.
                        val normalPaintFlags = paintFlags
                        val strikeThroughPaintFlags = paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)

                        fragment.addViewId(id)
                        // Compares against the discount binder's current item only when the normal
                        // price changes. Example: normal "9.99" with discount "4.99" is struck
                        // through, while equal strings are drawn plain. A later discount-only
                        // change does not recompute the flags.
                        discountButton.priceStringNormal.bind { price: String? ->
                            // The regular price is only struck through when it differs from the discounted one
                            paintFlags = if (price == priceStringDiscount.item) normalPaintFlags else strikeThroughPaintFlags
                            text = price
                        }

                        textSize = 10f
                        setTextColorResource(R.color.medium_grey)
                    }.lparams{
                        topMargin = hdip(2)
                        bottomMargin = hdip(8)
                    }
                }
            }
        }

    /**
     * When the resource is marked rounded, the drawable is converted with toRoundedBitmapDrawable.
     * If getDrawable returns null, the image view is left empty.
     */
    private fun _LinearLayout.image(imageResource: ImageResource) {
        val drawable = ContextCompat.getDrawable(context, imageResource.resource)?.run {
            if (imageResource.rounded) toRoundedBitmapDrawable(context) else this
        }
        imageView {
            setImageDrawable(drawable)
        }.lparams {
            topMargin = hdip(imageResource.topMargin)
            width = wdip(imageResource.width)
            // The height is scaled with wdip like the width, not with hdip like the top margin.
            height = wdip(imageResource.height)
        }
    }

    /**
     * Dispatches to the matching infoText overload by resource type. Afterwards every TextView in
     * the built tree is made white, overriding colours from the text styles.
     */
    private fun _LinearLayout.infoText(pushMembershipUIResources: PushMembershipUIResources){
        when (pushMembershipUIResources) {
            is RegularResources -> infoText(pushMembershipUIResources.stringResources)
            is BulletPointResources -> infoText(pushMembershipUIResources.stringResources)
        }.applyRecursively {
            if( it is TextView ) it.textColor = Color.WHITE
        }
    }

    /**
     * Shows the monthly price bound to the model, a trial purchase button and a link to all
     * benefits and plans.
     */
    private fun _LinearLayout.buttonGroup(ctx: AnkoContext<PushMembershipFragment>) = verticalLayout {
        gravity = Gravity.CENTER
        textView {
            gravity = Gravity.CENTER
            textColor = Color.WHITE
            fragment.addViewId(id)
            bind(model.priceStringMonthly) { text = it }
        }

        relativeLayout {
            RoundedButton {
                // The number 5 is substituted into the localized trial button format string.
                setText(String.format(resources.getString(R.string.MembershipOverlayTrialButtonAtOLD), 5))
                // ctx.owner is the same PushMembershipFragment that createView stored in the
                // fragment field.
                onClick { (ctx.owner as PushMembershipFragment).purchaseMembership() }
            }.lparams(width = wdip(200), height = hdip(36))
        }.lparams(width = wrapContent, height = wrapContent){
            topMargin = hdip(13)
            bottomMargin = hdip(10)
        }

        textView {
            gravity = Gravity.CENTER
            textColor = Color.WHITE
            onClick {
                (ctx.owner as PushMembershipFragment).viewAllBenefitsAndPlans()
            }
            setText(R.string.MembershipOverlayViewDetails)
        }
    }

    private fun ViewGroup.disclaimer(): View = themedTextView(R.style.PushMembershipScreenDisclaimerText) {
        setText(R.string.MembershipDisclaimerMedium)
    }

    /**
     * Creates one row per string resource, each with a checkmark icon followed by themed text,
     * stacked in a wrap-content column inset 16 on both sides.
     */
    private fun _LinearLayout.infoText(stringResources: List<Int>): LinearLayout = verticalLayout() {
        gravity = Gravity.START

        stringResources.forEach{
            val bullet = linearLayout {
                gravity = Gravity.START
                imageView {
                    id = View.generateViewId()
                    setImageResource(R.drawable.ic_checkmark_solid)
                }.lparams {
                    width = wdip(16)
                    // Height copies the width already set, making the checkmark a 16-by-16 square.
                    height = width
                    rightMargin = wdip(16)
                }

                themedTextView(R.style.PushMembershipScreenBulletPointText) {
                    setText(it)
                }
            }

            // The 18 bottom margin is the gap between consecutive bullet rows.
            bullet.lparams(width = matchParent, height = wrapContent){
                height = wrapContent
                leftMargin = wdip(4)
                bottomMargin = hdip(18)
            }
        }

    }.lparams(width = wrapContent, height = wrapContent){
        topMargin = hdip(22)
        leftMargin = wdip(16)
        rightMargin = wdip(16)
    }

    /**
     * Builds a header and body pair with widths, sizes and margins taken from the resources.
     * Afterwards every TextView in the pair is horizontally centred, and the whole block's top
     * margin comes from the header's topMargin.
     */
    private fun _LinearLayout.infoText(headerAndBodyResources: HeaderAndBodyResources): View = verticalLayout {
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        textView {
            isAllCaps = true
            textResource = headerAndBodyResources.header.textResource
            textSize = headerAndBodyResources.header.textSize
        }.lparams(width = wdip(headerAndBodyResources.header.width), height = wrapContent)

        themedTextView(R.style.PushMembershipScreenInfoText) {
            setText(headerAndBodyResources.body.textResource)
        }.lparams{
            width = wdip(headerAndBodyResources.body.width)
            topMargin = hdip(headerAndBodyResources.body.topMargin)
        }
    }.applyRecursively{
        if(it is TextView) it.gravity = Gravity.CENTER_HORIZONTAL
    }.lparams(){
        topMargin = hdip(headerAndBodyResources.header.topMargin)
    }

}
