package com.bellefen.development.magnustrainer.screens.pushnotifications

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.gdpr.boldGreyText
import com.bellefen.development.magnustrainer.screens.gdpr.greyLine
import com.bellefen.development.magnustrainer.screens.gdpr.setSwitchColor
import com.bellefen.development.magnustrainer.screens.gdpr.ToggleResource
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.appcompat.v7.switchCompat
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Builds one 72-high settings row whose LiveData observers follow the owner fragment's lifecycle.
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

    // A 1-high divider pinned to the row's bottom edge.
    greyLine().lparams {
        height = hdip(1)
        width = matchParent
        alignParentBottom()
    }

    verticalLayout() {
        id = View.generateViewId()

        // A row without a switch takes taps on its text column and always reports false to
        // onSwitch.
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
            // Shows the enabled wording while the setting is active and the plain explanation
            // otherwise.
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
            // Only assigns when the value differs, because setting isChecked runs the
            // checked-change listener below, which calls onSwitch.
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
 * True when both sides match: true/true and false/false give true, true/false gives false.
 */
fun Boolean.xnor(other: Boolean) = !(this xor other)
