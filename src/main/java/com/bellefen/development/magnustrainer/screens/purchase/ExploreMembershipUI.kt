/*
 * Builds the membership screen with Anko as one black column: the fragment's nav bar, a web view,
 * three plan buttons and a small disclaimer, in that order from the top. The web view does not
 * fetch anything; it renders a page made in this class from the MEMBERSHIP_BENEFITS strings. The
 * buttons read their texts and enabled state from the model's binders, so the fragment changes
 * prices or locks the buttons by setting those binders. A tap hands the plan's `latest` to the
 * fragment's purchaseMembership. The fragment hears through onPageFinishedLoading when the page
 * has finished loading.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.pushmembership.BulletPointResources
import com.bellefen.development.magnustrainer.screens.shared.GradientDrawableExtension
import com.bellefen.development.magnustrainer.screens.shared.clickableView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The membership screen: what a membership gives, in a web view, above one button per plan. Each
 * button shows its plan's price from the model and is enabled only while the model says so.
 */
class ExploreMembershipUI(private val model: ExploreMembershipModel) : AnkoComponent<ExploreMembershipFragment> {

    override fun createView(ui: AnkoContext<ExploreMembershipFragment>): View = with(ui) {
        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.CENTER_HORIZONTAL
            // A clickable view takes the touches itself, so a tap on an empty part of this screen
            // does not reach views lying under it.
            isClickable = true

            // Children of a vertical layout stack in the order they are added, so the nav bar must
            // be attached before anything else to sit on top.
            owner.attachNavBar(this, resources.getString(R.string.ProfileSettingsMembership))

            webView {
                id = R.id.explore_membership_webview
                setBackgroundColor(Color.BLACK)
                webViewClient = object : WebViewClient() {
                    // Fires when the generated page has finished loading.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        owner.onPageFinishedLoading()
                    }
                }
                // A null base URL suits a page built entirely in memory. The utf-8 charset keeps
                // translated benefit texts intact, and the language key goes into the page's lang
                // attribute.
                loadDataWithBaseURL(null, benefitsPage(context, owner.getLanguageKey()), "text/html", "utf-8", null)
            }.lparams(width = matchParent, height = 0) { weight = 1f }

            // The price line is bound to the first binder and the smaller line to the second. For
            // the yearly plan these are yearlyButtonMonthlyValueText and then
            // yearlyButtonYearlyValueText.
            planButton(owner, MembershipType.MONTHLY, R.string.MembershipMonthly, model.monthlyButtonText, model.monthlySubButtonText)
            planButton(owner, MembershipType.YEARLY, R.string.MembershipYearly, model.yearlyButtonMonthlyValueText, model.yearlyButtonYearlyValueText)
            planButton(owner, MembershipType.LIFETIME, R.string.MembershipLifetime, model.lifetimeButtonText, model.lifetimeSubButtonText)

            // At 304 units this text is wider than the 280-unit plan buttons above it.
            textView(R.string.MembershipDisclaimerMedium) {
                textColor = ContextCompat.getColor(context, R.color.medium_grey)
                textSize = 10f
                gravity = Gravity.CENTER
            }.lparams(width = wdip(304), height = wrapContent) {
                topMargin = hdip(8)
                bottomMargin = hdip(8)
            }
        }
    }

    /**
     * Each button has three text lines: the plan name, the price and the sub text. All three
     * buttons bind the same model.buttonsEnabled, so they are enabled or dimmed together.
     */
    private fun _LinearLayout.planButton(owner: ExploreMembershipFragment,
                                         membershipType: MembershipType,
                                         nameResource: Int,
                                         price: Binder<String>,
                                         subText: Binder<String>) =
        clickableView {
            backgroundDrawable = GradientDrawableExtension(fillColor = Color.WHITE, invalidColor = Color.WHITE) {
                // context.dip turns the 6 dp radius into pixels for the drawable.
                cornerRadius = context.dip(6).toFloat()
            }
            bind(model.buttonsEnabled) { enabled ->
                isEnabled = enabled
                // A disabled button is dimmed to 40% opacity. Android sends no clicks to a
                // disabled view, so no purchase can start until buttonsEnabled is true again.
                alpha = if (enabled) 1f else 0.4f
            }
            onClick { owner.purchaseMembership(membershipType.latest) }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView(nameResource) {
                    isAllCaps = true
                    textSize = 12f
                    textColor = ContextCompat.getColor(context, R.color.medium_dark_grey)
                }
                textView {
                    textSize = 16f
                    textColor = Color.BLACK
                    bind(price) { text = it }
                }
                textView {
                    textSize = 10f
                    textColor = ContextCompat.getColor(context, R.color.medium_dark_grey)
                    bind(subText) { text = it }
                }
            }.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = hdip(6)
                bottomMargin = hdip(6)
            }
        }.lparams(width = wdip(280), height = wrapContent) {
            topMargin = hdip(10)
        }

    /**
     * The benefits, in the user's language, as a page of its own.
     */
    private fun benefitsPage(context: Context, language: String): String =
        "<html lang=\"$language\"><body style=\"background:#000;color:#fff;font-family:sans-serif\"><ul>" +
            BulletPointResources.MEMBERSHIP_BENEFITS.stringResources.joinToString("") {
                "<li>" + TextUtils.htmlEncode(context.getString(it)) + "</li>"
            } +
            "</ul></body></html>"
}
