/*
 * Builds the settings screen for SettingsFragment with Anko. The screen is a black vertical column
 * holding the nav bar, a list driven by the fragment's more-tab adapter, and a 1dp grey line below
 * the list. Taps on the list are throttled through lastTimeOpened, then handled by item type and
 * action. Regular items navigate, go through MainActivity.actionForNonMembers, or restore
 * purchases. The language item opens a dialog of radio buttons whose picks flow through a Binder,
 * which turns OK on or off; OK passes the picked id to the fragment's changeLanguage.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.content.res.ColorStateList

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.BuildConfig
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersFragment
import com.bellefen.development.magnustrainer.screens.gdpr.EditUserSettingsFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.RegularItem
import com.bellefen.development.magnustrainer.screens.more.moretab.SelectableItem
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditProfileFragment
import com.bellefen.development.magnustrainer.screens.pushnotifications.PushNotificationsFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferType

import java.util.Locale

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

class SettingsUI : AnkoComponent<SettingsFragment> {
    /**
     * Reassigned every time the language dialog is opened. The binding below reads it, so it
     * always refers to the most recently shown dialog.
     */
    private lateinit var languageAlert: AlertDialog
    /**
     * Holds the elapsedRealtime milliseconds of the last accepted tap. Starting at 0 lets the
     * first tap through once the device has been up for more than 300 ms.
     */
    var lastTimeOpened = 0L

    override fun createView(ui: AnkoContext<SettingsFragment>) = with(ui) {
        val moreTabAdapter = ui.owner.getMoreTabAdapter()
        // Runs before the adapter is attached and before the LANGUAGE lookup below, so both see
        // the content set here.
        moreTabAdapter.setSettingsContent()
        val grayColor = ContextCompat.getColor(ctx, R.color.dark_grey)

        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable root consumes touches on empty areas instead of letting them fall
            // through to views underneath.
            isClickable = true

            ui.owner.attachNavBar(this, resources.getString(R.string.ProfileSettingsListitemSettings))

            listView {
                id = R.id.settings_list
                // Both gradient stops use the same colour, so each divider is a solid dark grey
                // line, 1dp high.
                divider = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(grayColor, grayColor))
                dividerHeight = dip(1)
                adapter = moreTabAdapter

                // The safe cast yields null if the LANGUAGE entry is missing or is not a
                // SelectableItem. In that case the label update below is skipped.
                val selectableItem = moreTabAdapter.getActionItem(MoreListAction.LANGUAGE) as? SelectableItem
                // On API 24 and up the first entry of the configuration's locale list is used;
                // older APIs read the single deprecated locale. Either path can produce null.
                val currentLocale = if (Build.VERSION.SDK_INT >= 24) {
                    resources.configuration.locales.get(0)?.language
                } else {
                    @Suppress("DEPRECATION")
                    resources.configuration.locale?.language
                }
                // Falls back to "en" when no language code was found. Naming the language in its
                // own locale gives, for example, "de" → "Deutsch" and "fr" → "français" →
                // "Français" after capitalize.
                val locale = Locale(currentLocale ?: "en")
                selectableItem?.selectedItemName?.set(locale.getDisplayLanguage(locale).capitalize())

                onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    if (SystemClock.elapsedRealtime() - lastTimeOpened > 300) {
                        lastTimeOpened = SystemClock.elapsedRealtime()

                        // Items are dispatched first by class and then by action. Any item that is
                        // neither RegularItem nor SelectableItem, or that has an unlisted action,
                        // does nothing.
                        when (val item = moreTabAdapter.getItem(position)) {
                            is RegularItem -> when (item.moreListAction) {
                                MoreListAction.EDIT_PROFILE -> ui.owner.navigate(EditProfileFragment.newInstance())
                                MoreListAction.PUSH_NOTIFICATIONS -> ui.owner.navigate(PushNotificationsFragment())
                                MoreListAction.EMAIL_NOTIFICATIONS -> ui.owner.navigate(EditUserSettingsFragment())
                                MoreListAction.REMINDERS -> ui.owner.navigate(CreateTrainingRemindersFragment.newInstance())
                                MoreListAction.SCHOOL_LICENSE_ACTIVATION -> {
                                    (ui.owner.activity as MainActivity).actionForNonMembers {
                                        ui.owner.navigate(SpecialOfferFragment.newInstance(SpecialOfferType.schoollicense))
                                    }
                                }
                                // Follows the same gated path as the school licence entry, but
                                // opens the special offer with the unknown type.
                                MoreListAction.ACTIVATE_VERIZON_TRIAL -> {
                                    (ui.owner.activity as MainActivity).actionForNonMembers {
                                        ui.owner.navigate(SpecialOfferFragment.newInstance(SpecialOfferType.unknown))
                                    }
                                }
                                MoreListAction.RESTORE_PURCHASES -> ui.owner.restorePurchases()
                                else -> {
                                    // do nothing
                                }
                            }
                            is SelectableItem -> when (item.moreListAction) {
                                MoreListAction.LANGUAGE -> {
                                    // A fresh Binder is created per dialog. Each radio tap
                                    // overwrites its value with that button's language id, and its
                                    // value is what OK submits.
                                    val languageSelectionBinder = Binder("")
                                    // A new dialog is built and shown on every tap of this item.
                                    // The show() result is cast so the positive button can be
                                    // fetched afterwards.
                                    languageAlert = ui.alert(resources.getString(R.string.ProfileSettingsListitemLanguage), null) {
                                        customView {
                                            frameLayout {
                                                radioGroup {
                                                    // Color
                                                    val colorStateList = ColorStateList(
                                                        arrayOf(
                                                            intArrayOf(-android.R.attr.state_checked),
                                                            intArrayOf(android.R.attr.state_checked)
                                                        ),
                                                        intArrayOf(
                                                            ContextCompat.getColor(context, R.color.medium_dark_grey),
                                                            ContextCompat.getColor(context, R.color.green)
                                                        )
                                                    )

                                                    // One radio button is created per id in
                                                    // TRANSLATION_ARRAY, labelled with the language's
                                                    // own name. The button whose id equals currentLocale
                                                    // starts checked. That pre-check does not write to
                                                    // the binder, so OK stays off until a button is
                                                    // actually tapped.
                                                    BuildConfig.TRANSLATION_ARRAY.forEach { id ->
                                                        val translatedLanguageLocale = Locale(id)
                                                        val translatedLanguage =
                                                            translatedLanguageLocale.getDisplayLanguage(translatedLanguageLocale)
                                                        val radioButton = AppCompatRadioButton(ui.ctx).apply {
                                                            // RadioGroup tracks its single checked child by view
                                                            // id, so each button gets a unique generated id.
                                                            this.id = View.generateViewId()
                                                            text = translatedLanguage.capitalize()
                                                            textSize = 14f
                                                            isChecked = id == currentLocale
                                                            onClick {
                                                                languageSelectionBinder.set(id)
                                                            }

                                                            // API 21 and up tint the platform button directly;
                                                            // older devices use the AppCompat support tint. In
                                                            // both cases unchecked buttons are medium dark grey
                                                            // and checked ones are green.
                                                            if (Build.VERSION.SDK_INT >= 21) {
                                                                buttonTintList = colorStateList
                                                            } else {
                                                                supportButtonTintList = colorStateList
                                                            }
                                                        }.lparams(width = matchParent, height = hdip(48)) { leftMargin = wdip(18) }
                                                        // Buttons are added in TRANSLATION_ARRAY order, each
                                                        // 48 high with an 18 left margin.
                                                        addView(radioButton)
                                                    }
                                                }.lparams(width = matchParent, height = matchParent)
                                            }
                                        }
                                        // Cancel has an empty handler, so it only closes the
                                        // dialog without changing the language.
                                        negativeButton(R.string.Cancel) {}
                                        positiveButton(R.string.ModalDialogAlertOK) {
                                            // The binder only ever receives ids from
                                            // TRANSLATION_ARRAY.
                                            val chosenLanguageId = languageSelectionBinder.item
                                            // Called only from OK, which the binding below enables
                                            // only after a radio tap has stored an id.
                                            ui.owner.changeLanguage(chosenLanguageId)
                                        }
                                    }.show() as AlertDialog
                                    // OK stays disabled until a language has been picked
                                    this@listView.bind(languageSelectionBinder) {
                                        // This runs after show() because AlertDialog.getButton
                                        // returns null until the dialog has been shown. The
                                        // binding is attached to the list view rather than to the
                                        // dialog.
                                        languageAlert.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = it != ""
                                    }
                                }
                                else -> {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
            }.lparams(height = wrapContent, width = matchParent) {
                // Places the list 48dp below the nav bar.
                topMargin = dip(48)
            }
            // A 1dp dark grey line below the list, using the same colour as the dividers between
            // rows.
            view {
                backgroundColor = ContextCompat.getColor(ctx, R.color.dark_grey)
            }.lparams(height = dip(1), width = matchParent)
        }
    }
}
