/*
 * Builds the reminder screen with Anko: a header, body text, a days row, a time row, a save button
 * and a small link. Every control that reflects state observes the model's LiveData, with the
 * fragment as lifecycle owner, so each change the fragment writes updates the labels. Clicks call
 * back into the fragment (openTimePicker, save, smallTextClick, selectDays), and the fragment
 * rewrites the LiveData. The days row opens an alert with one radio button per ReminderDays. A
 * selection applies immediately, and Cancel restores the days that were shown when the dialog
 * opened.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import android.view.Gravity
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.textView
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.gdpr.greyLine
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardVerticalLayout
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.radioButtonColorStates
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Header style: 20sp, all caps, letter spacing. The caller's init runs last inside typicalText, so
 * it can override any of these.
 */
fun _LinearLayout.headerText(init: TextView.() -> Unit): TextView {
    return typicalText {
        setTextSize(20f)
        setAllCaps(true)
        this.tryAddLetterSpacing(1f)
        init()
    }
}

/**
 * Body style keeps typicalText's 15sp and adds 9 of extra line spacing.
 */
fun _LinearLayout.bodyText(init: TextView.() -> Unit): TextView {
    return typicalText {
        setLineSpacing(9f, 1f)
        init()
    }
}

/**
 * Small style: 14sp with 6 of extra line spacing, used for the turn-off / not-now link.
 */
fun _LinearLayout.smallText(init: TextView.() -> Unit): TextView {
    return typicalText {
        setTextSize(14f)
        setLineSpacing(6f, 1f)
        init()
    }
}

/**
 * Shared base of the three styles above: 15sp white text centred horizontally. init runs after the
 * defaults, so callers win.
 */
fun _LinearLayout.typicalText(init: TextView.() -> Unit): TextView {
    return textView {
        textSize = 15f
        setTextColorResource(R.color.white)
        gravity = Gravity.CENTER_HORIZONTAL
        init()
    }
}

/**
 * Takes the same model instance the fragment writes to, so that every observer registered here
 * sees the fragment's updates.
 */
class CreateTrainingRemindersUI(
    val model: CreateTrainingRemindersModel,
) : AnkoComponent<CreateTrainingRemindersFragment> {
    override fun createView(
        ui: AnkoContext<CreateTrainingRemindersFragment>,
    ) = with(ui) {
        standardVerticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            // owner is the fragment; it attaches a close-style navigation bar to this layout.
            owner.attachNavBar(this, navBarType = NavBarType.Close)
            magnusCircle().layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = hdip(40)
                    width = wdip(48)
                    // Height copies the computed width, so the circle's box is square regardless
                    // of how hdip and wdip scale.
                    height = width
                }
            headerText {
                textResource = R.string.SettingsReminderTitle
            }.lparams(wrapContent, wrapContent) {
                topMargin = hdip(20)
                width = wdip(280)
            }
            bodyText {
                textResource = R.string.SettingsReminderText
            }.lparams(wrapContent, wrapContent) {
                topMargin = hdip(15)
                width = wdip(280)
            }

            // Days row: the label is aligned left, a drop-down arrow right, and tapping anywhere
            // opens the days picker.
            newRelativeLayoutButton {
                gravity = Gravity.CENTER
                setPadding(0, 0, 0, 0)
                setBackgroundColor(Color.BLACK)
                textView {
                    setTextColor(Color.WHITE)
                    textSize = 17.0f
                    setLineSpacing(7.0f, 1.0f)
                    // The observer is bound to the fragment's lifecycle, so it stops receiving
                    // updates once the fragment is destroyed.
                    model.liveData.observe(owner, DaysTextObserver(this, owner))
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }

                imageView {
                    setImageResource(R.drawable.ic_baseline_arrow_drop_down_24px)
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                onClick {
                    openDaysPicker(owner)
                }
            }.lparams(wrapContent, wrapContent) {
                // The width of 272 matches the grey divider below, so the line spans exactly under
                // the row.
                width = wdip(272)
                height = hdip(25)
                topMargin = hdip(44)
            }

            greyLine().lparams(wrapContent, wrapContent) {
                width = wdip(272)
                height = hdip(1)
            }

            // Time row, laid out like the days row. Tapping it opens the fragment's time picker
            // dialog.
            newRelativeLayoutButton {
                gravity = Gravity.CENTER
                setPadding(0, 0, 0, 0)
                setBackgroundColor(Color.BLACK)
                textView {
                    setTextColor(Color.WHITE)
                    textSize = 17.0f
                    setLineSpacing(7.0f, 1.0f)
                    model.liveData.observe(owner, TimeTextObserver(this, owner))
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }

                imageView {
                    setImageResource(R.drawable.ic_baseline_arrow_drop_down_24px)
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                onClick {
                    owner.openTimePicker()
                }
            }.lparams(wrapContent, wrapContent) {
                width = wdip(272)
                topMargin = hdip(44)
            }

            greyLine().lparams(wrapContent, wrapContent) {
                height = hdip(1)
                width = wdip(272)
            }

            // Save button. It observes every state pair, so its look can follow the difference
            // between the saved and shown halves.
            newRoundedButton {
                tryAddLetterSpacing()
                textResource = R.string.ProfileSettingsListitemReminders
                onClick {
                    owner.save()
                }

                model.liveData.observe(owner, ButtonStateObserver(this))

                setPadding(wdip(20), 0, wdip(20), 0)
            }.lparams {
                topMargin = hdip(46)
                width = wdip(200)
                height = hdip(36)
            }

            smallText {
                gravity = Gravity.CENTER

                // The label follows the same test as smallTextClick. For example, a saved (None,
                // null) equals DEFAULT_STATE and shows "Not now", which navigates back. Any stored
                // reminder shows "Turn off".
                model.liveData.observe(owner, Observer<OldStateNewState> { state ->
                    textResource =
                        if (state.savedState != owner.DEFAULT_STATE) {
                            R.string.SettingsReminderTurnOff
                        } else {
                            R.string.SettingsReminderNotNow
                        }
                })

                onClick {
                    owner.smallTextClick()
                }
            }.lparams {
                width = wdip(272)
                height = hdip(36)
                topMargin = hdip(6)
            }
        }
    }

    /**
     * The days captured here are the selection at open time, which Cancel reinstates.
     */
    private fun openDaysPicker(
        picker: CreateTrainingRemindersFragment,
    ) {
        val days = picker.visibleState.days
        picker.requireActivity().alert(R.string.SettingsReminderDays, null) {
            customView {
                frameLayout {
                    radioGroup {
                        // One radio button per ReminderDays entry, in asList order.
                        for (day in ReminderDays.asList) {
                            val button = AppCompatRadioButton(context).apply {
                                textResource = day.stringResource
                                textSize = 14.0f
                                // Each option observes the LiveData against the fragment's
                                // lifecycle, not the dialog's, so its checked state follows the
                                // shown days.
                                model.liveData.observe(
                                    picker,
                                    DayOptionObserver(this, day, picker)
                                )
                                // The selection is written to the shown state immediately. It is
                                // not deferred until OK.
                                onClick {
                                    picker.selectDays(day)
                                }

                                applyTint(context)

                                val params = RadioGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    // Qualified with this@radioGroup so the wdip and hdip
                                    // conversions run on the radio group.
                                    leftMargin = this@radioGroup.wdip(18)
                                    // Overrides the WRAP_CONTENT width passed to the constructor,
                                    // so each row fills the group's width.
                                    width = matchParent
                                    height = this@radioGroup.hdip(48)
                                }
                                layoutParams = params
                            }
                            this@radioGroup.addView(button)
                        }
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }
                }
            }

            // Restore the days that were selected when the dialog opened
            negativeButton(R.string.Cancel) {
                picker.selectDays(days)
            }

            // OK has nothing to do, because each click already applied its choice.
            positiveButton(R.string.ModalDialogAlertOK) {}
        }.show()
    }

    /**
     * Lollipop and later take the platform buttonTintList. Older devices use AppCompat's
     * supportButtonTintList with the same colour states.
     */
    private fun AppCompatRadioButton.applyTint(context: Context) {
        val tintList = context.radioButtonColorStates()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonTintList = tintList
        } else { // Else only do this for pre-lollipop devices
            supportButtonTintList = tintList
        }
    }

    private fun getTextColor(isSelected: Boolean) = if (isSelected) {
        R.color.white
    } else {
        R.color.medium_grey
    }
}
