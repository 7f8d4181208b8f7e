/*
 * Builds with Anko a black settings page that lists one row for each entry of the model's toggle
 * resources, plus an optional save button. Each row is either a switch or a tappable text block.
 * Row state comes in through a Boolean binder from the model and goes out through the fragment's
 * onSwitch, and saving calls the fragment's save.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.appcompat.v7.switchCompat
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

class NotificationsUI<T : Enum<T>>(
    val model: EditGdprModel<T>,
    private val titleResource: Int
) : AnkoComponent<BaseFragment> {

    override fun createView(ui: AnkoContext<BaseFragment>): RelativeLayout {
        val fragment = ui.owner
        // The owner fragment must also implement IGDPRFragment, or this cast throws
        // ClassCastException as soon as the view is created.
        val gdprFragment = fragment as IGDPRFragment<T>

        return with(ui) {
            relativeLayout {
                backgroundColor = Color.BLACK
                gravity = Gravity.CENTER_HORIZONTAL
                // A clickable root consumes taps, so they do not pass through to any views behind
                // this layout.
                isClickable = true

                fragment.attachNavBar(this, resources.getString(titleResource))

                val switchWidth = wdip(328)
                verticalLayout {
                    model.toggleResources.forEach {
                        // Rows appear in the order of toggleResources, and each row is bound to
                        // the binder stored under its own setting.
                        toggleView(it, gdprFragment, switchWidth, model.getBinder(it.setting)).layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                            width = matchParent
                        }
                    }
                }.layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                    // The list and the save button are each placed by a fixed top margin from the
                    // parent, not relative to each other.
                    topMargin = hdip(92)
                    width = matchParent
                }

                if (model.hasSaveButton) {
                    RoundedButton(
                        text = R.string.SavePersonalDetails,
                        validBinder = model.validBinder
                    ) { onClick { gdprFragment.save() } }.lparams {
                        topMargin = hdip(528)
                    }
                }
            }
        }
    }

    /**
     * Lays out a 268-wide text column on the left, an optional switch on the right, and a 1-dip
     * divider under the text column.
     */
    private fun ViewManager.toggleView(options: ToggleResource<T>, fragment: IGDPRFragment<T>, smallWidth: Int, binder: Binder<Boolean>? = null): RelativeLayout {
        return relativeLayout {
            val toggleView = verticalLayout {
                id = View.generateViewId()
                // A row without a switch acts as a button, and every tap reports true for its
                // setting; such a row never sends false.
                if (!options.hasToggle) {
                    onClick { fragment.onSwitch(options.setting, true) }
                }

                val titleResource = options.titleResource
                textView(titleResource) {
                    textColor = Color.WHITE
                    textSize = 17f
                    setLineSpacing(7f, 1f)
                }.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    topMargin = hdip(8)
                    width = matchParent
                }

                boldGreyText(options.explanationResource) {
                    if (binder != null) {
                        // Each binder value switches the explanation between the enabled text and
                        // the default text; with no binder, the default text stays.
                        bind(binder) {
                            textResource = if (it) options.enabledExplanationResource else options.explanationResource
                        }
                    }
                }.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    width = matchParent
                    topMargin = hdip(1)
                    bottomMargin = hdip(9)
                }
            }
            toggleView.layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                width = wdip(268)
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                leftMargin = wdip(16)
            }

            if (options.hasToggle) {
                switchCompat {
                    // The listener is attached after bind, so any value that bind applies at once
                    // does not reach onSwitch. Later checked-state changes from the binder do fire
                    // the listener, because SwitchCompat also reports changes made in code.
                    if (binder != null) bind(binder) { isChecked = it }
                    setOnCheckedChangeListener { _, isChecked ->
                        fragment.onSwitch(options.setting, isChecked)
                    }
                }.also {
                    it.layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        rightMargin = wdip(16)
                    }
                    it.setSwitchColor(context)
                }
            }

            greyLine().layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                height = hdip(1)
                width = matchParent
                // The divider is anchored to the text column, so its height on screen follows that
                // column and not the switch.
                below(toggleView)
            }
        }
    }
}
