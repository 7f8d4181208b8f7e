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
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class PushNotificationsUI(val model: PushNotificationsModel) : AnkoComponent<PushNotificationsFragment> {
    override fun createView(ui: AnkoContext<PushNotificationsFragment>): View {
        val owner = ui.owner
        return ui.standardRelativeLayout {
            owner.attachNavBar(this, resources.getString(R.string.SettingsNotificationsPushTitle), navBarType = NavBarType.Back)

            verticalLayout {
                val onSwitch: (ToggleResource<DeviceSetting>, Boolean) -> Unit = { resource, isChecked ->
                    owner.onSwitch(resource, isChecked)
                }
                // The list order sets the top-to-bottom order of the toggle rows in the vertical
                // layout.
                for (pair in listOf(
                        ToggleResource.PushNotifications to model.pushNotifications,
                        ToggleResource.ProductUpdates to model.productUpdates,
                        ToggleResource.DailyTrainingReminder to model.dailyTrainingReminder,
                        ToggleResource.EventReminder to model.eventReminder
                )) {
                    // Every row also receives model.pushNotifications, including the push
                    // notifications row itself.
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

                // The button stays disabled until changed emits true, so save cannot be tapped
                // while any setting is unset.
                model.changed.observe(owner, Observer { parameters ->
                    isEnabled = parameters
                    // 0x26 out of 0xff (38 of 255) leaves the background at about 15% opacity when
                    // disabled.
                    background?.alpha = if (parameters) 0xff else 0x26
                    textColorResource = if (parameters) R.color.black else R.color.medium_dark_grey
                })

                // Only horizontal padding is set; the vertical padding is explicitly zero.
                setPadding(wdip(20), 0, wdip(20), 0)

            }.lparams {
                topMargin = hdip(528)
                centerHorizontally()
                width = wdip(200)
            }
        }
    }
}
