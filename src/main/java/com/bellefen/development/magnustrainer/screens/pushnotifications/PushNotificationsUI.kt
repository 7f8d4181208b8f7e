/*
 * Builds the push-notification settings screen with Anko: a back-style nav bar, a vertical list of
 * four setting rows and a save button, all inside a relative layout. Each row comes from
 * toggleElement and is bound to LiveData from PushNotificationsModel. The master pushNotifications
 * value decides which rows are shown. Switch flips and taps on rows without a toggle are forwarded
 * to the fragment's onSwitch. The button calls save and is enabled only while model.changed is
 * true. Every observer uses the fragment as its lifecycle owner.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import android.view.View
import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardRelativeLayout
import com.bellefen.development.magnustrainer.screens.gdpr.ToggleResource
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import android.graphics.Color
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.bellefen.development.magnustrainer.screens.gdpr.boldGreyText
import com.bellefen.development.magnustrainer.screens.gdpr.greyLine
import com.bellefen.development.magnustrainer.screens.gdpr.setSwitchColor
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.appcompat.v7.switchCompat
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class PushNotificationsUI(val model: PushNotificationsModel) : AnkoComponent<PushNotificationsFragment> {
    override fun createView(ui: AnkoContext<PushNotificationsFragment>): View {
        val owner = ui.owner
        return ui.standardRelativeLayout {
            owner.attachNavBar(this, resources.getString(R.string.SettingsNotificationsPushTitle), navBarType = NavBarType.Back)

            verticalLayout {
                // One callback is shared by all rows; each row passes its own resource, so the
                // fragment can tell which setting changed.
                val onSwitch: (ToggleResource<DeviceSetting>, Boolean) -> Unit = { resource, isChecked ->
                    owner.onSwitch(resource, isChecked)
                }
                // List order is the top-to-bottom row order. Each pair links a resource to the
                // LiveData that drives its switch and its explanation text.
                for (pair in listOf(
                        ToggleResource.PushNotifications to model.pushNotifications,
                        ToggleResource.ProductUpdates to model.productUpdates,
                        ToggleResource.DailyTrainingReminder to model.dailyTrainingReminder,
                        ToggleResource.EventReminder to model.eventReminder
                )) {
                    // Every row, including the PushNotifications row itself, also gets
                    // model.pushNotifications, which decides whether the row is shown.
                    toggleElement(owner, pair.first, pair.second, model.pushNotifications,
                            onSwitch = onSwitch)
                }
            }.lparams {
                topMargin = hdip(87)
                width = matchParent
            }

            newRoundedButton {
                tryAddLetterSpacing()
                textResource = R.string.SavePersonalDetails

                onClick { owner.save() }

                // While nothing has changed, the button is disabled and its background alpha is
                // 0x26, which is 38 of 255 or about 15% opacity. Once a change is made, it returns
                // to full opacity with black text.
                model.changed.observe(owner, Observer { parameters ->
                    isEnabled = parameters
                    background?.alpha = if (parameters) 0xff else 0x26
                    textColorResource = if (parameters) R.color.black else R.color.medium_dark_grey
                })

                setPadding(wdip(20), 0, wdip(20), 0)

            }.lparams {
                // The button's top margin is a fixed offset from the top of the parent. It does
                // not depend on how many rows are visible.
                topMargin = hdip(528)
                centerHorizontally()
                width = wdip(200)
            }
        }
    }
}

/**
 * Builds one row 72 dip high: a bottom divider line, a title with an explanation on the left and,
 * only when resource.hasToggle is true, a switch on the right. It returns the row's
 * RelativeLayout.
 */
fun _LinearLayout.toggleElement(owner: Fragment,
                                resource: ToggleResource<DeviceSetting>,
                                settingIsActive: LiveData<Boolean>,
                                pushNotifications: LiveData<Boolean>,
                                onSwitch: (ToggleResource<DeviceSetting>, Boolean) -> Unit) = relativeLayout {

    // Visible when push is enabled and the row has a toggle, or push is disabled and it has none
    pushNotifications.observe(owner, Observer { pushEnabled ->
        visibility = if (pushEnabled.xnor(resource.hasToggle)) View.VISIBLE else View.GONE
    })

    // The one-dip grey line is pinned to the row's bottom and acts as a separator between rows.
    greyLine().lparams {
        height = hdip(1)
        width = matchParent
        alignParentBottom()
    }

    verticalLayout() {
        id = View.generateViewId()

        // A row without a switch acts as a button. Tapping it reports false for its resource.
        if (resource.hasToggle.not()) {
            onClick {
                onSwitch(resource, false)
            }
        }

        textView(resource.titleResource) {
            textColor = Color.WHITE
            textSize = 17f
            setLineSpacing(7f, 1f)
        }.lparams(wrapContent, wrapContent) {
            width = matchParent
        }

        boldGreyText(resource.explanationResource) {
            // While the setting is active, the enabled-state explanation replaces the default one.
            settingIsActive.observe(owner, Observer { isActive ->
                this.textResource = if (isActive) resource.enabledExplanationResource else resource.explanationResource
            })
        }.lparams(wrapContent, wrapContent) {
            width = matchParent
            topMargin = hdip(1)
        }
    }.lparams(wrapContent, wrapContent) {
        width = wdip(268)
        addRule(RelativeLayout.CENTER_VERTICAL)
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        leftMargin = wdip(16)
    }

    if (resource.hasToggle) {
        switchCompat {
            // Once the listener below is set, any change from the LiveData that flips the switch
            // also calls onSwitch with the new value. The equality check skips assignments that
            // would not change the switch.
            settingIsActive.observe(owner, Observer { isLive ->
                if (isLive != this.isChecked) this.isChecked = isLive
            })
            setOnCheckedChangeListener { _, isChecked ->
                onSwitch(resource, isChecked)
            }
        }.lparams(wrapContent, wrapContent) {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rightMargin = wdip(16)
        }.setSwitchColor(context)
    }
}.lparams(wrapContent, wrapContent) {
    height = hdip(72)
}

/**
 * True when both values match. With push enabled, a row with a toggle gives true xnor true, so it
 * is shown; a row without one gives true xnor false, so it is hidden.
 */
fun Boolean.xnor(other: Boolean) = !(this xor other)
