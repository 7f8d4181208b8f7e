/*
 * Lays out session cards with side padding computed from the usable screen width, so the first
 * card sits centred. The padding lives in fields returned by the overridden getters, which lets it
 * change after construction without setPadding. Adding a SessionOnboardingView switches the right
 * side to the padding that centres the onboarding end card.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.getAppUsableScreenSize
import com.bellefen.development.magnustrainer.extensions.wdip

class SessionRecyclerView(ctx: Context, private val isNotOnboarded: Boolean) : RecyclerView(ctx) {

    private val onboardingEndPadding : Int
    private var leftPadding : Int
    private var rightPadding : Int

    init {
        setHasFixedSize(true)

        val screenX = context.getAppUsableScreenSize().x
        val onboardingBoxWidth = wdip(resources.getInteger(R.integer.session_onboarding_end_card_width)) + (wdip(resources.getInteger(R.integer.session_onboarding_end_card_side_margin)) * 2)
        val offset = wdip(resources.getInteger(R.integer.session_left_offset))
        val sessionCardWidth = wdip(resources.getInteger(R.integer.session_card_width)) + offset
        val completionCardWidth = wdip(resources.getInteger(R.integer.session_completion_card_width)) + offset

        // Each padding is half the width left beside a card. Example: a 1080 px screen with a 600
        // px card plus offset gives 240 px.
        onboardingEndPadding = (screenX - onboardingBoxWidth) / 2
        leftPadding = (screenX - sessionCardWidth) / 2
        rightPadding =  if(isNotOnboarded) {leftPadding} else {(screenX - completionCardWidth) / 2}
    }

    override fun getPaddingLeft(): Int {
        return leftPadding
    }

    override fun getPaddingRight(): Int {
        return rightPadding
    }

    override fun onViewAdded(child: View?) {
        // The switch happens only when isNotOnboarded; otherwise the right padding keeps centring
        // the completion card.
        if(child is SessionOnboardingView && isNotOnboarded && rightPadding != onboardingEndPadding) {
            rightPadding = onboardingEndPadding
        }

        super.onViewAdded(child)
    }

    override fun smoothScrollBy(dx: Int, dy: Int, interpolator: Interpolator?) {
        // Any interpolator passed in is replaced, so every smooth scroll runs at constant speed.
        super.smoothScrollBy(dx, dy, LinearInterpolator())
    }
}
