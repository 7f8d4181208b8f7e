/*
 * Builds the membership screen with Anko as a scrolling column: a login link, a subtitle, then
 * three tappable rows. Each tap goes to a method on the owning fragment. The login link calls that
 * method directly, while each row is built by listViewItem from a function reference. listViewItem
 * makes a full-width row of fixed height, with the caller's styled text on the left and an
 * optional icon on the right, both centred vertically.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.Trans
import kotlin.reflect.KFunction
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class MembershipSettingsUI(val model: MembershipSettingsModel): AnkoComponent<MembershipSettingsFragment> {

    override fun createView(ui: AnkoContext<MembershipSettingsFragment>): View = with(ui) {

        scrollView {

            verticalLayout {

                textView(Trans.Membership.linkLogIn.get()) {
                    horizontalPadding = dip(16)
                    // owner is the fragment passed to AnkoContext.create in onCreateView.
                    onClick { owner.signupOrLogin() }
                }.lparams { bottomMargin = dip(24) }

                textView(Trans.Membership.subtitle.get()) {
                    horizontalPadding = dip(16)
                }.lparams { bottomMargin = dip(16) }

                // No drawable is passed, so this row's image view stays empty.
                listViewItem(owner::useMembershipOnWeb) {
                    text = Trans.Membership.linkUseMembership.get()
                }

                // Rows that leave the app show the open-in-new icon.
                listViewItem(
                    owner::manageMembership,
                    ContextCompat.getDrawable(context, R.drawable.ic_open_in_new)
                ) {
                    text = Trans.Membership.linkManageMembership.get()
                }

                listViewItem(
                    owner::membershipHelp,
                    ContextCompat.getDrawable(context, R.drawable.ic_open_in_new)
                ) {
                    text = Trans.Membership.linkMemberHelp.get()
                }
            }
        }
    }
}

// onClickFunction has to be a bound reference without parameters, it is invoked as () -> Unit
fun _LinearLayout.listViewItem(
    onClickFunction: KFunction<Unit>,
    drawable: Drawable? = null,
    init: TextView.() -> Unit
): RelativeLayout =
    relativeLayout {
        // The cast is unchecked, so a reference that needs arguments fails only when the row is
        // tapped, not at compile time.
        onClick {
            @Suppress("UNCHECKED_CAST")
            (onClickFunction as () -> Unit)()
        }
        textView {
            textColor = Color.WHITE
            textSize = 17f
            // Runs after the defaults, so a caller can override the colour and size.
            init()
        }.lparams {
            alignParentLeft()
            leftMargin = wdip(16)
            centerVertically()
        }
        imageView {
            setImageDrawable(drawable)
        }.lparams {
            height = hdip(12)
            // Copies the height just set, giving a square icon area.
            width = height
            rightMargin = wdip(16)
            centerVertically()
            alignParentRight()
        }
    }.lparams {
        width = matchParent
        // Fixed row height; the width fills the parent column.
        height = hdip(56)
    }
